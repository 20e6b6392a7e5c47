/*
 * Lazily creates one shared DLC and sets up its context once; getInstance returns null until
 * createInstance runs.
 */
package com.lantatra.dlc;

import unnamed.DebugLog;

public class DLCFactory extends DLC {
	
	private static DLC activeInstance;
	
	public static DLC createInstance() { 
		DebugLog.log("DLCFactory.createInstance");
		if (activeInstance == null) {
			activeInstance = new DLC();
			activeInstance.initContext();
		}
		return activeInstance;
	}
	
	public static DLC getInstance() { 
		return activeInstance;
	}
	
}
