/*
 * Extension context that registers no functions and has an empty initialization, so it only
 * inherits base disposal.
 */
package com.lantatra.android7support;

import com.mivofen.ane.Context;

public class Android7Support extends Context {

    public Android7Support() {
    }

    @Override
    protected void initContext() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
