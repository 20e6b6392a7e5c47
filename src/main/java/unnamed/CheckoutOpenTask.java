/*
 * Runs one of two checkout tasks chosen by kind: kind 0 sets up the payment-link SDK, and any
 * other kind opens a checkout for a customer id, product id and pay link. Setup uses an atomic
 * flag so that a second call reports ALREADY_INITIALIZED. It then validates the config under the
 * CheckoutController.buffer lock, initializes ConfigManager, boots a CheckoutController and
 * publishes it as CheckoutController.instance. Opening reads that instance and
 * ConfigManager.engine and returns early while either is null, so an open before setup does
 * nothing. Otherwise it checks the inputs against regex patterns, picks a browser mode, builds an
 * https checkout URL and starts CheckoutActivity, sending each failure to
 * CheckoutController.handleCheckoutErrorWithDefaults.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.solvivo.paymentlinks.CheckoutActivity;
import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase;
import com.solvivo.paymentlinks.models.ConfigModel;
import com.solvivo.paymentlinks.models.InternalSdkError;
import com.solvivo.paymentlinks.models.SessionInfoModel;
import com.solvivo.paymentlinks.models.VersionInfoModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

/**
 * The three untyped fields change meaning with kind: for kind 0 they are the Context, ConfigModel
 * and ICheckoutPurchase listener, otherwise the customer id, product id and pay link strings.
 * invoke casts them to match, so a kind that does not fit its arguments throws ClassCastException.
 */
public final class CheckoutOpenTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public CheckoutOpenTask(Object first, Object second, Object third, int kind) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override 
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Object lock = CheckoutController.buffer;
                Context prevContext = (Context) this.first;
                ConfigModel prevConfig = (ConfigModel) this.second;
                ICheckoutPurchase listener = (ICheckoutPurchase) this.third;
                // compareAndSet moves the flag from false to true once. A later call sees true,
                // reports ALREADY_INITIALIZED to the listener and logs an INIT event without
                // taking the lock or touching any session state.
                if (!CheckoutController.initialized.compareAndSet(false, true)) {
                    listener.onInitializeFailed(InitError.ALREADY_INITIALIZED);
                    Logger.log(Logger.INSTANCE, EventCategory.INIT, null, null, null, null, 30);
                } else {
                    synchronized (lock) {
                        Logger.log(Logger.INSTANCE, new InitEvent(prevConfig), null, null, null, null, 30);
                        // resolveEnvironment yields either a failure that carries an error with a
                        // type, or a success. On failure the type's message is logged, the same
                        // type goes to onInitializeFailed, and no controller is created.
                        ConfigValidationResult result = ApiUtilsKt.resolveEnvironment(prevConfig);
                        if (result instanceof ConfigValidationFailure) {
                            String typeMessage = ((ConfigValidationFailure) result).error.getType().formatMessage();
                            Logger.log(Logger.INSTANCE, new InitFailedEvent(prevConfig, typeMessage), null, null, ((ConfigValidationFailure) result).error.getType(), null, 22);
                            listener.onInitializeFailed(((ConfigValidationFailure) result).error.getType());
                        } else {
                            // The result is either ConfigValidationFailure or ConfigValidationSuccess; any other subtype throws
                            // NoWhenBranchMatchedException.
                            if (!(result instanceof ConfigValidationSuccess)) {
                                throw new NoWhenBranchMatchedException();
                            }
                            // Context and listener are set on the controller before
                            // ConfigManager.initialize and boot run, so both are in place when
                            // boot receives the session.
                            CheckoutController checkoutSession = new CheckoutController();
                            checkoutSession.prevContext = prevContext;
                            checkoutSession.checkoutCallback = listener;
                            ConfigManager.initialize(prevContext, prevConfig);
                            CheckoutController.boot(checkoutSession);
                            // instance is published only after start returns. Until then the open
                            // path returns without doing anything.
                            CheckoutController.instance = checkoutSession;
                            // Two browser plugins are registered on the new controller, the Chrome
                            // tab plugin first and then the external browser plugin.
                            checkoutSession.registerPlugin(new ChromeTabPlugin());
                            checkoutSession.registerPlugin(new ExternalBrowserPlugin());
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                // UNKNOWN is the error reported when the built URL is not https or when the pay
                // link has no path.
                SdkError sdkError = ErrorCatalog.UNKNOWN;
                Object lock2 = CheckoutController.buffer;
                CheckoutController checkoutSession2 = CheckoutController.instance;
                if (checkoutSession2 == null) {
                    return unit2;
                }
                String customerId = (String) this.first;
                String productId = (String) this.second;
                String payLink = (String) this.third;
                Logger.log(Logger.INSTANCE, new OpenRequestEvent(productId, payLink), null, null, null, null, 30);
                BootResponse bootResponse = ConfigManager.engine;
                // Without boot data in ConfigManager, the request ends after only the open-request
                // log, with no error callback.
                if (bootResponse == null) {
                    return unit2;
                }
                ConfigValidationResult result2;
                // Validation checks the customer id, then the product id, then the pay link, and
                // stops at the first failure. A blank customer id (empty or whitespace only) fails
                // with EMPTY_CUSTOMER_ID before any pattern is compiled.
                if (kotlin.text.StringsKt.isBlank(customerId)) {
                    result2 = new ConfigValidationFailure(new InternalSdkError(CustomerErrorType.EMPTY_CUSTOMER_ID), NoTarget.INSTANCE);
                } else {
                    // Configured patterns are used when present, otherwise any non-blank value is accepted
                    BootResponse productIdSource = ConfigManager.engine;
                    UrlValidation productIdValidation = productIdSource != null ? productIdSource.validations : null;
                    List productIdPatterns = productIdValidation != null ? productIdValidation.productIdPatterns : null;
                    if (productIdPatterns == null || productIdPatterns.isEmpty()) {
                        // The default \S+ accepts any id holding at least one non-whitespace
                        // character, because find() searches anywhere in the text: " ab" passes
                        // and "  " fails.
                        productIdPatterns = kotlin.collections.CollectionsKt.listOf("\\S+");
                    }
                    // Patterns are compiled on every open call, so an invalid configured pattern
                    // makes Pattern.compile throw PatternSyntaxException out of invoke.
                    ArrayList<java.util.regex.Pattern> productIdRegexes = new ArrayList<>(productIdPatterns.size());
                    for (String pattern : (List<String>) productIdPatterns) {
                        productIdRegexes.add(java.util.regex.Pattern.compile(pattern));
                    }
                    boolean productIdMatches = false;
                    // An id passes if any single pattern finds a match anywhere in it. A pattern
                    // must contain its own ^ and $ anchors to require a full match.
                    for (java.util.regex.Pattern regex : productIdRegexes) {
                        if (regex.matcher(productId).find()) {
                            productIdMatches = true;
                            break;
                        }
                    }
                    if (!productIdMatches) {
                        result2 = new ConfigValidationFailure(new InternalSdkError(new InvalidProductIdError(productId)), new ProductIdMismatchTarget(productId));
                    } else {
                        BootResponse payLinkSource = ConfigManager.engine;
                        UrlValidation payLinkValidation = payLinkSource != null ? payLinkSource.validations : null;
                        List payLinkPatterns = payLinkValidation != null ? payLinkValidation.payLinkPatterns : null;
                        if (payLinkPatterns == null || payLinkPatterns.isEmpty()) {
                            payLinkPatterns = kotlin.collections.CollectionsKt.listOf("\\S+#");
                        }
                        ArrayList<java.util.regex.Pattern> payLinkRegexes = new ArrayList<>(payLinkPatterns.size());
                        for (String pattern : (List<String>) payLinkPatterns) {
                            payLinkRegexes.add(java.util.regex.Pattern.compile(pattern));
                        }
                        boolean payLinkMatches = false;
                        for (java.util.regex.Pattern regex : payLinkRegexes) {
                            if (regex.matcher(payLink).find()) {
                                payLinkMatches = true;
                                break;
                            }
                        }
                        if (payLinkMatches) {
                            result2 = ConfigValidationSuccess.INSTANCE;
                        } else {
                            result2 = new ConfigValidationFailure(new InternalSdkError(PayLinkErrorType.INVALID_PAY_LINK), new PayLinkMismatchTarget(payLink));
                        }
                    }
                }
                if (result2 instanceof ConfigValidationFailure) {
                    ConfigValidationFailure failure = (ConfigValidationFailure) result2;
                    // The failure's target and error type go to the shared error handler together
                    // with a CheckoutOpenedEvent for the product.
                    CheckoutController.handleCheckoutErrorWithDefaults(checkoutSession2, failure.target, new CheckoutOpenedEvent(productId), failure.error.getType(), null, false, 32);
                } else {
                    SessionInfoModel sessionInfoModel = ConfigManager.sessionInfo;
                    // The customer id is stored on the shared session info before the browser mode
                    // is resolved, so it stays set even if a later step reports an error.
                    sessionInfoModel.setCustomerId(customerId);
                    BootResponse bootResponse2 = ConfigManager.engine;
                    BootSettings settings;
                    PresentationDto presentation;
                    // A null anywhere along engine, settings and presentation leaves
                    // enforceBrowser null, which counts as not enforcing the external browser.
                    BrowserMode enforceBrowser = (bootResponse2 == null || (settings = bootResponse2.settings) == null || (presentation = settings.presentation) == null) ? null : presentation.enforceBrowser;
                    BrowserMode browserEnforcement = BrowserMode.BROWSER_ENFORCEMENT_EXTERNAL;
                    BrowserModeType browserModeType;
                    // This branch runs when neither the boot config nor the session asks for the
                    // external browser; TWA availability then decides between an internal mode and
                    // external.
                    if (enforceBrowser != browserEnforcement && sessionInfoModel.getBrowserMode() != browserEnforcement) {
                        if (checkoutSession2.isTwaAvailable()) {
                            PresentationDto bootPresentation = bootResponse.settings != null ? bootResponse.settings.presentation : null;
                            // When the config enforces the internal browser and its default is
                            // CCT, CCT is used instead of TWA. Any other default, or no internal
                            // enforcement, keeps TWA.
                            if (bootPresentation != null && bootPresentation.enforceBrowser == BrowserMode.BROWSER_ENFORCEMENT_INTERNAL) {
                                BrowserModeType internalDefault = bootPresentation.internalBrowserDefault;
                                browserModeType = BrowserModeType.BROWSER_MODE_CCT;
                                if (internalDefault == browserModeType) {
                                    Logger.log(Logger.INSTANCE, null, "CheckoutController.openCheckout", "CCT mode override.", null, null, 25);
                                } else {
                                    browserModeType = BrowserModeType.BROWSER_MODE_TWA;
                                    Logger.log(Logger.INSTANCE, null, "CheckoutController.openCheckout", "TWA mode detected.", null, null, 25);
                                }
                            } else {
                                browserModeType = BrowserModeType.BROWSER_MODE_TWA;
                                Logger.log(Logger.INSTANCE, null, "CheckoutController.openCheckout", "TWA mode detected.", null, null, 25);
                            }
                        } else {
                            // Without TWA support the session falls back to the external browser
                            // even though nothing requested it.
                            browserModeType = BrowserModeType.BROWSER_MODE_EXTERNAL;
                            Logger.log(Logger.INSTANCE, null, "CheckoutController.openCheckout", "Resolving to external mode.", null, null, 25);
                        }
                    } else {
                        BootResponse bootResponse3 = ConfigManager.engine;
                        BootSettings settings2;
                        PresentationDto presentation2;
                        BrowserMode enforceBrowser2 = (bootResponse3 == null || (settings2 = bootResponse3.settings) == null || (presentation2 = settings2.presentation) == null) ? null : presentation2.enforceBrowser;
                        // An external browser requested by the session conflicts with an enforced internal browser
                        if (enforceBrowser2 != browserEnforcement && (sessionInfoModel.getBrowserMode() != browserEnforcement || enforceBrowser2 == BrowserMode.BROWSER_ENFORCEMENT_INTERNAL)) {
                            SdkError conflictError = BrowserErrors.BROWSER_MODE_CONFLICT;
                            String conflictMessage = conflictError.formatMessage();
                            CheckoutController.handleCheckoutErrorWithDefaults(checkoutSession2, new ExternalUrlTarget(conflictMessage), new CheckoutOpenedEvent(productId), conflictError, null, false, 32);
                            return unit2;
                        }
                        // Reached when the config enforces the external browser, or when the
                        // session asks for it and the config does not enforce the internal
                        // browser.
                        browserModeType = BrowserModeType.BROWSER_MODE_EXTERNAL;
                        Logger.log(Logger.INSTANCE, null, "CheckoutController.openCheckout", "External mode detected.", null, null, 25);
                    }
                    StringBuilder modeMessage = new StringBuilder("Generating URL for [");
                    Logger.log(Logger.INSTANCE, null, "CheckoutController.openCheckout", modeMessage.append(browserModeType.value).append("] browser.").toString(), null, null, 25);
                    // The chosen mode is saved on the session info and is also sent below, both in
                    // the URL and as an intent extra.
                    sessionInfoModel.setBrowserModeType(browserModeType);
                    Uri prevCheckoutUrl = Uri.parse(payLink);
                    kotlin.Unit unit5 = null;
                    String path = prevCheckoutUrl.getPath();
                    // A pay link with no path skips URL building and leaves unit5 null. The check
                    // at the end then reports the UNKNOWN error with a TokenErrorTarget.
                    if (path != null) {
                        // The session token is the last path segment, cut at its first '#': the
                        // path /pay/abc123 gives abc123. Both helpers fall back to the whole input
                        // when the delimiter is missing, so a path with no '/' is used as it is.
                        String lastUrlSegment = kotlin.text.StringsKt.substringBefore(kotlin.text.StringsKt.substringAfterLast(path, "/", path), '#', kotlin.text.StringsKt.substringAfterLast(path, "/", path));
                        checkoutSession2.sessionToken = lastUrlSegment;
                        checkoutSession2.currentPurchaseId = productId;
                        BootResponse wrapperSource = ConfigManager.engine;
                        BootSettings settings3;
                        PresentationDto presentation3;
                        String checkoutSessionUrl;
                        // With useCheckoutWrapper set, the checkout loads through the configured
                        // base URL. The query text is built by hand from the session token, only
                        // the pay link's scheme and authority, the public checkout key, a fixed
                        // SDK version, the package name without its last dot segment (a.b.c gives
                        // a.b), and the browser mode.
                        if (wrapperSource != null && (settings3 = wrapperSource.settings) != null && (presentation3 = settings3.presentation) != null && presentation3.useCheckoutWrapper) {
                            StringBuilder prevUrlBuilder = new StringBuilder();
                            BootResponse pathsSource = ConfigManager.engine;
                            PathsDTO paths;
                            // If the paths entry is missing, StringBuilder appends the text "null"
                            // as the base URL, and that URL then fails the https check below.
                            String baseUrl = (pathsSource != null && (paths = pathsSource.paths) != null) ? paths.baseUrl : null;
                            prevUrlBuilder.append(baseUrl).append("/?sessionToken=").append(lastUrlSegment).append("&url=");
                            prevUrlBuilder.append(prevCheckoutUrl.getScheme());
                            prevUrlBuilder.append("://");
                            prevUrlBuilder.append(prevCheckoutUrl.getAuthority());
                            prevUrlBuilder.append("&checkoutToken=");
                            ConfigModel configModel = ConfigManager.config;
                            prevUrlBuilder.append(configModel == null ? null : configModel.getCheckoutPublicKey());
                            prevUrlBuilder.append("&sdkV=2.0.0&identifier=");
                            VersionInfoModel versionInfoModel = ConfigManager.versionInfo;
                            if (versionInfoModel == null) {
                                // If version info was never set, this throws
                                // UninitializedPropertyAccessException instead of producing a URL.
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("versionInfoModel");
                                throw null;
                            }
                            prevUrlBuilder.append(kotlin.text.StringsKt.substringBeforeLast(versionInfoModel.getPackageName(), ".", versionInfoModel.getPackageName()));
                            prevUrlBuilder.append("&platform=android&browserType=");
                            prevUrlBuilder.append(browserModeType.value);
                            checkoutSessionUrl = prevUrlBuilder.toString();
                        } else {
                            Uri.Builder prevBuilder = prevCheckoutUrl.buildUpon();
                            prevBuilder.appendQueryParameter("platform", "android");
                            prevBuilder.appendQueryParameter("browserType", browserModeType.value);
                            prevBuilder.appendQueryParameter("resource", "pl_sdk");
                            prevBuilder.appendQueryParameter("source_version", sessionInfoModel.getEngineSdkVersion());
                            prevBuilder.appendQueryParameter("engine", sessionInfoModel.getEngineName());
                            StringBuilder prevBuilder2 = new StringBuilder();
                            prevBuilder2.append("acnative-");
                            VersionInfoModel versionInfoModel2 = ConfigManager.versionInfo;
                            if (versionInfoModel2 == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("versionInfoModel");
                                throw null;
                            }
                            prevBuilder2.append(kotlin.text.StringsKt.substringBeforeLast(versionInfoModel2.getPackageName(), ".", versionInfoModel2.getPackageName()));
                            prevBuilder2.append("://action");
                            prevBuilder.appendQueryParameter("redirectUrl", prevBuilder2.toString());
                            checkoutSessionUrl = prevBuilder.build().toString();
                        }
                        // Only an https URL may be opened. Any other URL is reported with the
                        // UNKNOWN error, using the rejected URL as the target.
                        if (!URLUtil.isHttpsUrl(checkoutSessionUrl)) {
                            CheckoutController.handleCheckoutErrorWithDefaults(checkoutSession2, new HttpsErrorTarget(checkoutSessionUrl), new CheckoutOpenedEvent(productId), sdkError, null, false, 32);
                            return unit2;
                        }
                        Context context = checkoutSession2.prevContext;
                        if (context == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prevContext");
                            throw null;
                        }
                        // The URL and browser mode travel to CheckoutActivity as the extras
                        // checkout_url and checkout_browser_mode. The activity is started from the
                        // context stored on the controller during setup.
                        Intent intent = new Intent(context, (Class<?>) CheckoutActivity.class);
                        intent.putExtra("checkout_url", checkoutSessionUrl);
                        intent.putExtra("checkout_browser_mode", browserModeType.value);
                        intent.addFlags(65536);
                        intent.addFlags(131072);
                        // The session token, final URL and mode are logged before the activity
                        // starts.
                        Logger.log(Logger.INSTANCE, new CheckoutStartedEvent(lastUrlSegment, checkoutSessionUrl, browserModeType.value), null, null, null, null, 30);
                        Context context2 = checkoutSession2.prevContext;
                        if (context2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prevContext");
                            throw null;
                        }
                        startActivityWithSafeDkLog(context2, intent);
                        // A non-null unit5 tells the check below that a checkout was launched.
                        unit5 = unit2;
                    }
                    if (unit5 == null) {
                        CheckoutController.handleCheckoutErrorWithDefaults(checkoutSession2, new TokenErrorTarget(sdkError.formatMessage()), new CheckoutOpenedEvent(productId), sdkError, null, false, 32);
                    }
                }
                return unit2;
            }
        }
    }

    /**
     * Logs a fixed SafeDK trace line first, so it is written even when the intent is null and
     * nothing is started.
     */
    public static void startActivityWithSafeDkLog(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
