/*
 * Entry point for the AIR native extension; createContext returns a new KochavaExtensionContext on
 * every call.
 */
package com.kochava.extensions.android;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class KochavaExtension implements FREExtension 
{ 
	public FREContext createContext(String extId) 
	{
		return new KochavaExtensionContext();
	}

	public void initialize() {}
	public void dispose() {}
}
