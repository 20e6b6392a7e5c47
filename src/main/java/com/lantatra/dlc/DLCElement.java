/*
 * Represents one downloadable content package: the constructor reads its JSON config, decides
 * whether cellular data may be used, and builds the manifest and the file download queue that
 * share that setting. init then either reports an already initialized manifest to the callback or
 * starts one manifest load, counting the attempt. download starts the queue only after the
 * manifest is initialized. stop and setComplete cancel the manifest timer and stop the queue, and
 * available stays false if construction failed.
 */
package com.lantatra.dlc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lantatra.dlc.connection.ConnectionChecker;
import com.lantatra.dlc.service.ServiceBroadcaster;

import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ManifestTimer;
import unnamed.StringBuilders;

public class DLCElement {
	
	public interface DLCElementCallback {
		public void onManifestReady(DLCElement dlc);
		public void onManifestError(DLCElement dlc, String id, int triesCount);
	}
	
	private final int RETRY_INIT_DELAY = 1000;
	
	ManifestTimer manifestTimer;
	String id;
	DLCQueueManager dlcQueue;
	boolean available;
	DLCManifest manifest;
	DLCElementCallback manifestHandler;
	ServiceBroadcaster broadcaster;
	Context context;
	boolean mustFetchManifestOnly;
	
	private int priority;
	private boolean forceUpdate;
	private boolean canUseCellularData;
	private ConnectionChecker connectionChecker;
	private JSONObject config;
	int currentManifestRetries;
	public boolean waitingManifestRetry;
	public int retryInitDelay = RETRY_INIT_DELAY;
	private int allowedManifestRetries;
	
	/**
	 * True only while the element is usable, fewer than allowedManifestRetries manifest loads have
	 * been started, and the queue has not reached its file retry limit; with a limit of 3, the
	 * third load started by init makes this false.
	 */
	public boolean canBeActive() {
		return this.available && this.currentManifestRetries < this.allowedManifestRetries && !this.dlcQueue.allowedFilesRetriesReached();
	}
	
	private boolean canLoadManifest() {
		// Prevents a second load while one is running, after the manifest is ready, or while a
		// retry is pending.
		return this.available && !this.manifest.isInitializing() && !this.manifest.IsInitialized() && !this.waitingManifestRetry;
	}
	
	private void throwInitException(String message) {
		String errorMessage = StringBuilders.concat("Cannot access config or metadata: ", message);
		// Reports through the broadcaster instead of throwing, so the constructor returns normally
		// with available still false.
		this.broadcaster.fatalError("com.lantatra.dlc.DLC_INIT_ERROR", errorMessage, -3, this.id);
	}
	
	public void download() {
		if (this.manifest.IsInitialized())
			this.dlcQueue.start();
	}
	
	public String getId() {
		return this.id;
	}
	
	public DLCManifest getManifest() {
		return this.manifest;
	}
	
	public int getPriority() {
		return this.priority;
	}

	public boolean hasMorePriorityThan(DLCElement otherDlc) {
		// A lower priority number ranks higher, and a null element always loses; priority 1
		// against 2 gives true, while equal priorities give false.
		return otherDlc == null ? true : this.priority < otherDlc.getPriority();
	}
	
	public void init() {		
		if (this.manifest.IsInitialized()) {
			this.manifestHandler.onManifestReady(this);
		}
		else if (this.canLoadManifest()) {
			// The attempt is counted before the load starts, so it counts even when the load
			// fails.
			this.currentManifestRetries++;
			this.manifest.load(new ManifestLoadCallback(this), forceUpdate);
		}
	}
	
	public boolean isAvailable() {
		return this.available;
	}
	
	public boolean mustFetchManifestOnly() {
		return this.mustFetchManifestOnly;
	}
	
	/**
	 * Lets canBeActive become true again after the limits were reached.
	 */
	public void resetRetriesCounters() {
		this.currentManifestRetries = 0;
		this.dlcQueue.resetFilesRetriesCounter();
	}
	public void resetRetriesTimers() {
		// Restores the retry delay to its starting value of 1000 before clearing the counters.
		this.retryInitDelay = RETRY_INIT_DELAY;
		this.resetRetriesCounters();
	}
	
	public void setComplete() {
		this.stop();
		this.manifest.deleteBakFiles();
	}
	
	public void setFilesPriority(Map<String, FileDownloadPriority> filesPriority) {
		this.dlcQueue.setFilesPriority(filesPriority);
	}
	
	public void setPause(boolean paused) {
		this.dlcQueue.setPause(paused);
	}
	
	public void stop() {
		this.available = false;
		// Clearing the timer field after cancelling it means a later stop skips the cancel.
		ManifestTimer manifestTimer = this.manifestTimer;
		Timer timer = manifestTimer.timer;
		if (timer != null) {
			timer.cancel();
			manifestTimer.timer = null;
		}
		this.dlcQueue.stop();
	}
		
	public DLCElement(Context context, ServiceBroadcaster dispatchFn, DLCData data, int allowedManifestRetries, DLCElementCallback manifestHandler, int filesRetries, DLCQueueManager.QueueHandler dlcHandler, ConnectionChecker connectionChecker) {
		this.context = context;
		this.broadcaster = dispatchFn;
		this.id = data.getId();
		this.priority = data.getPriority();
		this.available = false;
		this.manifestHandler = manifestHandler;
		this.allowedManifestRetries = allowedManifestRetries;
		this.forceUpdate = data.mustForceUpdate();
		this.mustFetchManifestOnly = data.mustFetchManifestOnly();
		this.connectionChecker = connectionChecker;
		
		try {
			this.config = new JSONObject(data.getConfig());
			// A config key takes precedence; otherwise the app's manifest meta-data decides, and
			// missing meta-data means false.
			if (this.config.has("allowCellularAccess"))
				this.canUseCellularData = this.config.getBoolean("allowCellularAccess");
			else {
				ApplicationInfo appInfo = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
				this.canUseCellularData = appInfo.metaData != null && appInfo.metaData.getBoolean("DLCAllowsCellularAccess");
			}
			this.manifest = new DLCManifest(this.context, this.broadcaster, this.id, this.config, this.canUseCellularData, this.connectionChecker);
			this.dlcQueue = new DLCQueueManager(this.context, this.broadcaster, filesRetries, this.canUseCellularData, this.connectionChecker);
			this.dlcQueue.setHandler(dlcHandler);
			this.manifestTimer = new ManifestTimer();
			// Set only after every step above has succeeded; any caught exception leaves the
			// element unavailable.
			this.available = true;
		}
		catch (JSONException e) {
			this.throwInitException(e.getMessage());
		} catch (PackageManager.NameNotFoundException e) {
			this.throwInitException(e.getMessage());
		} catch (DLCManifest.InitializationException e) {
			this.throwInitException(e.getMessage());
		} 		
	}
}
