/*
 * The constructor settles the base and manifest URLs. load() checks the connection and starts a
 * DownloadTask into a temp file, and its completion arrives in onDownloaded(). That either parses
 * and promotes the temp file and calls ready(), or calls fail(), which falls back to the kept
 * manifest unless forceUpdate is set. ready() works out the removed files from the .bak copy and
 * broadcasts the size still to download, while fail() broadcasts a fatal error. The initializing
 * flag rejects overlapping loads, and both ready() and fail() clear it.
 */
package com.lantatra.dlc;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lantatra.dlc.connection.ConnectionChecker;
import com.lantatra.dlc.service.ServiceBroadcaster;
import com.lantatra.dlc.task.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugLog;

/**
 * The file list of one DLC. The config names the content server: "url" is the base URL of the
 * DLC's files, and "manifest" the manifest's name below it ("manifest.json" when absent). The
 * manifest is a JSON object whose "files" array holds one object per file: "name" (path below the
 * DLC root, also its path below the base URL unless "url" is given), "checksum" (MD5 hex) and
 * "size" (bytes).
 *
 * The fetched manifest is kept in the app's files folder. The copy of the last completed one is
 * kept as ".bak" until the new one completes; the files it lists that the new one no longer lists
 * are the old files to remove. A manifest-only fetch is kept apart and changes neither. A config
 * without "url" uses the URL last given for the same id.
 */
public class DLCManifest {

    /**
     * Thrown by the constructor when no URL is known and no manifest is kept, or when the URL is
     * malformed.
     */
    public static class InitializationException extends Exception {
        public InitializationException(String message) {
            super(message);
        }
    }

    /**
     * One file of the manifest.
     */
    public static class Entry {
        public final String name;
        /**
         * Absolute when a base URL is known; otherwise the manifest's url, or the encoded name, as
         * it stands.
         */
        public final String url;
        /**
         * Null when the manifest omits it or gives null, which turns off the forced re-download
         * check for this file.
         */
        public final String checksum;
        /**
         * 0 when the manifest omits it.
         */
        public final long size;

        Entry(String name, String url, String checksum, long size) {
            this.name = name;
            this.url = url;
            this.checksum = checksum;
            this.size = size;
        }
    }

    private static final String MANIFESTS_FOLDER = "dlc-manifests";
    private static final String MANIFESTS_PREFERENCES = "dlc-manifests";
    private static final String DEFAULT_MANIFEST_NAME = "manifest.json";

    private final Context context;
    private final ServiceBroadcaster broadcaster;
    private final String id;
    private final boolean allowCellularData;
    private final ConnectionChecker connectionChecker;
    private final String manifestName;
    /**
     * Null only when the config gave no URL and none was stored for this id.
     */
    private String baseUrl;
    private String manifestUrl;
    /**
     * initializing is true from the start of load() until ready() or fail(); initialized becomes
     * true on the first ready() and is never reset.
     */
    private boolean initializing;
    private boolean initialized;
    private List<Entry> files = new ArrayList<>();
    private List<String> removedFiles = new ArrayList<>();

    public DLCManifest(Context context, ServiceBroadcaster broadcaster, String id, JSONObject config, boolean allowCellularData, ConnectionChecker connectionChecker) throws InitializationException {
        this.context = context;
        this.broadcaster = broadcaster;
        this.id = id;
        this.allowCellularData = allowCellularData;
        this.connectionChecker = connectionChecker;
        this.manifestName = config.optString("manifest", DEFAULT_MANIFEST_NAME);

        SharedPreferences prefs = context.getSharedPreferences(MANIFESTS_PREFERENCES, Context.MODE_PRIVATE);
        // isNull is true for both a missing key and JSON null, so either one reads the stored URL
        // instead.
        String url = config.isNull("url") ? null : config.optString("url", null);
        if (url != null) {
            // commit() writes at once, so a later instance for the same id can use this URL.
            prefs.edit().putString(id, url).commit();
        } else {
            url = prefs.getString(id, null);
        }
        // A kept manifest alone is enough, since load() then falls back to it.
        if (url == null && !getManifestFile().exists()) {
            throw new InitializationException("no content url for dlc " + id);
        }
        if (url != null) {
            // The trailing slash matters: new URL(base, name) replaces the last path segment, so a
            // base ending in /dlc would resolve to /manifest.json instead of /dlc/manifest.json.
            this.baseUrl = url.endsWith("/") ? url : url + "/";
            try {
                this.manifestUrl = new URL(new URL(this.baseUrl), this.manifestName).toString();
            } catch (MalformedURLException e) {
                throw new InitializationException(e.getMessage());
            }
        }
    }

    private File getManifestsFolder() {
        return new File(context.getFilesDir(), MANIFESTS_FOLDER);
    }

    File getManifestFile() {
        return new File(getManifestsFolder(), id + ".json");
    }

    private File getBakFile() {
        return new File(getManifestsFolder(), id + ".json.bak");
    }

    /**
     * Where a manifest-only fetch puts the manifest, so the kept one stays the base of the next
     * download.
     */
    private File getFetchedFile() {
        return new File(getManifestsFolder(), id + ".fetched.json");
    }

    private File getTmpFile() {
        return new File(getManifestsFolder(), id + ".json.download");
    }

    public boolean isInitializing() {
        return initializing;
    }

    public boolean IsInitialized() {
        return initialized;
    }

    public List<Entry> getFiles() {
        return files;
    }

    public List<String> getRemovedFiles() {
        return removedFiles;
    }

    /**
     * Fetches the manifest from the content server. Without forceUpdate, a failed fetch falls back
     * to the copy kept from an earlier fetch.
     */
    public void load(ManifestLoadCallback callback, boolean forceUpdate) {
        // A call made during a load is ignored, and its callback is never called.
        if (initializing) {
            return;
        }
        initializing = true;
        if (manifestUrl == null) {
            // forceUpdate is passed as false here, so a kept manifest is used even when an update
            // was forced.
            fail(callback, false, "no content url for dlc " + id, DLC.CONFIG_ERROR);
            return;
        }
        // Only refused when a connection exists; with no connection this check is skipped and the
        // download is attempted.
        if (connectionChecker.isConnected() && !allowCellularData && !connectionChecker.supportsNetworkType(ConnectionChecker.NETWORK_TYPE.WIFI)) {
            fail(callback, forceUpdate, "Wifi connection not available and cellular data is not allowed", DLC.NO_WIFI_ERROR);
            return;
        }
        File tmp = getTmpFile();
        tmp.getParentFile().mkdirs();
        // Removes any partial file left by an earlier attempt.
        tmp.delete();
        DebugLog.info("dlc - %s loading manifest %s", id, manifestUrl);
        new DownloadTask(tmp.getAbsolutePath(), (result, errorMessage, errorCode) -> onDownloaded(callback, forceUpdate, result, errorMessage, errorCode)).execute(manifestUrl);
    }

    final void onDownloaded(ManifestLoadCallback callback, boolean forceUpdate, boolean result, String errorMessage, int errorCode) {
        File tmp = getTmpFile();
        if (!result) {
            tmp.delete();
            // File-not-found becomes a missing-manifest error, out-of-space is kept as it is, and
            // every other code becomes a manifest I/O error.
            if (errorCode == DLC.FILE_NOT_FOUND) {
                errorCode = DLC.MANIFEST_MISSING_ERROR;
            } else if (errorCode != DLC.NO_SPACE_ERROR) {
                errorCode = DLC.MANIFEST_IO_ERROR;
            }
            fail(callback, forceUpdate, errorMessage != null ? errorMessage : "Cannot load manifest " + manifestUrl, errorCode);
            return;
        }
        try {
            // parse() throws before the assignment, so a bad manifest leaves files as it was.
            files = parse(tmp);
        } catch (IOException | JSONException e) {
            tmp.delete();
            fail(callback, forceUpdate, "Wrong manifest " + manifestUrl + ": " + e.getMessage(), DLC.MANIFEST_JSON_ERROR);
            return;
        }
        // A manifest-only fetch leaves the kept manifest and the .bak untouched.
        if (callback.mustFetchManifestOnly()) {
            File fetched = getFetchedFile();
            fetched.delete();
            tmp.renameTo(fetched);
            ready(callback, fetched);
            return;
        }
        File current = getManifestFile();
        // The first completed manifest is moved to .bak; while a .bak exists, later ones simply
        // replace the current copy. Example: with A kept and no .bak, fetching B gives .bak A and
        // current B; fetching C before deleteBakFiles() gives .bak A and current C.
        if (current.exists()) {
            if (getBakFile().exists()) {
                current.delete();
            } else {
                current.renameTo(getBakFile());
            }
        }
        tmp.renameTo(current);
        ready(callback, current);
    }

    private void fail(ManifestLoadCallback callback, boolean forceUpdate, String errorMessage, int errorCode) {
        File current = getManifestFile();
        // Without forceUpdate, a readable kept manifest turns the error into a normal ready(), and
        // the error is only logged.
        if (!forceUpdate && current.exists()) {
            try {
                files = parse(current);
                DebugLog.info("dlc - %s manifest not loaded (%s), using the kept copy", id, errorMessage);
                ready(callback, current);
                return;
            } catch (IOException | JSONException e) {
                DebugLog.error("dlc - %s kept manifest is unreadable. %s", id, e.getMessage());
            }
        }
        // An unreadable kept copy also falls through to here.
        initializing = false;
        broadcaster.fatalError("com.lantatra.dlc.DLC_MANIFEST_ERROR", errorMessage, errorCode, manifestName, current.getAbsolutePath(), id);
        callback.onError(errorMessage, errorCode);
    }

    private void ready(ManifestLoadCallback callback, File manifestFile) {
        // Compares against the .bak from the previous base, not the replaced current copy.
        removedFiles = findRemovedFiles();
        initializing = false;
        initialized = true;
        long size = 0;
        int count = 0;
        for (Entry entry : files) {
            // Example: entries of 10, 20 and 30 bytes where only the 20-byte file exists with a
            // matching checksum give size 40 and files 2.
            if (mustDownload(entry)) {
                size += entry.size;
                count++;
            }
        }
        Map<String, Object> data = new HashMap<>();
        data.put("size", size);
        data.put("files", count);
        broadcaster.dispatchEvent("com.lantatra.dlc.DLC_MANIFEST_READY", manifestName, manifestFile.getAbsolutePath(), id, data);
        callback.onLoaded();
    }

    private List<String> findRemovedFiles() {
        List<String> removed = new ArrayList<>();
        File bak = getBakFile();
        // Without a .bak nothing counts as removed. Names are compared exactly, so a file listed
        // again under the same name is not removed even when its checksum changed.
        if (bak.exists()) {
            Set<String> names = new HashSet<>();
            for (Entry entry : files) {
                names.add(entry.name);
            }
            try {
                for (Entry old : parse(bak)) {
                    if (!names.contains(old.name)) {
                        removed.add(old.name);
                    }
                }
            } catch (IOException | JSONException e) {
                // The .bak is parsed in full before any comparison, so an unreadable one gives an
                // empty list.
                DebugLog.error("dlc - %s previous manifest is unreadable. %s", id, e.getMessage());
            }
        }
        return removed;
    }

    private List<Entry> parse(File file) throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(Tools.fileToByteArray(file), "UTF-8"));
        JSONArray array = json.getJSONArray("files");
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String name = item.getString("name");
            String checksum = item.isNull("checksum") ? null : item.getString("checksum");
            // Without its own url, the entry's path is the name with each segment percent-encoded
            // and the slashes kept, so "maps/level 1.dat" becomes "maps/level%201.dat".
            String url = item.isNull("url") ? Uri.encode(name, "/") : item.getString("url");
            if (baseUrl != null) {
                // Relative urls resolve against the base, and an absolute url in the manifest
                // replaces it.
                url = new URL(new URL(baseUrl), url).toString();
            }
            entries.add(new Entry(name, url, checksum, item.optLong("size", 0)));
        }
        return entries;
    }

    /**
     * True when the kept file was downloaded with another checksum than the manifest's.
     */
    public boolean mustForceDownload(Entry entry) {
        // The preferences hold, under each file name, the checksum it was downloaded with; the
        // comparison ignores case, so a stored "ABC" does not force a download against "abc".
        String cached = context.getSharedPreferences(DLC.DLC_PREFERENCES, Context.MODE_PRIVATE).getString(entry.name, null);
        // A missing stored checksum or manifest checksum never forces a download.
        return cached != null && entry.checksum != null && !cached.equalsIgnoreCase(entry.checksum);
    }

    private boolean mustDownload(Entry entry) {
        // A file counts toward the download when it is missing from the external DLC path or its
        // checksum is stale.
        return !new File(Tools.getExternalDLCPath(context), entry.name).exists() || mustForceDownload(entry);
    }

    public void deleteBakFiles() {
        // With the .bak gone, the next completed manifest becomes the new base for finding removed
        // files.
        getBakFile().delete();
        getTmpFile().delete();
    }
}
