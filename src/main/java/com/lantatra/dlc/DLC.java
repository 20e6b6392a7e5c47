/*
 * Tracks downloadable content (DLC) for a Unity bridge and resolves file paths against both the
 * app's bundled assets and a DLC folder on external storage. initContext must run first: it reads
 * a manifest flag, indexes files already on disk, registers broadcast receivers for service
 * events, creates the Downloader and the registered-DLC list. start and fetchManifest go through
 * processDlc, which records a DLCData entry per id and hands the whole list to the downloader
 * again. resolvePath and getDirectoryListing read the asset caches and the file index, which maps
 * paths relative to the DLC folder to absolute paths and is updated through indexFile and
 * removeFile.
 */
package com.lantatra.dlc;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lantatra.dlc.downloader.Downloader;
import com.lantatra.dlc.service.ServiceBroadcaster;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import unnamed.StringBuilders;
import unnamed.ReceiverRegistry;
import unnamed.DebugLog;
import unnamed.ReceiverDispatcher;
import unnamed.UnityBridgeBase;
import unnamed.MiscUtils2;

public class DLC extends UnityBridgeBase {
    public static final int ALREADY_STARTED_ERROR = -2;
    private static final String BUNDLED_FILES_PREFIX = "app:";
    public static final int CHECKSUM_ERROR = -12;
    public static final int CONFIG_ERROR = -3;
    public static final String DLC_PREFERENCES = "dlc-preferences";
    private static final String FILES_PREFIX = "file:";
    public static final int FILE_NOT_FOUND = -13;
    public static final int MANIFEST_IO_ERROR = -6;
    public static final int MANIFEST_JSON_ERROR = -7;
    public static final int MANIFEST_MISSING_ERROR = -5;
    public static final int METADATA_ERROR = -4;
    public static final int NOT_STARTED_ERROR = -11;
    public static final int NO_CONTEXT_ERROR = -9;
    public static final int NO_SPACE_ERROR = -8;
    public static final String NO_SPACE_ERROR_MSG = "No space left on device";
    public static final int NO_WIFI_ERROR = -10;
    private boolean addFilePrefix;
    /**
     * Keys are paths relative to the external DLC folder, values are absolute paths; access is
     * synchronized on the map itself.
     */
    private Map<String, String> dlcFilesIndex;
    private BroadcastReceiver dlcServiceReceiver;
    /**
     * Created as a synchronized list in initContext, so it is null before that call; iteration
     * still locks it explicitly.
     */
    private List<DLCData> dlcsData;
    private Downloader downloader;
    public String packageName;
    private boolean performedMigration;
    private Map<String, String[]> bundleFolderLists = new HashMap<String, String[]>();
    /**
     * Per-DLC map of file name to priority; this instance is the one passed to
     * Downloader.createDownloader.
     */
    private Map<String, Map<String, FileDownloadPriority>> dlcFilesPriorities = new HashMap<String, Map<String, FileDownloadPriority>>();
    /**
     * Caches asset lookups by full asset path: true when the asset opened, false after an
     * IOException, so each path is probed at most once.
     */
    private Map<String, Boolean> bundleFiles = new HashMap<String, Boolean>();

    /**
     * Bundled files always get "app:"; files on disk get "file:" only when the DLCAddFilePrefix
     * metadata flag was true, otherwise no prefix.
     */
    private String getFilePrefix(boolean bundled) {
        if (bundled) {
            return BUNDLED_FILES_PREFIX;
        }
        return this.addFilePrefix ? FILES_PREFIX : "";
    }

    /**
     * Recurses through subfolders and indexes only regular files, so folders themselves never
     * appear in the index.
     */
    private void indexDLCFile(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                indexDLCFile(f);
            }
        } else {
            indexFile(file);
        }
    }

    private void indexDLCFiles() {
        // Replaces any previous index, so files indexed before this call are dropped.
        this.dlcFilesIndex = StringBuilders.createMap();
        File dlcStorage = new File(Tools.getExternalDLCPath(getActivity()), "");
        if (dlcStorage.exists()) {
            indexDLCFile(dlcStorage);
        }
    }

    public final void indexFile(String filePath) {
        // Strips the DLC root plus a slash to form the key; with root "/s/dlc" the file
        // "/s/dlc/lvl/a.png" is stored as "lvl/a.png" mapped to its absolute path.
        String fileName = filePath.replace(Tools.getExternalDLCPath(getActivity()).getAbsolutePath() + "/", "");
        DebugLog.log("Indexed DLC file: %s->%s", fileName, filePath);
        synchronized (this.dlcFilesIndex) {
            this.dlcFilesIndex.put(fileName, filePath);
        }
    }

    /**
     * Normalizes the id first, so a null id matches an entry registered under the default id.
     */
    private boolean isRegistered(String dlcId) {
        boolean found;
        synchronized (this.dlcsData) {
            Iterator<DLCData> it = this.dlcsData.iterator();
            String registeredId = DLCData.generateId(dlcId);
            while (true) {
                if (it.hasNext()) {
                    if (it.next().getId().equals(registeredId)) {
                        found = true;
                        break;
                    }
                } else {
                    found = false;
                    break;
                }
            }
        }
        return found;
    }

    private List<String> listDLCDir(String dir) {
        // Adds a trailing separator so "/s/dlc/img" matches only files inside that folder and not
        // ones in "/s/dlc/img2".
        String suffix = dir.endsWith(File.separator) ? "" : File.separator;
        StringBuilder builder = MiscUtils2.newBuilder(dir);
        builder.append(suffix);
        String prefixedDir = builder.toString();
        List<String> ret = new ArrayList<>();
        synchronized (this.dlcFilesIndex) {
            // Iterates a copy of the values taken under the lock; the values are absolute paths,
            // so dir must be absolute too.
            for (String indexFile : (String[]) this.dlcFilesIndex.values().toArray(new String[0])) {
                if (indexFile.startsWith(prefixedDir)) {
                    ret.add(String.valueOf(getFilePrefix(false)) + indexFile);
                }
            }
        }
        return ret;
    }

    public final void notifyDLCErrorEvent(String msg, int code, String id, String data) {
        // Reports the error to the Unity side asynchronously under the event name
        // "event_dlc_init_error", passing message, code, DLC id and event data.
        asyncFlashCall(null, null, "onDLCErrorEventReceived", "event_dlc_init_error", msg, Integer.valueOf(code), id, data);
    }

    private void performDataMigration() {
        // The flag makes migration run at most once per DLC instance, however many DLCs are
        // processed.
        if (!this.performedMigration) {
            new MigrationTool(getActivity()).start();
            this.performedMigration = true;
        }
    }

    private void processAppDescriptor() {
        this.addFilePrefix = false;
        try {
            // Without GET_META_DATA, metaData is not filled in. If the package lookup throws, the
            // flag stays false.
            Bundle metaData = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                this.addFilePrefix = metaData.getBoolean("DLCAddFilePrefix");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("ANE", String.format(e.getMessage()), e);
        }
    }

    /**
     * When unregister is true the old entry for the id is removed first, so a forced update leaves
     * one entry per id rather than two.
     */
    private void registerDlc(String dlcId, String dlcConfig, int dlcPriority, boolean forceUpdate, boolean unregister, boolean fetchManifestOnly) {
        if (unregister) {
            unregisterDlc(dlcId);
        }
        synchronized (this.dlcsData) {
            this.dlcsData.add(new DLCData(dlcId, dlcConfig, dlcPriority, forceUpdate, fetchManifestOnly));
        }
    }

    private void registerServiceActions() {
        // Guards against registering the same receiver twice; unregisterServiceActions resets the
        // field so registration can happen again.
        if (this.dlcServiceReceiver != null) {
            DebugLog.log("DLC.registerServiceActions - receiver already registered!");
            return;
        }
        this.dlcServiceReceiver = new ReceiverDispatcher(this, 1);
        // When both the device and the app's target SDK are at least 34, the nine actions are
        // registered through ReceiverRegistry; otherwise the same nine go straight to
        // registerReceiver. One receiver instance handles all of them.
        if (Build.VERSION.SDK_INT >= 34 && getActivity().getApplicationInfo().targetSdkVersion >= 34) {
            ReceiverRegistry.register(getActivity(), this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_INIT_ERROR"));
            ReceiverRegistry.register(getActivity(), this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_MANIFEST_READY"));
            ReceiverRegistry.register(getActivity(), this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_MANIFEST_ERROR"));
            ReceiverRegistry.register(getActivity(), this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FILE_READY"));
            ReceiverRegistry.register(getActivity(), this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FILE_ERROR"));
            ReceiverRegistry.register(getActivity(), this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FINISH"));
            ReceiverRegistry.register(getActivity(), this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_STOP"));
            ReceiverRegistry.register(getActivity(), this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FILE_ADDED"));
            ReceiverRegistry.register(getActivity(), this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FILE_DELETED"));
            return;
        }
        getActivity().registerReceiver(this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_INIT_ERROR"));
        getActivity().registerReceiver(this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_MANIFEST_READY"));
        getActivity().registerReceiver(this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_MANIFEST_ERROR"));
        getActivity().registerReceiver(this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FILE_READY"));
        getActivity().registerReceiver(this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FILE_ERROR"));
        getActivity().registerReceiver(this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FINISH"));
        getActivity().registerReceiver(this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_STOP"));
        getActivity().registerReceiver(this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FILE_ADDED"));
        getActivity().registerReceiver(this.dlcServiceReceiver, new IntentFilter("com.lantatra.dlc.DLC_FILE_DELETED"));
    }

    /**
     * Takes the relative key used by indexFile, not an absolute path; an unknown key is ignored
     * without logging.
     */
    public final void removeFile(String path) {
        String filePath;
        synchronized (this.dlcFilesIndex) {
            filePath = this.dlcFilesIndex.remove(path);
        }
        if (filePath != null) {
            DebugLog.log("Removed DLC file: %s->%s", path, filePath);
        }
    }

    private void startDLCService() {
        // Each entry goes in as its JSON text, and the whole registered list is sent on every
        // call, not just the newest DLC.
        JSONArray dlcsArray = new JSONArray();
        synchronized (this.dlcsData) {
            for (DLCData dlc : this.dlcsData) {
                dlcsArray.put(dlc.toString());
            }
        }
        this.downloader.start(dlcsArray);
    }

    public final void stop() {
        this.downloader.stop();
        // Clears the per-file priorities so setFileDownloadPriority accepts new values for the
        // same files after a restart.
        this.dlcFilesPriorities.clear();
    }

    /**
     * Expects an id already normalized by DLCData.generateId, since it compares against stored ids
     * directly.
     */
    public final void unregisterDlc(String dlcId) {
        synchronized (this.dlcsData) {
            int oldIndex = 0;
            while (oldIndex < this.dlcsData.size() && !this.dlcsData.get(oldIndex).getId().equals(dlcId)) {
                oldIndex++;
            }
            try {
                // When no id matched, oldIndex equals the list size and remove throws; the
                // exception is caught and logged, and the unregistered message is still logged.
                this.dlcsData.remove(oldIndex);
            } catch (Exception exception) {
                DebugLog.error("unregisterDlc failed for dlc id %s, this is part of a wrong flow", dlcId);
                exception.printStackTrace();
            }
            DebugLog.log("%s dlc unregistered", dlcId);
        }
    }

    private synchronized void unregisterServiceActions() {
        if (this.dlcServiceReceiver != null) {
            try {
                // One unregisterReceiver call removes the receiver for every filter it was
                // registered with; if it was not registered, the IllegalArgumentException is only
                // logged.
                getActivity().unregisterReceiver(this.dlcServiceReceiver);
            } catch (IllegalArgumentException ex) {
                DebugLog.error(ex.toString());
            }
            this.dlcServiceReceiver = null;
        }
    }

    public DLC() {
        // The names registered here match the public methods the bridge exposes: start,
        // resolvePath, getDirectoryListing, setFileDownloadPriority and fetchManifest.
        this.generateResponseObject = true;
        DebugLog.log("DLC.DLC()");
        registerFunction("start");
        registerFunction("resolvePath");
        registerFunction("getDirectoryListing");
        registerFunction("setFileDownloadPriority");
        registerFunction("fetchManifest");
    }

    public void dispose() {
        unregisterServiceActions();
    }

    public void fetchManifest(String dlcId) {
        DebugLog.log("DLC.fetchManifest()");
        // Registers the DLC with default config and priority 0, no forced update, and
        // fetchManifestOnly set, then restarts the service like start does.
        processDlc(dlcId, null, 0, false, true);
    }

    public List<String> getDirectoryListing(String folder) {
        List<String> contents = new ArrayList<>();
        // Only one trailing slash is removed, so "img/" and "img" share a cache entry.
        if (folder.endsWith("/")) {
            folder = folder.substring(0, folder.length() - 1);
        }
        try {
            // The asset listing per folder is cached for the life of this object, so assets are
            // listed once per folder.
            String[] files = this.bundleFolderLists.get(folder);
            if (files == null) {
                files = getActivity().getAssets().list(folder);
                this.bundleFolderLists.put(folder, files);
            }
            // The empty folder means the asset root; for folder "img" and asset "a.png" the entry
            // is "app:/img/a.png", and for the root it is "app:/a.png".
            String root = folder.length() == 0 ? "" : String.valueOf(folder) + "/";
            for (String file : files) {
                contents.add(String.valueOf(getFilePrefix(true)) + "/" + root + file);
            }
        } catch (IOException ex) {
            DebugLog.log("Error listing files in package at %s. %s", folder, ex.getMessage());
        }
        // DLC files are appended even when listing assets failed, and they use the on-disk prefix
        // rather than "app:".
        contents.addAll(listDLCDir(String.valueOf(Tools.getExternalDLCPath(getActivity())) + "/" + folder));
        return contents;
    }

    public void initContext() {
        processAppDescriptor();
        indexDLCFiles();
        registerServiceActions();
        this.packageName = getActivity().getPackageName();
        this.downloader = Downloader.createDownloader(getActivity(), this.dlcFilesPriorities);
        this.dlcsData = Collections.synchronizedList(new ArrayList());
    }

    public void onStart() {
        startDLCService();
    }

    public void processDlc(String dlcId, String dlcConfig, int dlcPriority, boolean forceUpdate, boolean fetchManifestOnly) {
        performDataMigration();
        String id = DLCData.generateId(dlcId);
        Object[] logArgs = new Object[3];
        logArgs[0] = id;
        logArgs[1] = dlcConfig != null ? dlcConfig : DLCData.DEFAULT_CONFIG;
        logArgs[2] = Integer.valueOf(dlcPriority);
        DebugLog.log("processing dlc (%s, %s, %d)", logArgs);
        boolean dlcAlreadyRegistered = isRegistered(id);
        // A second start for an already registered id is rejected with ALREADY_STARTED_ERROR
        // unless forceUpdate is set, in which case the old entry is replaced.
        if (!forceUpdate && dlcAlreadyRegistered) {
            notifyDLCErrorEvent("DLC already started", ALREADY_STARTED_ERROR, id, ServiceBroadcaster.generateEventData());
            DebugLog.error("%s dlc already started", id);
            return;
        }
        registerDlc(id, dlcConfig, dlcPriority, forceUpdate, dlcAlreadyRegistered, fetchManifestOnly);
        Object[] registeredLogArgs = new Object[2];
        registeredLogArgs[0] = id;
        registeredLogArgs[1] = forceUpdate ? "[FORCED]" : "";
        DebugLog.log("%s dlc registered %s", registeredLogArgs);
        // Runs after registration so the downloader receives the list that includes this DLC.
        startDLCService();
    }

    public String resolvePath(String path, boolean isInitialResourceCheck) {
        // For "img/a.png" the file name is "a.png" and the asset folder is "img"; a path without a
        // slash is looked up at the asset root.
        String[] components = path.split("/");
        int length = components.length;
        String fileName = components[Math.max(0, length - 1)];
        String packageFile = doFindInPackage(components.length == 1 ? "" : path.substring(0, path.lastIndexOf("/")), fileName);
        // A file found in the DLC index wins over a bundled asset when isInitialResourceCheck is
        // set; otherwise the index is consulted only when the asset is missing.
        if (packageFile == null || isInitialResourceCheck) {
            String filePath = null;
            synchronized (this.dlcFilesIndex) {
                // Looks up the whole relative path, matching the keys built by indexFile.
                filePath = this.dlcFilesIndex.get(path);
            }
            if (filePath != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(getFilePrefix(false));
                builder.append(filePath);
                return builder.toString();
            }
        }
        return packageFile;
    }

    public void setFileDownloadPriority(String dlcUid, String fileName, int priority) {
        // Creates the per-DLC map on first use for that DLC.
        if (!this.dlcFilesPriorities.containsKey(dlcUid)) {
            this.dlcFilesPriorities.put(dlcUid, new HashMap<>());
        }
        Map<String, FileDownloadPriority> dlcPriorities = this.dlcFilesPriorities.get(dlcUid);
        // The first priority set for a file is kept; later calls for the same DLC and file do
        // nothing until stop clears the map.
        if (dlcPriorities.containsKey(fileName)) {
            return;
        }
        dlcPriorities.put(fileName, FileDownloadPriority.create(fileName, priority));
        // The downloader is told to refresh only when a new priority was actually added.
        this.downloader.updateFilesPriority();
    }

    public void start(String dlcId, String dlcConfig, int dlcPriority, boolean forceUpdate) {
        DebugLog.log("DLC.start()");
        processDlc(dlcId, dlcConfig, dlcPriority, forceUpdate, false);
    }

    private String doFindInPackage(String path, String fileName) {
        String root = path.isEmpty() ? "" : String.valueOf(path) + "/";
        StringBuilder builder = new StringBuilder();
        builder.append(root);
        builder.append(fileName);
        String fullPath = builder.toString();
        try {
            if (!this.bundleFiles.containsKey(fullPath)) {
                // Opening and closing the asset tests that it exists without reading it; a missing
                // asset throws IOException, handled below.
                getActivity().getAssets().open(fullPath).close();
                this.bundleFiles.put(fullPath, true);
            }
            if (this.bundleFiles.get(fullPath).booleanValue()) {
                // Builds "app:/img/a.png" for path "img", or "app:/a.png" when path is empty.
                return String.valueOf(getFilePrefix(true)) + (path.length() == 0 ? path : "/" + path) + "/" + fileName;
            }
            return null;
        } catch (IOException ex) {
            DebugLog.log("Error finding file %s/%s in package. %s", path, fileName, ex.getMessage());
            // Caches the miss so later lookups of the same path return null without touching the
            // assets again.
            this.bundleFiles.put(fullPath, false);
            return null;
        }
    }

    private void indexFile(File file) {
        indexFile(file.getAbsolutePath());
    }
}
