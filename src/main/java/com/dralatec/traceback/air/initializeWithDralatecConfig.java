package com.dralatec.traceback.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.dralatec.traceback.LogUtils;
import com.dralatec.traceback.DralatecConfig;
import com.dralatec.traceback.DralatecTraceback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Initializes Dralatec Traceback with a config passed as a JSON object string whose optional
 * fields are testMode, validateVersions and userId.
 */
public class initializeWithDralatecConfig implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		FREObject result = null;
		String tag = getClass().getSimpleName();
		boolean initialized = false;

		try {
            // Two arguments are expected in order: key string and config JSON. A field left out
            // keeps the builder's default.
            String tbPubKey = args[0].getAsString();
            JSONObject config = new JSONObject(args[1].getAsString());

            DralatecConfig.Builder builder = new DralatecConfig.Builder()
                    .setTestMode(config.optBoolean("testMode"))
                    .setValidateVersions(config.optBoolean("validateVersions"));
            if (config.has("userId")) {
                builder.setUserId(config.getString("userId"));
            }
            DralatecTraceback.getInstance()
                    .initialize(context.getActivity(),
                            tbPubKey,
                            builder.build());
            initialized = true;

        } catch (FRETypeMismatchException e) {
            LogUtils.LogError(tag, String.valueOf(e));
        } catch (FREInvalidObjectException e) {
            LogUtils.LogError(tag, String.valueOf(e));
        } catch (FREWrongThreadException e) {
            LogUtils.LogError(tag, String.valueOf(e));
        } catch (JSONException e) {
            LogUtils.LogError(tag, String.valueOf(e));
        } catch (IndexOutOfBoundsException e) {
            LogUtils.LogError(tag, String.valueOf(args.length));
        }

        // Like the other initialize functions, the caller gets false after a logged failure.
        try
        {
            result = FREObject.newObject(initialized);
        }
        catch (FREWrongThreadException e)
        {
            LogUtils.LogError(tag, String.valueOf(e));
        }
		return result;
	}
}
