/*
 * Store entry that holds the dependencies for a Flexion billing manager and builds one by
 * reflection on request, so this class has no compile-time reference to the manager class.
 */
package com.belbeza.gs.plugin.storekit.stores;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.storekit.IAnalyticsProbe;
import com.belbeza.gs.plugin.storekit.billing.IBillingHandler;
import com.belbeza.gs.plugin.storekit.billing.IBillingManager;

import java.lang.reflect.Constructor;

public class FlexionStore implements IStorekitStore {
    public static final String STORE_KEY = "FLEXION";

    // Store dependencies
    private final IPluginContext pluginContext;
    private final IBillingHandler handler;
    private final IAnalyticsProbe probe;
    private final String storePublicKey;
    private static final String MANAGER_CLASS = "com.belbeza.gs.plugin.storekit.flexion.FlexionBillingManager";

    public FlexionStore(IPluginContext pluginContext, IBillingHandler handler, IAnalyticsProbe probe, String storePublicKey) {
        // Store dependencies
        this.pluginContext = pluginContext;
        this.handler = handler;
        this.probe = probe;
        this.storePublicKey = storePublicKey;
    }

    /**
     * Each call loads the class by name and creates a new manager. A missing class, a constructor
     * whose parameter types differ from these four, or an exception inside that constructor
     * reaches the caller as the thrown Exception.
     */
    @Override
    public IBillingManager getBillingManager() throws Exception {
        @SuppressWarnings("unchecked")
        Constructor ctor = Class.forName(MANAGER_CLASS)
                .getConstructor(IPluginContext.class, IBillingHandler.class, IAnalyticsProbe.class, String.class);
        return (IBillingManager)ctor.newInstance(pluginContext, handler, probe, storePublicKey);
    }
}
