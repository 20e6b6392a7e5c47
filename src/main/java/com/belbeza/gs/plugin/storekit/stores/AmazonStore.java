/*
 * Holds the plug-in context, billing handler and analytics probe given at construction and passes
 * them, in that order, to a billing manager created on each getBillingManager call.
 */
package com.belbeza.gs.plugin.storekit.stores;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.storekit.IAnalyticsProbe;
import com.belbeza.gs.plugin.storekit.billing.IBillingHandler;
import com.belbeza.gs.plugin.storekit.billing.IBillingManager;

/**
 * Creates the Amazon billing manager by class name, so this class has no compile-time link to it.
 */
public class AmazonStore implements IStorekitStore {
    public static final String STORE_KEY = "AMAZON";

    // Store dependencies
    private final IPluginContext pluginContext;
    private final IBillingHandler handler;
    private final IAnalyticsProbe probe;
    /**
     * Must name a class with a public constructor taking exactly IPluginContext, IBillingHandler
     * and IAnalyticsProbe, in that order.
     */
    private static final String MANAGER_CLASS = "com.belbeza.gs.plugin.storekit.amazon.AmazonBillingManager";

    public AmazonStore(IPluginContext pluginContext, IBillingHandler handler, IAnalyticsProbe probe) {
        // Store dependencies
        this.pluginContext = pluginContext;
        this.handler = handler;
        this.probe = probe;
    }

    @Override
    public IBillingManager getBillingManager() throws Exception {
        // A missing class or constructor, or a constructor that throws, reaches the caller as an
        // exception.
        return (IBillingManager) Class.forName(MANAGER_CLASS)
                .getConstructor(IPluginContext.class, IBillingHandler.class, IAnalyticsProbe.class)
                .newInstance(pluginContext, handler, probe);
    }
}
