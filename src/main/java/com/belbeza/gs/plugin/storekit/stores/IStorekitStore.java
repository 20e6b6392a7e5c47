package com.belbeza.gs.plugin.storekit.stores;

import com.belbeza.gs.plugin.storekit.billing.IBillingManager;

/**
 * A store Storekit can sell through; it creates that store's billing manager.
 */
public interface IStorekitStore {
    IBillingManager getBillingManager() throws Exception;
}
