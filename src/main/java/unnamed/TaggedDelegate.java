/*
 * Serves as one adapter object for many unrelated callback interfaces. Each instance holds a fixed
 * target in arg and an int tag, and each interface method casts arg to the type it expects and
 * forwards the call; the tag chooses the branch only in apply, handle and invoke. Two methods
 * carry real work. onFileReady loads a binary tensor file into a RuleModel and renames tensors
 * through RuleModel.keyAliases, then for each RuleAsset in arg either downloads its rule file or
 * passes the local file straight to a tag-19 TaggedCallback. send posts a gzip-compressed JSON
 * batch over HTTP and turns the outcome into a BackendResponse with a status code, an optional
 * redirect URL and a next-request delay.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.ironsource.Ea;
import com.ironsource.Hf;
import com.ironsource.Q5;
import com.ironsource.S2;
import com.ironsource.U2;
import com.belbeza.GoogleInAppReview;
import com.belbeza.IGoogleInAppReviewListener;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

// Callback adapter shared by many call sites; the tag selects the behaviour
// where one interface is served by more than one case.
public final class TaggedDelegate implements OnSuccessListener, OnApplyWindowInsetsListener, Function,
        DecoderOutputBuffer.Owner, Deferred.DeferredHandler, Continuation, RequirementsWatcher.Listener, U2,
        CancelHandle, ListenerSet.Event, BinarySearchSeeker.SeekTimestampConverter, RequestSender,
        OnCompleteListener, InputConnectionCompat.OnCommitContentListener, ScoreFunction, FileCallback,
        CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory, Hf.a,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory {

    /**
     * Chooses among branches only where one interface method serves several cases (apply, handle,
     * invoke); every other method ignores it. A value no case matches falls to the default branch
     * of each switch.
     */
    public final int tag;

    /**
     * The single target every callback forwards to. Its runtime type must match what the invoked
     * method casts it to, otherwise that cast throws ClassCastException; for onFileReady it is the
     * list of RuleAsset items.
     */
    public final Object arg;

    /**
     * Takes the target first and the tag second; both fields are final, so an instance never
     * changes which case it serves.
     */
    public TaggedDelegate(Object arg, int tag) {
        this.tag = tag;
        this.arg = arg;
    }

    // Reads a model file: a 4-byte little-endian header length, a JSON header mapping
    // tensor names to shapes, then the float data of each tensor in sorted name order.
    @Override
    public void onFileReady(File file) {
        // Cast before anything else, so a wrong arg type fails before any file is opened.
        ArrayList assets = (ArrayList) arg;
        HashMap aliases = RuleModel.keyAliases;
        HashMap tensors;
        // Labelled blocks stand in for a result flag: only reaching break parsed keeps the filled
        // map, while every other exit from the invalid block (a break, a caught exception or a
        // failed size check) falls through to tensors = null.
        parsed: {
            invalid: {
                // When ExceptionGuard lists ModelFiles as disabled the file is never opened, and
                // the outcome is the same as for an invalid file.
                if (!ExceptionGuard.disabled.contains(ModelFiles.class)) {
                    try {
                        InputStream fileStream = new FileInputStream(file);
                        // The whole file is loaded into one array sized from available(); every
                        // later bounds check compares against this count rather than reading
                        // again.
                        int available = fileStream.available();
                        DataInputStream dataStream = new DataInputStream(fileStream);
                        byte[] bytes = new byte[available];
                        dataStream.readFully(bytes);
                        dataStream.close();
                        // Fewer than 4 bytes cannot hold the length prefix, so the file counts as
                        // invalid.
                        if (available >= 4) {
                            ByteBuffer headerBuffer = ByteBuffer.wrap(bytes, 0, 4);
                            headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
                            int headerLength = headerBuffer.getInt();
                            // offset marks where tensor data begins. Example: prefix bytes 14 00
                            // 00 00 read little-endian give headerLength 20, so the header spans
                            // bytes 4 to 23 and data starts at 24.
                            int offset = headerLength + 4;
                            if (available >= offset) {
                                // The header is decoded with Encodings.DEFAULT and parsed as a
                                // JSON object whose keys are tensor names and whose values are
                                // arrays of dimension sizes.
                                String header = new String(bytes, 4, headerLength, Encodings.DEFAULT);
                                JSONObject shapes = new JSONObject(header);
                                JSONArray names = shapes.names();
                                int count = names.length();
                                String[] keys = new String[count];
                                for (int i = 0; i < count; i++) {
                                    keys[i] = names.getString(i);
                                }
                                // Sorting makes the data order independent of JSON key order: a
                                // header listing b before a still reads a's floats first.
                                if (count > 1) {
                                    Arrays.sort(keys);
                                }
                                tensors = new HashMap<>();
                                for (int i = 0; i < count; i++) {
                                    String key = keys[i];
                                    if (key != null) {
                                        JSONArray dims = shapes.getJSONArray(key);
                                        int rank = dims.length();
                                        int[] shape = new int[rank];
                                        int elementCount = 1;
                                        for (int j = 0; j < rank; j++) {
                                            // Each dimension is stored and multiplied into the
                                            // element count in one step; a shape [3, 4] gives 12
                                            // elements, and an empty dimension array leaves the
                                            // count at 1.
                                            elementCount *= shape[j] = dims.getInt(j);
                                        }
                                        // Floats take 4 bytes, so [3, 4] needs 48 bytes; starting
                                        // at offset 24 it ends at 72, which becomes the next
                                        // tensor's offset.
                                        int byteCount = elementCount * 4;
                                        int end = offset + byteCount;
                                        // A tensor reaching past the end of the file invalidates
                                        // the whole file and discards tensors already parsed,
                                        // rather than keeping a partial map.
                                        if (end > available) {
                                            break invalid;
                                        }
                                        ByteBuffer dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount);
                                        dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
                                        Tensor tensor = new Tensor(shape);
                                        // Byte order is set before asFloatBuffer so the float view
                                        // decodes the data as little-endian.
                                        dataBuffer.asFloatBuffer().get(tensor.data, 0, elementCount);
                                        tensors.put(key, tensor);
                                        offset = end;
                                    }
                                }
                                // Bytes left over after the last tensor are ignored; only overruns
                                // are rejected.
                                break parsed;
                            }
                        }
                    } catch (Exception e) {
                        // an unreadable file is treated as having no model
                    } catch (Throwable e) {
                        // Throwables that are not Exceptions are reported to ExceptionGuard under
                        // ModelFiles, and the file is then treated as invalid.
                        ExceptionGuard.report(ModelFiles.class, e);
                    }
                }
            }
            tensors = null;
        }
        HashMap renamed;
        // A second pair of labelled blocks: renamed keeps its map only via break mapped, and a
        // null tensors map or an alias that resolves to null both end in renamed = null.
        mapped: {
            unmapped: {
                if (tensors != null) {
                    renamed = new HashMap<>();
                    Map keyAliases;
                    // If RuleModel is disabled in ExceptionGuard, or reading its aliases throws,
                    // tensors keep their file names instead of failing the load.
                    if (!ExceptionGuard.disabled.contains(RuleModel.class)) {
                        try {
                            keyAliases = RuleModel.keyAliases;
                        } catch (Throwable e) {
                            ExceptionGuard.report(RuleModel.class, e);
                            keyAliases = null;
                        }
                    } else {
                        keyAliases = null;
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) tensors.entrySet()) {
                        String key = (String) entry.getKey();
                        // A name present in keyAliases is replaced by its alias. Example: if
                        // keyAliases maps w1 to dense_weight, the tensor read under w1 is stored
                        // under dense_weight.
                        if (keyAliases != null && keyAliases.containsKey(entry.getKey())) {
                            key = (String) keyAliases.get(entry.getKey());
                            // An alias entry whose value is null aborts the whole rename, so no
                            // model is built.
                            if (key == null) {
                                break unmapped;
                            }
                        }
                        // If two names end up under the same key, the later put wins, and which
                        // one is later depends on HashMap iteration order.
                        renamed.put(key, entry.getValue());
                    }
                    break mapped;
                }
            }
            renamed = null;
        }
        RuleModel model;
        // A constructor exception is treated as no model, and while model stays null the asset
        // list is never walked.
        if (renamed != null) {
            try {
                model = new RuleModel(renamed);
            } catch (Exception e) {
                model = null;
            }
        } else {
            model = null;
        }
        if (model != null) {
            int size = assets.size();
            int i = 0;
            while (i < size) {
                Object item = assets.get(i);
                i++;
                RuleAsset asset = (RuleAsset) item;
                // The local rule file name starts with the asset's name and an underscore, and
                // this builder is passed to StringUtil.concat together with the version and the
                // _rule suffix.
                StringBuilder builder = new StringBuilder().append(asset.name).append('_');
                String fileName = StringUtil.concat(asset.version, "_rule", builder);
                String url = asset.url;
                // Each asset gets its own tag-19 callback holding that asset and the shared model;
                // the same callback serves both the download path and the already-present file.
                TaggedCallback callback = new TaggedCallback(19, asset, model);
                File ruleFile = new File(ModelFiles.directory(), fileName);
                // download the rule file when it is missing locally
                if (url != null && !ruleFile.exists()) {
                    // The callback is handed to the download task instead of being called here,
                    // and continue skips the direct call below.
                    new FileDownloadTask(url, ruleFile, callback).execute(new String[0]);
                    continue;
                }
                // Reached when the file already exists or when url is null; in the second case the
                // callback can receive a path that does not exist.
                callback.onFileReady(ruleFile);
            }
        }
    }

    @Override
    public Object apply(Object input) {
        // Tag 2 and tag 9 each select their own target type; any other tag takes the default
        // branch and treats arg as a FragmentedMp4Extractor.
        int tag = this.tag;
        Object arg = this.arg;
        switch (tag) {
            case 2:
                return AppLovinNativeAdImpl.u((NativeAdListener) arg, (com.applovin.impl.m5) input);
            case 9:
                return EventGDTLogger.a((EventGDTLogger) arg, (SessionEvent) input);
            default:
                return ((FragmentedMp4Extractor) arg).modifyTrack((Track) input);
        }
    }

    /**
     * Ignores the tag: arg is the Format being matched, and each candidate codec is scored against
     * it by MediaCodecUtil.d.
     */
    @Override
    public int score(Object codecInfo) {
        return MediaCodecUtil.d((Format) arg, (MediaCodecInfo) codecInfo);
    }

    /**
     * Passes the view and insets through with arg as the container and returns whatever insets
     * that call produces.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return AndroidWebViewContainer.b((AndroidWebViewContainer) arg, view, insets);
    }

    /**
     * arg must be the ScheduledFuture; the tag is not consulted.
     */
    @Override
    public void cancel() {
        Q5.b((ScheduledFuture) arg);
    }

    /**
     * arg is the RandomTrackSelection.Factory, and each definition is handed to its static helper
     * together with it.
     */
    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) arg, definition);
    }

    /**
     * arg is the ExtractorsFactory shared by every extractor this delegate creates.
     */
    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return ProgressiveMediaSource.Factory.a((ExtractorsFactory) arg, playerId);
    }

    @Override
    public void handle(Provider provider) {
        // Tag 5 targets a CrashlyticsNativeComponentDeferredProxy; every other tag treats arg as
        // the remote-config listener.
        int tag = this.tag;
        Object arg = this.arg;
        switch (tag) {
            case 5:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) arg, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) arg, provider);
                return;
        }
    }

    @Override
    public void invoke(Object listener) {
        // Each tag fixes both the payload type held in arg and the Player.Listener method called,
        // so one instance delivers one stored event to each listener it is invoked with; tags
        // outside 10 to 17 take the default video-size branch.
        int tag = this.tag;
        Object arg = this.arg;
        switch (tag) {
            case 10: {
                MediaMetadata metadata = (MediaMetadata) arg;
                ((Player.Listener) listener).onMediaMetadataChanged(metadata);
                return;
            }
            case 11: {
                AudioAttributes attributes = (AudioAttributes) arg;
                ((Player.Listener) listener).onAudioAttributesChanged(attributes);
                return;
            }
            case 12: {
                TrackSelectionParameters parameters = (TrackSelectionParameters) arg;
                ((Player.Listener) listener).onTrackSelectionParametersChanged(parameters);
                return;
            }
            case 13: {
                List cues = (List) arg;
                ((Player.Listener) listener).onCues(cues);
                return;
            }
            // Tags 13 and 14 both call onCues but pass a plain List and a CueGroup respectively,
            // so they reach different overloads.
            case 14: {
                CueGroup group = (CueGroup) arg;
                ((Player.Listener) listener).onCues(group);
                return;
            }
            // Tag 15 holds no metadata of its own: it reads the value from the stored player
            // object at the moment each listener is invoked.
            case 15: {
                com.google.android.exoplayer2.a player = (com.google.android.exoplayer2.a) arg;
                ((Player.Listener) listener).onMediaMetadataChanged(player.a.P);
                return;
            }
            case 16: {
                Metadata metadata = (Metadata) arg;
                ((Player.Listener) listener).onMetadata(metadata);
                return;
            }
            case 17: {
                DeviceInfo info = (DeviceInfo) arg;
                ((Player.Listener) listener).onDeviceInfoChanged(info);
                return;
            }
            default: {
                VideoSize size = (VideoSize) arg;
                ((Player.Listener) listener).onVideoSizeChanged(size);
                return;
            }
        }
    }

    /**
     * arg is the review listener, and the completed task is passed on whether it succeeded or
     * failed.
     */
    @Override
    public void onComplete(Task task) {
        GoogleInAppReview.b((IGoogleInAppReviewListener) arg, task);
    }

    @Override
    public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
        // All three progress counters pass through unchanged, with arg as the downloader.
        ProgressiveDownloader.a((ProgressiveDownloader) arg, requestLength, bytesCached, newBytesCached);
    }

    @Override
    public void onRequirementsStateChanged(RequirementsWatcher watcher, int notMetRequirements) {
        DownloadManager.b((DownloadManager) arg, watcher, notMetRequirements);
    }

    @Override
    public void onSuccess(Object result) {
        AndroidAppSetIdDataSource.a((SuspendCallback) arg, result);
    }

    @Override
    public void releaseOutputBuffer(DecoderOutputBuffer buffer) {
        ((FrameDecoder) arg).releaseOutputBuffer((FrameOutputBuffer) buffer);
    }

    @Override
    public Object then(Task task) {
        // arg is the SuccessContinuation, and the task's result handling is delegated together
        // with it.
        return CrashlyticsWorker.f((SuccessContinuation) arg, task);
    }

    @Override
    public long timeUsToTargetTime(long timeUs) {
        // arg is the FLAC stream metadata; a time in microseconds becomes the sample number that
        // serves as the seek target.
        return ((FlacStreamMetadata) arg).getSampleNumber(timeUs);
    }

    /**
     * Failures while opening or writing are mapped to status codes, while failures after the body
     * is sent, including reading the response code, propagate as IOException.
     */
    public BackendResponse send(ImageLoader request) throws IOException {
        TransportConfig config = (TransportConfig) arg;
        URL url = (URL) request.url;
        String str = MiscUtils.tagFor("CctTransportBackend");
        if (Log.isLoggable(str, 4)) {
            Log.i(str, String.format("Making request to: %s", url));
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30 seconds; the read timeout comes from config.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(config.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here: 301, 302 and 307 are returned to the caller with the
        // Location URL.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        // This header declares gzip, so the body written below must go through the
        // GZIPOutputStream.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // The API key header is sent only when the request carries one.
        String str2 = (String) request.apiKey;
        if (str2 != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str2);
        }
        // getOutputStream is where the connection is actually opened, so connection failures
        // surface inside this block.
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    config.encoder.encode((LogBatch) request.payload,
                            new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                } catch (Throwable th2) {
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable th3) {
                        th2.addSuppressed(th3);
                    }
                    throw th2;
                }
                // Closing the gzip stream writes its trailer, and it happens before the underlying
                // output stream is closed.
                gZIPOutputStream.close();
            } catch (Throwable th4) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th5) {
                        th4.addSuppressed(th5);
                    }
                }
                throw th4;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e2) {
            // Failures to reach the host are reported as 500; these IOException subclasses are
            // matched before the general case below.
            MiscUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e2);
            return new BackendResponse(500, null, 0L);
        } catch (EncodingException | IOException e3) {
            // Any other failure while writing, including encoder errors, is reported as 400.
            MiscUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e3);
            return new BackendResponse(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        String str3 = MiscUtils.tagFor("CctTransportBackend");
        if (Log.isLoggable(str3, 4)) {
            Log.i(str3, String.format("Status Code: %d", Integer.valueOf(responseCode)));
        }
        MiscUtils.logDebug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        MiscUtils.logDebug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // The Location header is parsed as a URL, and nextRequestMillis stays 0 for redirects.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new BackendResponse(responseCode, new URL(headerField), 0L);
        }
        // Any other non-200 status returns just the code, without reading a body.
        if (responseCode != 200) {
            return new BackendResponse(responseCode, null, 0L);
        }
        BackendResponse backendResponse;
        try (InputStream inputStream = httpURLConnection.getInputStream()) {
            InputStream bodyStream;
            // The body is decompressed only when the server declares gzip; otherwise the raw
            // stream is parsed.
            if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                bodyStream = new GZIPInputStream(inputStream);
            } else {
                bodyStream = inputStream;
            }
            try {
                // Only nextRequestMillis is kept from the parsed response.
                backendResponse = new BackendResponse(responseCode, null,
                        LogResponseParser.parse(new BufferedReader(new InputStreamReader(bodyStream))).nextRequestMillis);
            } catch (Throwable th6) {
                if (bodyStream != null) {
                    try {
                        bodyStream.close();
                    } catch (Throwable th7) {
                        th6.addSuppressed(th7);
                    }
                }
                throw th6;
            }
            if (bodyStream != null) {
                bodyStream.close();
            }
        }
        return backendResponse;
    }

    @Override
    public S2 a(boolean flag) {
        // arg is the Ea instance; the flag passes through and the resulting S2 is returned.
        return Ea.b((Ea) arg, flag);
    }

}
