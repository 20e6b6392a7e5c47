/*
 * Store entry for Google billing that keeps its dependencies plus a merchant id and builds the
 * manager by reflection, so nothing here refers to the manager class at compile time.
 */
package com.belbeza.gs.plugin.storekit.stores;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.storekit.IAnalyticsProbe;
import com.belbeza.gs.plugin.storekit.billing.IBillingHandler;
import com.belbeza.gs.plugin.storekit.billing.IBillingManager;

public class GoogleStore implements IStorekitStore {
    public static final String STORE_KEY = "GOOGLE";

    private final String merchantId;

    // Store dependencies
    private final IPluginContext pluginContext;
    private final IBillingHandler handler;
    private final IAnalyticsProbe probe;
    private final String storePublicKey;
    private static final String MANAGER_CLASS = "com.belbeza.gs.plugin.storekit.google.GoogleBillingManager";

    public GoogleStore(IPluginContext pluginContext, IBillingHandler handler, IAnalyticsProbe probe, String storePublicKey, String merchantId) {
        // Store dependencies
        this.pluginContext = pluginContext;
        this.handler = handler;
        this.probe = probe;
        this.storePublicKey = storePublicKey;
        this.merchantId = merchantId;
    }

    /**
     * Each call creates a fresh instance. The target needs a public constructor taking the four
     * dependencies and then the merchant id as a fifth String, or getConstructor throws. Both
     * trailing arguments are Strings, so only their order keeps the key and merchant id apart.
     */
    @Override
    public IBillingManager getBillingManager() throws Exception
    {
        return (IBillingManager) Class.forName(MANAGER_CLASS)
                .getConstructor(IPluginContext.class, IBillingHandler.class, IAnalyticsProbe.class, String.class, String.class)
                .newInstance(pluginContext, handler, probe, storePublicKey, merchantId);
    }
}
