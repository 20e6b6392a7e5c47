/*
 * Runs one Graph API call with the current access token and hands the outcome to a Closure: the
 * response's error body, its JSON object or JSON array, or a small error object when the session
 * check fails.
 */
package com.mivofen.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.mivofen.ane.Closure;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphApiHandler {
	public void submit(String graphPath, Bundle params, String httpMethodString, final Closure callback)
	{
		if (FacebookLib.isSessionValid())
		{
			// Any method string other than delete or post, in any letter case, falls back to GET;
			// for example "DELETE" gives DELETE.
			HttpMethod hMethod = HttpMethod.GET;
			if (httpMethodString.equalsIgnoreCase("delete"))
				hMethod = HttpMethod.DELETE;
			if (httpMethodString.equalsIgnoreCase("post"))
				hMethod = HttpMethod.POST;
			
			GraphRequest req = new GraphRequest(
				    AccessToken.getCurrentAccessToken(),
				    graphPath,
				    params,
				    hMethod,
				    new GraphRequest.Callback() {
				        public void onCompleted(GraphResponse response) {
				            if (callback != null) {
				            	// Errors take priority; a successful response yields its JSON
				            	// object, or the JSON array when the body was not an object.
				            	if (response.getError() != null)
				            		callback.asyncInvoke(response.getError().getRequestResultBody());
				            	else
				            		if (response.getJSONObject() != null)
				            			callback.asyncInvoke(response.getJSONObject());
				            		else
				            			callback.asyncInvoke(response.getJSONArray());
				            }
				        }
				    }
				);
			
			req.executeAsync();
		}
		else
			if (callback != null)
			{
				JSONObject ret = new JSONObject();
				try {
					ret.put("error", "wrong access token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.asyncInvoke(ret);
			}
	}
}
