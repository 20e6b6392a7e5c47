/*
 * Rewrites, once per process, the static int fields of the Facebook SDK's R classes so each holds
 * the id of the same-named resource in the host app's own R class. The constructor starts the pass
 * only the first time, guarded by a static flag. The pass stores the app's R prefix, then walks
 * each SDK class and resource type, looking each field up by reflection. Fields with no app
 * counterpart are set to 0 and logged as unmapped.
 */
package com.mivofen.facebook;

import android.content.Context;
import android.util.Log;

import com.mivofen.ane.Extension;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ResourcesRemapper {

	private List<String> unmappedResources = new ArrayList<String>();
	private List<String> mappedResources = new ArrayList<String>();
	private String appPackageName;
	
	/**
	 * Static, so it spans all instances; it is set after the pass even if some classes failed,
	 * since remapClass catches its own errors.
	 */
	private static boolean remapped = false; // cheap flag to remap the resources one time
		
	public ResourcesRemapper(Context context)
	{
		if (!remapped)
		{
			patchFacebookResourceIdsAtRuntime(context);
			remapped = true;
		}
	}
	
	private int getRemappedId(String id, String resourceName)
	{
		int remappedId = 0;
		// Key used in both logs; for example id "layout" and field "foo" give "layout.foo".
		String resourceId = String.format("%s.%s", id, resourceName);
		
		try
		{
			// appPackageName already ends in ".R$", so for package com.example and id "string"
			// this loads com.example.R$string.
			Class<?> someObject = Class.forName(appPackageName + id);
			Field someField = someObject.getField(resourceName);
			Integer val = someField.getInt(new Integer(0));
			remappedId = val.intValue();
			// log mapped
			if (!mappedResources.contains(resourceId))
			{
				mappedResources.add(resourceId);
				// it might be mapped after the fact
				if (unmappedResources.contains(resourceId))
					unmappedResources.remove(resourceId);
			}
		}
		catch (Exception e)
		{
			// log unmapped, but only if not previously added
			if (!mappedResources.contains(resourceId) && !unmappedResources.contains(resourceId))
				unmappedResources.add(resourceId);
		}
		// Stays 0 when the app class or field is missing, so the SDK field is overwritten with 0.
		return remappedId;
	}
	
	private void patchFacebookResourceIdsAtRuntime(Context context)
	{
		// Must be set before any remapClass call, because getRemappedId builds class names from
		// it.
		appPackageName = context.getPackageName() + ".R$";

		// facebook
		remapClass("com.facebook.R$layout","layout");
		remapClass("com.facebook.R$drawable", "drawable");
		remapClass("com.facebook.R$id", "id");
		remapClass("com.facebook.R$string", "string");
		remapClass("com.facebook.R$dimen", "dimen");
		remapClass("com.facebook.core.R$layout","layout");
		remapClass("com.facebook.core.R$drawable", "drawable");
		remapClass("com.facebook.core.R$id", "id");
		remapClass("com.facebook.core.R$string", "string");
		remapClass("com.facebook.core.R$dimen", "dimen");
		remapClass("com.facebook.common.R$layout","layout");
		remapClass("com.facebook.common.R$drawable", "drawable");
		remapClass("com.facebook.common.R$id", "id");
		remapClass("com.facebook.common.R$string", "string");
		remapClass("com.facebook.common.R$dimen", "dimen");

		remapClass("com.facebook.login.R$layout","layout");
		remapClass("com.facebook.login.R$drawable", "drawable");
		remapClass("com.facebook.login.R$id", "id");
		remapClass("com.facebook.login.R$string", "string");
		remapClass("com.facebook.login.R$dimen", "dimen");

		remapClass("com.facebook.share.R$layout","layout");
		remapClass("com.facebook.share.R$drawable", "drawable");
		remapClass("com.facebook.share.R$id", "id");
		remapClass("com.facebook.share.R$string", "string");
		remapClass("com.facebook.share.R$dimen", "dimen");
	}
	
	/**
	 * Writes each entry still in the unmapped log as an Android warning under tag ANE.
	 */
	private void reportUnmappedResources()
	{
		for (String log:unmappedResources)
			Log.w("ANE", String.format("Couldn't remap resource %s", log));
	}

	private void remapClass(String className, String id)
	{
		try
		{
			Class appResClass = Class.forName(className);
			// setInt on a static field ignores the object argument; an exception on any field
			// stops the rest of that class and is only logged.
			for (Field oneId: appResClass.getFields())
					oneId.setInt(appResClass, getRemappedId(id, oneId.getName()));
		}
		catch (Exception e)
		{
	        Extension.debug("Remap error: %s", e.getMessage());
	        e.printStackTrace();
		}
	}
}
