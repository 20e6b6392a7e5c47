/*
 * An AIR function that reads one JSON object string from AS3, copies each key and its text value
 * into a map and sets the map as the rewarded video custom params of the shared SupersonicConfig.
 * Failures are only printed, and AS3 always gets null.
 */
package com.supersonic.adobeair.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.supersonic.adapters.supersonicads.SupersonicConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SetSupersonicRewardedVideoCustomParamsFunction implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try
    	{
            // The parameters arrive as one JSON object string; each value is passed on as text.
            JSONObject json = new JSONObject(args[0].getAsString());
            Map<String, String> customParams = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                customParams.put(key, json.getString(key));
            }

            // Reached only when every value was read, so a failure on any key leaves the config
            // unchanged.
            SupersonicConfig.getConfigObj().setRewardedVideoCustomParams(customParams);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
        
    	return null;
	}
}
