/*
 * Reads plugin type, framework version and plugin version from three AIR string arguments and
 * stores them in the SDK's config file object; the native call returns null.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.mediationsdk.config.ConfigFile;

public class SetPluginDataFunction implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
    	try
    	{
            // All three arguments must be present; with fewer, an exception is thrown before
            // setPluginData is reached, so nothing is stored.
            String pluginType = args[0].getAsString();
            String pluginFrameworkVersion = args[1].getAsString();
            String pluginVersion = args[2].getAsString();
                        
            // Set plugin data
            ConfigFile.getConfigFile().setPluginData(pluginType, pluginFrameworkVersion,
            		pluginVersion);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        
    	return null;
    }
}
