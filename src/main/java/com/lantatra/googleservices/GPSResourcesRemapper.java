/*
 * Remaps at runtime the resource ID classes of the Google Play services ads, base and common
 * libraries. Each call passes one R inner class name and its resource type to
 * ResourcesRemapper.remapClass. GoogleServices supplies this remapper from getResourcesRemapper.
 */
package com.lantatra.googleservices;

import android.content.Context;

import com.mivofen.ane.ResourcesRemapper;

public class GPSResourcesRemapper extends ResourcesRemapper {
    /**
     * Each call pairs an R inner class with the type name that matches it, for example R.color
     * with "color". Covering another resource type means adding one more such pair.
     */
    @Override
    protected void patchResourceIdsAtRuntime(Context context)
    {
        remapClass(context, com.google.android.gms.ads.R.attr.class.getName(), "attr");
        remapClass(context, com.google.android.gms.ads.R.style.class.getName(), "style");
        remapClass(context, com.google.android.gms.ads.R.styleable.class.getName(), "styleable");

        remapClass(context, com.google.android.gms.base.R.attr.class.getName(), "attr");
        remapClass(context, com.google.android.gms.base.R.color.class.getName(), "color");
        remapClass(context, com.google.android.gms.base.R.drawable.class.getName(), "drawable");
        remapClass(context, com.google.android.gms.base.R.id.class.getName(), "id");
        remapClass(context, com.google.android.gms.base.R.string.class.getName(), "string");
        remapClass(context, com.google.android.gms.base.R.styleable.class.getName(), "styleable");

        remapClass(context, com.google.android.gms.common.R.integer.class.getName(), "integer");
        remapClass(context, com.google.android.gms.common.R.string.class.getName(), "string");
    }
}
