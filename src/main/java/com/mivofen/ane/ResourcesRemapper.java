package com.mivofen.ane;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Libraries bundled in an extension look their resources up through their own R classes, whose ids
 * are not the ones the app was packaged with. A context that needs it returns a subclass from
 * getResourcesRemapper(); its patchResourceIdsAtRuntime calls remapClass once per R inner class,
 * writing the app's id of the same name over each library field.
 */
public abstract class ResourcesRemapper {

	protected abstract void patchResourceIdsAtRuntime(Context context);

	private int getRemappedId(Context context, String type, String resourceName) {
		try {
			// With package "com.example.app" and type "layout" this reads "com.example.app.R$layout".
			Class<?> appResClass = Class.forName(context.getPackageName() + ".R$" + type);
			return appResClass.getField(resourceName).getInt(null);
		} catch (Exception e) {
			// Stays 0 when the app has no matching field, and that 0 is then written into the
			// library field.
			return 0;
		}
	}

	protected void remapClass(Context context, String rClassName, String type) {
		try {
			Class<?> libResClass = Class.forName(rClassName);
			// One failing field stops the rest of that class.
			for (Field field : libResClass.getFields())
				field.setInt(null, getRemappedId(context, type, field.getName()));
		} catch (Exception e) {
			Extension.debug("Remap error: %s", e.getMessage());
		}
	}
}
