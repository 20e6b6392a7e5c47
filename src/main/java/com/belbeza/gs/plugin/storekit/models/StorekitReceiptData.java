package com.belbeza.gs.plugin.storekit.models;

/**
 * The purchase data carried by a receipt, serialized as its JSON.
 */
public class StorekitReceiptData {
    public String packageName;
    public long purchaseTime;
    public int purchaseState;
    public String purchaseToken;
    public boolean autoRenewing;
    public boolean acknowledged;
    public String signature;
}
