package com.lantatra.dlc;

import android.content.Context;

import com.lantatra.dlc.connection.ConnectionChecker;
import com.lantatra.dlc.service.ServiceBroadcaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DebugLog;

/**
 * Keeps pending DLCs ordered by ascending priority number and downloads only one active DLC at a
 * time.
 */
public class DLCElementsHandler {
	
	public static final int ALLOWED_MANIFEST_RETRIES = 3;
	public static final int ALLOWED_FILES_RETRIES = 4;
	
	/** Interface to communicate when all downloads are completed */
	public interface DownloadFileHandler {
		public void onDLCsCompleted();
	}
	
	DLCElement activeDlc;
	private DownloadFileHandler downloadedFileHandler;
	private final List<DLCElement> dlcs;
	Context context;
	ServiceBroadcaster broadcaster;
	private ConnectionChecker connectionChecker;
	
	public DLCElementsHandler(Context context, ServiceBroadcaster dispatchFn, DownloadFileHandler downloadedHandler, ConnectionChecker connectionChecker) {
		this.context = context;
		this.broadcaster = dispatchFn;
		this.downloadedFileHandler = downloadedHandler;
		// Iteration over a synchronizedList still needs a manual lock on the list, which every
		// loop below takes.
		this.dlcs = Collections.synchronizedList(new ArrayList<DLCElement>());
		this.connectionChecker = connectionChecker;
	}
	
	private boolean canBeAdded(DLCData data) {
		// Only add dlc if mustForceUpdate is true or if the dlc is not already added
		if (data.mustForceUpdate())
			return true;
				
		String dlcId = data.getId();
		boolean canBeAdded = true;
		
		synchronized(this.dlcs) {
			Iterator<DLCElement> itr = this.dlcs.iterator();
			while (itr.hasNext() && canBeAdded) {
				DLCElement dlc = itr.next();
				if (dlc.getId().equals(dlcId)) {
					canBeAdded = false;
				}
			}
		}
		
		return canBeAdded;
	}

	/**
	 * This method searches the active dlc and continues with its download
	 */
	final void continueDownload() {
		this.searchActiveDLC();
		this.downloadActiveDLC();
	}
	
	/**
	 * This method starts the download for the active DLC
	 */
	final void downloadActiveDLC() {
		if (this.activeDlc != null) {
			this.activeDlc.setPause(false);
			this.activeDlc.download();
		}
	}
	
	/**
	 * This method dispatches a DLC_FINISH event and stops any further download for the completed dlc.
	 * Moreover, it removes the dlc from the pending dlcs array.
	 * In the end, if other dlcs are available, downloading is continued for them;
	 * otherwise, it notifies the downloaded file handler.
	 *  
	 * @param id Identifier of the completed dlc
	 * 
	 */
	final synchronized void finalizeDLC(String id) {
		DebugLog.log("%s dlc completed!", id);
		DLCElement dlc;
		int remainingDlcs;
		
		// Sent even when the id is no longer held.
		this.broadcaster.dispatchEvent("com.lantatra.dlc.DLC_FINISH", null, 0, id);
		
		dlc = this.getDlc(id);
		if (dlc != null) {
			dlc.setComplete();
			this.removeDLC(dlc);
		}
		
		// Counts only available elements, so stopped ones left in the list are ignored.
		remainingDlcs = this.getRemainingDlcs();
		if (remainingDlcs > 0) {
			DebugLog.log("%d remaining DLCs", remainingDlcs);
			this.continueDownload();
		}
		else {
			DebugLog.log("No DLCs available");
			this.downloadedFileHandler.onDLCsCompleted();
		}		
	}
	
	private DLCElement getDlc(String id) {
		DLCElement dlc = null;
		synchronized (this.dlcs) {
			Iterator<DLCElement> itr = this.dlcs.iterator();
			while (dlc == null && itr.hasNext()) {
				DLCElement _dlc = itr.next();
				if (_dlc.getId().equals(id))
					dlc = _dlc;
			}
		}
		
		return dlc;
	}
	
	private int getRemainingDlcs() {
		int remainingDlcs = 0;
		synchronized (this.dlcs) {
			Iterator<DLCElement> itr = this.dlcs.iterator();
			while (itr.hasNext()) {
				DLCElement dlc = itr.next();
				if (dlc.isAvailable())
					remainingDlcs++;
			}
		}
		
		return remainingDlcs;
	}
	
	/**
	 * This method inserts a DLC into the pending dlcs array according with its priority
	 * 
	 * @param dlc The dlc to insert
	 */
	private void insertByPriority(DLCElement dlc) {
		synchronized (this.dlcs) {
			boolean positionFound = false;
			int i = 0;
			Iterator<DLCElement> itr = this.dlcs.iterator();
			while (itr.hasNext() && !positionFound) {
				DLCElement _dlc = itr.next();
				// Skips entries with a strictly smaller number, so the new one goes before equal
				// ones. Priorities [1,3,5] with a new 3 insert at index 1, giving [1,3new,3,5].
				if (_dlc.hasMorePriorityThan(dlc))
					i++;
				else 
					positionFound = true;
			}
			
			this.dlcs.add(i, dlc);
		}
		
		DebugLog.log("%s dlc added to dlcs handler", dlc.getId());
	}
	
	private void removeDLC(DLCElement dlc) {
		if (dlc != null) {
			dlc.setComplete();
			synchronized (this.dlcs) {
				this.dlcs.remove(dlc);
			}
			DebugLog.log("%s dlc removed from dlcs handler", dlc.getId());
		}
	}
	
	/**
	 * This method searches and sets the active dlc
	 * 
	 */
	final void searchActiveDLC() {
		DLCElement activeDlc = null;
		
		synchronized (this.dlcs) {
			
			// First search the active dlc given that it does not exceed the max number of retries
			Iterator<DLCElement> itr = this.dlcs.iterator();
			while (itr.hasNext() && activeDlc == null) {
				DLCElement dlc = itr.next();
				if (dlc.canBeActive()) {
					activeDlc = dlc;
					DebugLog.log("active dlc will be " + dlc.getId());
				}
			}
			
			// If there are pending downloads but all of them have exceeded the maximum number of retries...
			if (activeDlc == null) {
				// ... resets all the retries counters
				itr = this.dlcs.iterator();
				while (itr.hasNext()) {
					DLCElement dlc = itr.next();
					dlc.resetRetriesCounters();
					if (activeDlc == null && dlc.isAvailable()) {
						activeDlc = dlc;
						DebugLog.log("active dlc will be " + dlc.getId());
					}
				}
			}
		}
		
		// Delays are reset only when the active DLC changes, and the previous one is paused so two
		// never download at once.
		if (this.activeDlc != activeDlc) {
			if (this.activeDlc != null)
				this.activeDlc.setPause(true);
			this.activeDlc = activeDlc;
			SharedDelayHandler.resetDelay(SharedDelayHandler.MANIFEST);
			SharedDelayHandler.resetDelay(SharedDelayHandler.FILES);
		}
	}
	
	/**
	 * This method adds a new DLC into the pending downloads array, ordered by its priority.
	 * If a DLC with the same id already exists, it is only replaced by the new DLC
	 * if the passed DLCData has the flag mustForceUpdate set to true.
	 * 
	 * @param data {@link DLCData} object that has the dlc data
	 */
	public void addDLC(DLCData data) {
		String dlcId = data.getId();
		if (this.canBeAdded(data)) {
			DLCElement dlc;
			
			// If overwritting the dlc, remove it before continuing
			if (data.mustForceUpdate())
				this.removeDLC(this.getDlc(dlcId));
			
			dlc = new DLCElement(this.context, this.broadcaster, data, ALLOWED_MANIFEST_RETRIES, new DlcManifestCallback(this, dlcId), ALLOWED_FILES_RETRIES, new DlcQueueEventHandler(this, dlcId), this.connectionChecker);
			// A failed construction is dropped, and its error was already broadcast.
			if (dlc.isAvailable()) {
				this.insertByPriority(dlc);
			}
		}	
	}
	
	public void init() {
		this.init(false);
	}
	public void init(boolean forceReinit) {
		// Gets the active dlc (the one with the highest priority)
		this.searchActiveDLC();
		
		if (forceReinit) {
			SharedDelayHandler.resetDelay(SharedDelayHandler.MANIFEST);
			SharedDelayHandler.resetDelay(SharedDelayHandler.FILES);
		}
		
		// Iterate over all the dlcs trying to load their manifests
		synchronized(this.dlcs) {
			Iterator<DLCElement> itr = this.dlcs.iterator();
			while (itr.hasNext()) {
				DLCElement dlc = itr.next();
				if (forceReinit)
					dlc.resetRetriesTimers();
				dlc.init();
			}
		}		
	}
	
	public void pause() {
		if (this.activeDlc != null)
			this.activeDlc.setPause(true);
	}
	
	public void resume() {
		this.init(true);
	}
	
	public void setFilesPriority(Map<String, Map<String, FileDownloadPriority>> dlcFilesPriority) {
		Iterator<String> itr = dlcFilesPriority.keySet().iterator();
		while (itr.hasNext()) {
			String dlcId = itr.next();
			DLCElement dlc = this.getDlc(dlcId);
			// Unknown ids are ignored.
			if (dlc != null)
				dlc.setFilesPriority(dlcFilesPriority.get(dlcId));
		}
	}
	
	/**
	 * This method stops all the current downloads
	 */
	public void stop() {
		// Only the active DLC is stopped, and others keep their state.
		if (this.activeDlc != null)
			this.activeDlc.stop();
	}
}
