/*
 * Multi-role adapter whose int kind, fixed at construction, decides which role an instance plays,
 * while delegate holds the object that role forwards to or works on. The constructors pair a kind
 * with a delegate. Each method casts delegate to the type its role expects, so a method must only
 * be called on an instance built for that role. Roles include forwarding Matroska EBML callbacks,
 * window-insets handling for toolbar layouts, install-referrer and task callbacks, image
 * memory-cache lookup and key building, rope byte-string balancing on a deque, and byte-buffer
 * recycling. Another role stores deep-link values in preferences, guarded by ErrorGuard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.GooglePlayInstallReferrerDetails;
import com.adjust.sdk.InstallReferrerReadListener;
import com.adjust.sdk.OnGooglePlayInstallReferrerReadListener;
import com.adjust.sdk.ReferrerDetails;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.mkv.EbmlProcessor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.androidbrowserhelper.trusted.LauncherActivity;
import com.google.gson.JsonIOException;
import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;
import com.google.protobuf.RopeByteString;
import com.lantatra.dlc.DLCElementsHandler;
import com.lantatra.dlc.connection.IConnectivityState;
import com.lantatra.dlc.service.DownloaderService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class SharedDataHolder
        implements InstallReferrerReadListener, OnApplyWindowInsetsListener,
        ImageTarget, InstanceConstructor, BitmapMemoryCache, ValueProvider, IConnectivityState, DiskEditor,
        BufferRecycler, EbmlProcessor, OnCompleteListener {

    public static volatile SharedDataHolder instance;
    public static final ModeToken modeToken = new ModeToken(3);
    /**
     * Fallback used by the kind 1 constructor when the descriptor-based protobuf factory can't be
     * loaded.
     */
    public static final FactoryVariants emptyFactory = new FactoryVariants(1);

    /**
     * Role selector that the switches below branch on; e.g. 4 makes onApplyWindowInsets treat
     * delegate as an AppBarLayout, 2 sends referrer callbacks to an ActivityHandler, and other
     * values take each switch's default branch.
     */
    public final int kind;
    /**
     * Role-specific target; its runtime type must match the cast in whichever method is called,
     * otherwise that cast throws ClassCastException.
     */
    public Object delegate;

    /**
     * Sets only kind; delegate stays null, so this form fits roles whose methods never read
     * delegate.
     */
    public SharedDataHolder(int kindValue, boolean flag) {
        this.kind = kindValue;
    }

    /**
     * Stores any delegate as given; the caller must pick a kind whose methods expect that
     * delegate's type.
     */
    public SharedDataHolder(Object content, int kindValue) {
        this.kind = kindValue;
        this.delegate = content;
    }

    /**
     * Builds the delegate from kindParam: a composite protobuf message factory for 1, a concurrent
     * map for 11, a plugin registry for 14, the deque used by appendByteString for 23, and a lazy
     * preferences value read by getPrefs for every other value.
     */
    public SharedDataHolder(int kindParam) {
        this.kind = kindParam;
        switch (kindParam) {
            case 1:
                // Use the descriptor-based factory when the full protobuf runtime is available.
                MessageFactory descriptorFactory;
                // Loaded by reflection so the code still runs when that class is absent; any
                // failure (missing class or method, invocation error, or a result of the wrong
                // type) lands in the catch.
                try {
                    Class<?> cls = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
                    descriptorFactory = (MessageFactory) cls.getDeclaredMethod("getInstance").invoke(null);
                } catch (Exception e) {
                    descriptorFactory = emptyFactory;
                }
                // The generated-code factory comes first in the array, the descriptor-based or
                // fallback factory second.
                MessageFactory[] factories = {FactoryVariants.generated, descriptorFactory};
                CompositeMessageFactory composite = new CompositeMessageFactory();
                composite.factories = factories;
                // composite was just created, so the non-null check passes and the composite
                // becomes the delegate.
                this.delegate = (MessageFactory) Internal.checkNotNull(composite, "messageInfoFactory");
                return;
            case 11:
                this.delegate = new ConcurrentHashMap(16);
                return;
            case 14:
                this.delegate = new PluginRegistry();
                return;
            case 23:
                this.delegate = new ArrayDeque();
                return;
            default:
                // Every unlisted kind, e.g. 0 or 2, lands here.
                PrefsProvider provider = PrefsProvider.INSTANCE;
                this.delegate = new LazyValue(provider);
        }
    }

    /**
     * Fixed kind 16: wraps the stream in a reader using the default charset; recycleBuffer later
     * hands that reader's buffer back to the shared pool.
     */
    public SharedDataHolder(InputStream inputStream) {
        this.kind = 16;
        this.delegate = new StreamReader(inputStream, TextCharsets.defaultCharset);
    }

    /**
     * Fixed kind 20: the cache owner becomes the delegate that readMemoryCache and buildCacheKey
     * read.
     */
    public SharedDataHolder(MediaCacheOwner cache, ImageRequestService requestService) {
        this.kind = 20;
        this.delegate = cache;
    }

    /**
     * Fixed kind 24: only the continuation is kept as delegate.
     */
    public SharedDataHolder(ContinuationHolder safeContinuation) {
        this.kind = 24;
        ResumeMarker resumed = ResumeMarker.INSTANCE;
        UndecidedMarker undecided = UndecidedMarker.INSTANCE;
        this.delegate = safeContinuation;
    }

    /**
     * Returns the color scheme requested on the builder's intent, or derives one from the
     * activity's configuration.
     */
    public static int getColorScheme(LauncherActivity launcherActivity, TrustedWebActivityIntentBuilder trustedWebActivityIntentBuilder) {
        BaseBundle extras = trustedWebActivityIntentBuilder.b.a().intent.getExtras();
        Integer num = null;
        if (extras != null) {
            num = (Integer) extras.get("androidx.browser.customtabs.extra.COLOR_SCHEME");
        }
        // An absent extra and a value of 0 are both treated as no request.
        if (num != null && num.intValue() != 0) {
            return num.intValue();
        }
        // Fall back to the system night mode when no scheme was requested.
        int nightMode = launcherActivity.getResources().getConfiguration().uiMode & 48;
        // uiMode & 48 keeps the night-mode bits: UI_MODE_NIGHT_YES (32) gives 2, anything else
        // (undefined 0 or NIGHT_NO 16) gives 1; e.g. uiMode 33 masks to 32 and returns 2.
        return nightMode != 32 ? 1 : 2;
    }

    /**
     * Wraps the cached bitmap in a BitmapDrawable bound to the request context's resources and
     * copies cache metadata from the value's extras into the result.
     */
    public static ImageSuccessResult createSuccessResult(MediaRequest mediaRequest, ImageRequest2 imageRequest2, ImageKey key, CachedValue cachedValue) {
        Bitmap bitmap = cachedValue.bitmap;
        Resources resources = imageRequest2.context.getResources();
        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        Map map = cachedValue.extras;
        Object obj = map.get("coil#disk_cache_key");
        // Extras of the wrong type count as missing: a non-string key becomes null and a
        // non-boolean sampled flag becomes false.
        String str = obj instanceof String ? (String) obj : null;
        Object obj2 = map.get("coil#is_sampled");
        Boolean bool = obj2 instanceof Boolean ? (Boolean) obj2 : null;
        boolean booleanValue = bool != null ? bool.booleanValue() : false;
        Bitmap.Config[] configArr = BitmapConfigs.configs;
        // A null mediaRequest reports the placeholder as not cached.
        boolean placeholderCached = (mediaRequest == null ? false : mediaRequest.placeholderCached);
        return new ImageSuccessResult(drawable, imageRequest2, 1, key, str, booleanValue, placeholderCached);
    }

    @Override
    public void onError(Drawable drawable) {
    }

    /**
     * Delegate is an ImagePainter; it moves to a loading state carrying the placeholder converted
     * to a painter, or no painter when the placeholder is null.
     */
    @Override
    public void onStart(Drawable drawable) {
        ImagePainter painter = (ImagePainter) this.delegate;
        painter.updateState(new LoadingState(drawable != null ? painter.toPainter(drawable) : null));
    }

    /**
     * Delegate is a MatroskaExtractor; this and the other EBML callbacks below pass their
     * arguments through unchanged, so the holder serves as the extractor's EBML processor.
     */
    @Override
    public void binaryElement(int id, int contentSize, ExtractorInput extractorInput) throws IOException {
        ((MatroskaExtractor) this.delegate).binaryElement(id, contentSize, extractorInput);
    }

    /**
     * kind 4 handles an AppBarLayout and every other kind a CollapsingToolbarLayout; both keep the
     * insets only when the view fits system windows and store null otherwise.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int currentKind = this.kind;
        WindowInsetsCompat newInsets = null;
        switch (currentKind) {
            case 4:
                AppBarLayout appBarLayout = (AppBarLayout) this.delegate;
                WeakHashMap weakHashMap = ViewCompat.a;
                boolean fitsSystemWindows = appBarLayout.getFitsSystemWindows();
                if (fitsSystemWindows) {
                    newInsets = windowInsetsCompat;
                }
                // Comparing with the stored insets skips the draw setup and relayout when nothing
                // changed, e.g. when identical insets are dispatched again.
                if (!Objects.equals(appBarLayout.lastInsets, newInsets)) {
                    appBarLayout.lastInsets = newInsets;
                    // Drawing stays enabled only when a status bar foreground exists and the top
                    // inset is positive; otherwise setWillNotDraw(true) lets the view skip
                    // drawing.
                    boolean drawsForeground = true;
                    if (appBarLayout.statusBarForeground == null || appBarLayout.getTopInset() <= 0) {
                        drawsForeground = false;
                    }
                    appBarLayout.setWillNotDraw(!drawsForeground);
                    appBarLayout.requestLayout();
                }
                // Insets go on unconsumed, so children still receive them.
                return windowInsetsCompat;
            default:
                CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.delegate;
                WeakHashMap weakHashMap2 = ViewCompat.a;
                boolean fitsSystemWindows2 = collapsingToolbarLayout.getFitsSystemWindows();
                if (fitsSystemWindows2) {
                    newInsets = windowInsetsCompat;
                }
                if (!Objects.equals(collapsingToolbarLayout.lastInsets, newInsets)) {
                    collapsingToolbarLayout.lastInsets = newInsets;
                    collapsingToolbarLayout.requestLayout();
                }
                // System window insets are consumed here, so children see them as already applied.
                return windowInsetsCompat.consumeSystemWindowInsets();
        }
    }

    /**
     * This role keeps no memory entries: every lookup misses, and trimMemory below does nothing.
     */
    @Override
    public CachedValue get(ImageKey key) {
        return null;
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void endMasterElement(int id) throws ParserException {
        ((MatroskaExtractor) this.delegate).endMasterElement(id);
    }

    @Override
    public void onSuccess(Drawable drawable) {
    }

    @Override
    public void floatElement(int id, double value) throws ParserException {
        ((MatroskaExtractor) this.delegate).floatElement(id, value);
    }

    /**
     * kind 8 instantiates through a stored no-arg Constructor; every other kind builds an empty
     * EnumSet from a stored Type.
     */
    @Override
    public Object construct() {
        Type type;
        switch (this.kind) {
            case 8:
                Constructor<?> constructor = (Constructor) this.delegate;
                try {
                    return constructor.newInstance();
                } catch (InstantiationException e) {
                    // A constructor of an abstract class ends up here and is rethrown unchecked
                    // with the constructor named.
                    throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
                } catch (InvocationTargetException e) {
                    // The exception thrown inside the constructor, not its reflective wrapper, is
                    // passed on, and null is returned if that call comes back.
                    com.facebook.appevents.q.e("Failed to invoke " + constructor + " with no args", e.getTargetException());
                    return null;
                } catch (IllegalAccessException e) {
                    // null is reached only if the helper returns instead of throwing.
                    NullChecks.rethrowIllegalAccess(e);
                    return null;
                }
            default:
                type = (Type) this.delegate;
                // Only a parameterized type whose first argument is a concrete class works:
                // EnumSet<TimeUnit> gives EnumSet.noneOf(TimeUnit.class), while a raw EnumSet or
                // an argument such as T ends in the JsonIOException.
                if (type instanceof ParameterizedType) {
                    Type actualTypeArgument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (actualTypeArgument instanceof Class) {
                        return EnumSet.noneOf((Class) actualTypeArgument);
                    }
                }
                throw new JsonIOException("Invalid EnumSet type: " + type.toString());
        }
    }

    /**
     * Builds a fresh request service on every call from the Context stored in the ContextHolder
     * delegate; nothing is cached here.
     */
    @Override
    public Object get() {
        Context context = (Context) ((ContextHolder) this.delegate).value;
        GamingServicesManager gamingServicesManager = new GamingServicesManager();
        PluginHost pluginHost = new PluginHost(9);
        return new ImageRequestService(context, gamingServicesManager, pluginHost, 5);
    }

    @Override
    public int getElementType(int id) {
        return ((MatroskaExtractor) this.delegate).getElementType(id);
    }

    /**
     * The bitmap's byte size is computed once here and stored with the entry in the weak cache
     * delegate.
     */
    @Override
    public void set(ImageKey key, Bitmap bitmap, Map map) {
        WeakBitmapCache weakCache = (WeakBitmapCache) this.delegate;
        int bitmapSize = MiscUtils.getBitmapSize(bitmap);
        weakCache.set(key, bitmap, map, bitmapSize);
    }

    /**
     * Commits the delegate editor's write and returns a handle to the resulting entry, or null
     * when the entry can't be read back.
     */
    public SnapshotHandle commitAndGet() throws IOException {
        CacheEditor editor = (CacheEditor) this.delegate;
        LruDiskCache cache = (LruDiskCache) editor.cache;
        CacheSnapshot snapshot;
        // Commit and lookup run under the cache's lock, so no other thread holding that lock can
        // edit or evict the entry between the two steps.
        synchronized (cache) {
            editor.complete(true);
            snapshot = cache.get(((CacheEntry) editor.entry).key);
        }
        if (snapshot != null) {
            return new SnapshotHandle(snapshot);
        }
        return null;
    }

    @Override
    public void integerElement(int id, long value) throws ParserException {
        ((MatroskaExtractor) this.delegate).integerElement(id, value);
    }

    @Override
    public boolean isLevel1Element(int id) {
        return ((MatroskaExtractor) this.delegate).isLevel1Element(id);
    }

    /**
     * Memoises per package in the HashMap delegate; every outcome is stored, including one with
     * both features off, so a later call for that package returns it without querying the package
     * manager.
     */
    public BrowserFeatures getBrowserFeatures(Context context, String packageName) {
        HashMap cache = (HashMap) this.delegate;
        BrowserFeatures cached = (BrowserFeatures) cache.get(packageName);
        if (cached != null) {
            return cached;
        }
        PackageManager packageManager = context.getPackageManager();
        boolean known = ChromeVersions.supportedPackages.contains(packageName);
        boolean colorScheme = false;
        // Recognised browsers from the minimum version on support both customizations.
        if (known && ChromeVersions.isVersionAtLeast(packageManager, packageName, 380900000)) {
            BrowserFeatures features = new BrowserFeatures(true, true);
            cache.put(packageName, features);
            return features;
        }
        // Otherwise the browser's Custom Tabs service is resolved; flag 64 is GET_RESOLVED_FILTER,
        // which fills info.filter for the category checks.
        Intent intent = new Intent().setAction("android.support.customtabs.action.CustomTabsService").setPackage(packageName);
        ResolveInfo info = context.getPackageManager().resolveService(intent, 64);
        IntentFilter filter;
        boolean navBarColor;
        if (info != null && (filter = info.filter) != null
                && filter.hasCategory("androidx.browser.customtabs.category.NavBarColorCustomization")) {
            navBarColor = true;
        } else {
            navBarColor = false;
        }
        // A browser without a resolvable service gets both features false.
        if (info != null) {
            IntentFilter schemeFilter = info.filter;
            if (schemeFilter != null && schemeFilter.hasCategory("androidx.browser.customtabs.category.ColorSchemeCustomization")) {
                colorScheme = true;
            }
        }
        BrowserFeatures features = new BrowserFeatures(navBarColor, colorScheme);
        cache.put(packageName, features);
        return features;
    }

    /**
     * When the network becomes available the downloader's DLC handler resumes, and onLost pauses
     * it; a null handler makes either call a no-op.
     */
    @Override
    public void onAvailable() {
        DownloaderService service = (DownloaderService) this.delegate;
        DLCElementsHandler dLCElementsHandler = service.helper.getDLCElementsHandler();
        if (dLCElementsHandler != null) {
            dLCElementsHandler.resume();
        }
    }

    /**
     * Maps the task outcome onto the continuation. The exception is checked first, so a failed
     * task resumes with a ResultFailure. A cancelled task without an exception cancels with no
     * cause, and otherwise the result resumes it.
     */
    @Override
    public void onComplete(Task task) {
        TaskContinuation continuation = (TaskContinuation) this.delegate;
        Exception exception = task.getException();
        if (exception == null) {
            if (task.isCanceled()) {
                continuation.cancel(null);
            } else {
                continuation.resumeWith(task.getResult());
            }
        } else {
            continuation.resumeWith(new ResultFailure(exception));
        }
    }

    /**
     * kind 2 only logs the failure at debug level on the ActivityHandler; every other kind
     * forwards it to the wrapped referrer listener.
     */
    @Override
    public void onFail(String str) {
        switch (this.kind) {
            case 2:
                ((ActivityHandler) this.delegate).logger.debug(str);
                return;
            default:
                ((OnGooglePlayInstallReferrerReadListener) this.delegate).onFail(str);
                return;
        }
    }

    /**
     * kind 2 passes the raw details and str to the ActivityHandler; other kinds wrap the details
     * in GooglePlayInstallReferrerDetails and drop str.
     */
    @Override
    public void onInstallReferrerRead(ReferrerDetails referrerDetails, String str) {
        switch (this.kind) {
            case 2:
                ((ActivityHandler) this.delegate).sendInstallReferrer(referrerDetails, str);
                return;
            default:
                ((OnGooglePlayInstallReferrerReadListener) this.delegate).onInstallReferrerRead(new GooglePlayInstallReferrerDetails(referrerDetails));
                return;
        }
    }

    @Override
    public void onLost() {
        DownloaderService service = (DownloaderService) this.delegate;
        DLCElementsHandler dLCElementsHandler = service.helper.getDLCElementsHandler();
        if (dLCElementsHandler != null) {
            dLCElementsHandler.pause();
        }
    }

    @Override
    public void startMasterElement(int id, long contentPosition, long contentSize) throws ParserException {
        ((MatroskaExtractor) this.delegate).startMasterElement(id, contentPosition, contentSize);
    }

    @Override
    public void stringElement(int id, String str) throws ParserException {
        ((MatroskaExtractor) this.delegate).stringElement(id, str);
    }

    /**
     * Returns null without touching the delegate once ErrorGuard lists this instance as disabled.
     * A Throwable from resolving the lazy value goes to ErrorGuard.handleThrowable and also yields
     * null, so callers must expect null.
     */
    public SharedPreferences getPrefs() {
        if (ErrorGuard.disabledObjects.contains(this)) {
            return null;
        }
        try {
            return (SharedPreferences) ((LazyValue) this.delegate).getValue();
        } catch (Throwable t) {
            ErrorGuard.handleThrowable(this, t);
            return null;
        }
    }

    /**
     * Delegate is another SharedDataHolder acting as the splitter; every piece the iterator yields
     * is collected eagerly into an unmodifiable list.
     */
    public List splitSequence(CharSequence charSequence) {
        SharedDataHolder splitter = (SharedDataHolder) this.delegate;
        SplitIterator iterator = new SplitIterator(splitter, this, charSequence);
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            list.add((String) iterator.next());
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Returns a cached value only when the request's policy allows reads, the bitmap config suits
     * the request and the size matches; every other path returns null.
     */
    public CachedValue readMemoryCache(ImageRequest2 imageRequest2, ImageKey key, ImageSize size, int scale) {
        CachedValue cachedValue;
        if (!ParamChecks.isReadEnabled(imageRequest2.memoryCachePolicy)) {
            return null;
        }
        // The lazily created memory cache may be null, in which case the lookup misses.
        MemoryCacheImpl memoryCache = (MemoryCacheImpl) ((MediaCacheOwner) this.delegate).memoryCacheLazy.getValue();
        if (memoryCache != null) {
            CachedValue candidate = memoryCache.strongCache.get(key);
            // Strong entries are tried first; the weak cache is consulted only on a strong miss.
            if (candidate == null) {
                WeakBitmapCache weakCache = memoryCache.weakCache;
                // Lookup and counter update happen under the weak cache's lock; the first entry
                // whose bitmap hasn't been collected wins, and cleared references are skipped.
                synchronized (weakCache) {
                    ArrayList entries = (ArrayList) ((LinkedHashMap) weakCache.cache).get(key);
                    if (entries != null) {
                        int count = entries.size();
                        CachedValue found = null;
                        for (int i2 = 0; i2 < count; i2++) {
                            WeakEntry entry = (WeakEntry) entries.get(i2);
                            Bitmap bitmap = (Bitmap) entry.bitmapRef.get();
                            if (bitmap != null) {
                                found = new CachedValue(bitmap, entry.extras);
                            }
                            if (found != null) {
                                break;
                            }
                        }
                        // Each weak lookup that finds a key list bumps the counter; cleanUp runs
                        // when the value before this increment was already 10 or more, e.g. a
                        // stored 10 becomes 11 and triggers it.
                        int operations = weakCache.operationsSinceCleanUp;
                        weakCache.operationsSinceCleanUp = operations + 1;
                        if (operations >= 10) {
                            weakCache.cleanUp();
                        }
                        cachedValue = found;
                    } else {
                        cachedValue = null;
                    }
                }
                candidate = cachedValue;
            }
            if (candidate != null) {
                Bitmap cachedBitmap = candidate.bitmap;
                Bitmap.Config config = cachedBitmap.getConfig();
                // A null config, which Android returns for some bitmap formats, is taken as
                // ARGB_8888 when checked against the request.
                if (config == null) {
                    config = Bitmap.Config.ARGB_8888;
                }
                if (ImageRequestService.isConfigValid(imageRequest2, config)) {
                    Object obj = candidate.extras.get("coil#is_sampled");
                    Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
                    boolean booleanValue = bool != null ? bool.booleanValue() : false;
                    boolean valid;
                    // ORIGINAL size accepts only a bitmap not marked as sampled.
                    if (KotlinIntrinsics.areEqual(size, ImageSize.ORIGINAL)) {
                        valid = !booleanValue;
                    } else {
                        // When the key records the size its transformations were applied at, only
                        // that exact size string matches.
                        String str = (String) key.extras.get("coil#transformation_size");
                        if (str != null) {
                            valid = str.equals(size.toString());
                        } else {
                            int width = cachedBitmap.getWidth();
                            int height = cachedBitmap.getHeight();
                            SizeDimension widthDimension = size.width;
                            // A non-pixel dimension becomes Integer.MAX_VALUE, which the exact
                            // check below treats as unconstrained.
                            int targetWidth = Integer.MAX_VALUE;
                            if (widthDimension instanceof PixelDimension) {
                                targetWidth = ((PixelDimension) widthDimension).px;
                            }
                            SizeDimension heightDimension = size.height;
                            int targetHeight = Integer.MAX_VALUE;
                            if (heightDimension instanceof PixelDimension) {
                                targetHeight = ((PixelDimension) heightDimension).px;
                            }
                            double multiplier = MediaType.computeSizeMultiplier(width, height, targetWidth, targetHeight, scale);
                            boolean allowInexact = RequestChecks.allowsInexactSize(imageRequest2);
                            // Inexact sizing scales the bitmap by the multiplier, capped at 1, and
                            // accepts it when either scaled dimension is within 1 px of its
                            // target; e.g. a 200x100 bitmap, multiplier 0.5 and target width 100
                            // give |100 - 100| = 0, so it passes.
                            if (allowInexact) {
                                double clamped = multiplier > 1.0d ? 1.0d : multiplier;
                                valid = Math.abs(((double) targetWidth) - (((double) width) * clamped)) <= 1.0d || Math.abs(((double) targetHeight) - (clamped * ((double) height))) <= 1.0d;
                            } else {
                                // Exact sizing needs each constrained dimension within 1 px of its
                                // target; MIN_VALUE and MAX_VALUE targets skip that dimension.
                                valid = (targetWidth == Integer.MIN_VALUE || targetWidth == Integer.MAX_VALUE || Math.abs(targetWidth - width) <= 1) && (targetHeight == Integer.MIN_VALUE || targetHeight == Integer.MAX_VALUE || Math.abs(targetHeight - height) <= 1);
                            }
                            // Fallback: accepted when the multiplier is exactly 1 or inexact
                            // sizing is allowed, except that a sampled bitmap needing upscaling
                            // (multiplier above 1) is rejected.
                            if (!valid) {
                                valid = (multiplier == 1.0d || allowInexact) && (!(multiplier > 1.0d) || !booleanValue);
                            }
                        }
                    }
                    if (valid) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads a string preference with null as default; a null from getPrefs makes getString throw,
     * which the catch passes to ErrorGuard and turns into null.
     */
    public String getStringPref(String str) {
        if (ErrorGuard.disabledObjects.contains(this)) {
            return null;
        }
        try {
            return getPrefs().getString(str, null);
        } catch (Throwable t) {
            ErrorGuard.handleThrowable(this, t);
            return null;
        }
    }

    /**
     * Pushes one piece of a rope being rebuilt onto the deque delegate, merging it with earlier
     * pieces so their lengths stay tied to the depth table; pieces must arrive in byte order, and
     * the deque head holds the latest, rightmost one.
     */
    public void appendByteString(ByteString byteString) {
        if (byteString.isBalanced()) {
            int size = byteString.size();
            // Depth bin whose minimum length does not exceed the given size.
            int binarySearch = Arrays.binarySearch(RopeByteString.minLengthByDepth, size);
            // A miss returns -(insertion point) - 1; this turns it into insertion point - 1, the
            // index of the largest table entry below size; e.g. insertion point 4 gives bin 3.
            if (binarySearch < 0) {
                binarySearch = -(binarySearch + 1) - 1;
            }
            int nextMinLength = RopeByteString.minLength(binarySearch + 1);
            ArrayDeque arrayDeque = (ArrayDeque) this.delegate;
            // If the head piece is at least as long as the next bin's minimum, the new piece sits
            // on top without merging.
            if (arrayDeque.isEmpty() || ((ByteString) arrayDeque.peek()).size() >= nextMinLength) {
                arrayDeque.push(byteString);
                return;
            }
            int binMinLength = RopeByteString.minLength(binarySearch);
            ByteString prefix = (ByteString) arrayDeque.pop();
            // Shorter heads are popped and joined in front of prefix, because each popped piece
            // comes earlier in byte order than what was popped before it.
            while (!arrayDeque.isEmpty() && ((ByteString) arrayDeque.peek()).size() < binMinLength) {
                prefix = new RopeByteString((ByteString) arrayDeque.pop(), prefix);
            }
            // The new piece always goes on the right, keeping byte order.
            RopeByteString rope = new RopeByteString(prefix, byteString);
            // The combined rope keeps absorbing earlier pieces until the head is long enough for
            // the depth one above the rope's own bin.
            while (!arrayDeque.isEmpty()) {
                int binarySearch2 = Arrays.binarySearch(RopeByteString.minLengthByDepth, rope.totalLength);
                if (binarySearch2 < 0) {
                    binarySearch2 = -(binarySearch2 + 1) - 1;
                }
                int depth = binarySearch2 + 1;
                if (((ByteString) arrayDeque.peek()).size() >= RopeByteString.minLength(depth)) {
                    break;
                }
                rope = new RopeByteString((ByteString) arrayDeque.pop(), rope);
            }
            arrayDeque.push(rope);
            return;
        }
        // Unbalanced ropes are split and their halves appended left then right, so bytes keep
        // their order.
        if (byteString instanceof RopeByteString) {
            RopeByteString rope = (RopeByteString) byteString;
            appendByteString(rope.left);
            appendByteString(rope.right);
            return;
        }
        // Any other unbalanced ByteString type is reported as unexpected.
        NullChecks.failWithClass(byteString.getClass(), "Has a new type of ByteString been created? Found ");
    }

    /**
     * Offers the reader's backing array to the shared pool under the pool's lock; an array that
     * would bring the count to PoolLimits.MAX_BYTES or beyond is dropped instead.
     */
    public void recycleBuffer() {
        StreamReader reader = (StreamReader) this.delegate;
        ByteArrayPool pool = ByteArrayPool.INSTANCE;
        byte[] array = reader.buffer.array();
        synchronized (pool) {
            int total = pool.size;
            if (array.length + total < PoolLimits.MAX_BYTES) {
                pool.size = total + array.length / 2;
                pool.arrays.addLast(array);
            }
        }
    }

    /**
     * Registers the host with the plugin registry delegate and passes the result to
     * ParamChecks.checkResult.
     */
    public void submitRequest(PluginHost pluginHost) {
        ParamChecks.checkResult(((PluginRegistry) this.delegate).register(pluginHost));
    }

    /**
     * Derives the memory-cache key: the first keyer whose class accepts data and produces a string
     * supplies the base, and null means the request gets no key.
     */
    public ImageKey buildCacheKey(ImageRequest2 imageRequest2, Object data, RequestOptions options, RequestScope scope) {
        Map map;
        List list = imageRequest2.transformations;
        List keyers = ((MediaCacheOwner) this.delegate).components.keyers;
        int size = keyers.size();
        String str = null;
        int i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            Pair2 pair = (Pair2) keyers.get(i);
            IntWrapper keyer = (IntWrapper) pair.first;
            // Each pair holds the keyer selector first and the data class it handles second.
            if (((Class) pair.second).isAssignableFrom(data.getClass())) {
                switch (keyer.value) {
                    case 0:
                        File file = (File) data;
                        // A file key joins path and modification time, e.g. "/tmp/a.png:1000", so
                        // modifying the file changes its key.
                        str = file.getPath() + ":" + file.lastModified();
                        break;
                    default:
                        Uri uri = (Uri) data;
                        // android.resource URIs also get the night-mode bits of uiMode, e.g.
                        // "...-32" at night, because a resource can resolve differently by theme;
                        // other URIs use their plain string form.
                        if (KotlinIntrinsics.areEqual(uri.getScheme(), "android.resource")) {
                            String uriString = String.valueOf(uri);
                            Configuration configuration = options.context.getResources().getConfiguration();
                            Bitmap.Config[] configArr = BitmapConfigs.configs;
                            str = uriString + "-" + (configuration.uiMode & 48);
                            break;
                        } else {
                            str = uri.toString();
                            break;
                        }
                }
                if (str != null) {
                    break;
                }
            }
            i++;
        }
        if (str == null) {
            return null;
        }
        Map parameters = imageRequest2.parameters.entries;
        if (parameters.isEmpty()) {
            map = EmptyMaps.EMPTY;
        } else {
            map = new LinkedHashMap();
            Iterator iterator = parameters.entrySet().iterator();
            if (iterator.hasNext()) {
                iterator.next();
                TimeoutConfiguration.throwUnsupported();
                return null;
            }
        }
        // With no transformations and no parameters the key carries an empty extras map.
        if (list.isEmpty() && map.isEmpty()) {
            return new ImageKey(str, EmptyMaps.EMPTY);
        }
        Map mutableMap = new LinkedHashMap(map);
        if (!list.isEmpty()) {
            if (list.size() > 0) {
                TimeoutConfiguration.throwUnsupported();
                return null;
            }
            mutableMap.put("coil#transformation_size", options.size.toString());
        }
        return new ImageKey(str, mutableMap);
    }

    /**
     * campaign_ids comes first from the al_applink_data JSON in the URI query and, if that is
     * missing or fails to parse, from the al_applink_data bundle extra on the intent; a found
     * value is saved to preferences.
     */
    public void parseAppLinkData(Intent intent, Uri uri) {
        if (ErrorGuard.disabledObjects.contains(this)) {
            return;
        }
        try {
            String string = null;
            try {
                if (!ErrorGuard.disabledObjects.contains(this)) {
                    try {
                        String queryParameter = uri.getQueryParameter("al_applink_data");
                        if (queryParameter != null) {
                            try {
                                // A parse error only logs and leaves string null, so the bundle
                                // fallback runs.
                                string = new JSONObject(queryParameter).getString("campaign_ids");
                            } catch (Exception e) {
                                Log.d("AppLinkManager", "Fail to parse Applink data from Uri");
                            }
                        }
                    } catch (Throwable t) {
                        ErrorGuard.handleThrowable(this, t);
                    }
                }
                if (string == null) {
                    if (!ErrorGuard.disabledObjects.contains(this)) {
                        try {
                            BaseBundle bundleExtra = intent.getBundleExtra("al_applink_data");
                            if (bundleExtra != null) {
                                string = bundleExtra.getString("campaign_ids");
                            }
                        } catch (Throwable t) {
                            ErrorGuard.handleThrowable(this, t);
                        }
                    }
                }
                // Nothing is written when neither source has the value, so a previously stored
                // value stays.
                if (string != null) {
                    getPrefs().edit().putString("campaign_ids", string).apply();
                }
            } catch (Throwable t) {
                ErrorGuard.handleThrowable(this, t);
            }
        } catch (Throwable t) {
            ErrorGuard.handleThrowable(this, t);
        }
    }

    /**
     * Only an activity launched with a data URI is processed; the app-link step runs first, then a
     * non-empty fbclid query parameter is saved as click_id.
     */
    public void handleDeepLink(Activity activity) {
        if (ErrorGuard.disabledObjects.contains(this)) {
            return;
        }
        try {
            Uri data = activity.getIntent().getData();
            if (data != null) {
                Intent intent = activity.getIntent();
                parseAppLinkData(intent, data);
                if (!ErrorGuard.disabledObjects.contains(this)) {
                    try {
                        String queryParameter = data.getQueryParameter("fbclid");
                        // An empty fbclid is ignored just like a missing one.
                        if (queryParameter != null && queryParameter.length() != 0) {
                            getPrefs().edit().putString("click_id", queryParameter).apply();
                        }
                    } catch (Throwable t) {
                        ErrorGuard.handleThrowable(this, t);
                    }
                }
            }
        } catch (Throwable t) {
            ErrorGuard.handleThrowable(this, t);
        }
    }
}
