/*
 * Base for store billing managers. Subclasses reach the game's activity and the log through the
 * plug-in context, keep owned purchases in purchaseReceipts, and report failures through the
 * report methods. Each report is posted with Utils.runOnMainThread, and the handler is checked
 * only when the task runs, so with a null handler reports are silently dropped. initialize only
 * stores the product map; nothing here loads purchases or details.
 */
package com.belbeza.gs.plugin.storekit.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginLog;
import com.belbeza.gs.plugin.storekit.IAnalyticsProbe;
import com.belbeza.gs.plugin.storekit.Utils;
import com.belbeza.gs.plugin.storekit.models.StorekitProductType;

import java.util.HashMap;
import java.util.Map;

/**
 * What every store's billing manager shares: the game's products, the owned purchases by product
 * id, the receipt validation switch, logging, and the error reports, which reach the handler on
 * the main thread.
 */
public abstract class BillingBase implements IBillingManager {
    private final IPluginContext pluginContext;
    protected final IAnalyticsProbe probe;
    protected final IBillingHandler eventHandler;
    /**
     * getPurchaseInfo reads this map and returns null for a product id with no entry. Nothing in
     * this class adds entries, so it stays empty unless a subclass fills it.
     */
    protected final Map<String, IPurchaseInfo> purchaseReceipts = new HashMap<>();
    /**
     * Starts empty, so lookups made before initialize find nothing; initialize replaces it rather
     * than merging.
     */
    protected Map<String, StorekitProductType> gameProducts = new HashMap<>();
    /**
     * On by default; in this class only setReceiptValidation changes it.
     */
    protected boolean receiptValidation = true;

    public BillingBase(IPluginContext pluginContext, IBillingHandler eventHandler, IAnalyticsProbe probe) {
        this.pluginContext = pluginContext;
        this.eventHandler = eventHandler;
        this.probe = probe;
    }

    @Override
    public void initialize(@NonNull Map<String, StorekitProductType> gameProducts) {
        // Keeps the caller's own map, so any later change the caller makes to it shows up here
        // too.
        this.gameProducts = gameProducts;
    }

    @Override
    @Nullable
    public IPurchaseInfo getPurchaseInfo(@NonNull String sku) {
        return purchaseReceipts.get(sku);
    }

    @Override
    public void setReceiptValidation(boolean receiptValidation) {
        this.receiptValidation = receiptValidation;
    }

    protected Activity getActivity() {
        return pluginContext.getActivity();
    }

    protected Context getContext() {
        // Returns the application context, which outlives the activity. This needs the plug-in
        // context to return a non-null activity at the time of the call.
        return pluginContext.getActivity().getApplicationContext();
    }

    protected void logDebug(String message) {
        pluginContext.log(new PluginLog(PluginLog.LogSeverity.DEBUG, message));
    }

    protected void logInfo(String message) {
        pluginContext.log(new PluginLog(PluginLog.LogSeverity.INFO, message));
    }

    protected void logError(String message) {
        pluginContext.log(new PluginLog(PluginLog.LogSeverity.ERROR, message));
    }

    protected void reportBillingError(int errorCode, @Nullable String sku, @Nullable String debugMessage, @Nullable Throwable error) {
        Utils.runOnMainThread(() -> {
            if (eventHandler != null) eventHandler.onBillingError(errorCode, sku, debugMessage, error);
        });
    }

    protected void reportBillingError(int errorCode, @Nullable String sku, @Nullable Throwable error) {
        // The debug message is the error's getMessage, or null when there is no error; for
        // example, an IOException("timeout") gives "timeout".
        reportBillingError(errorCode, sku, error != null ? error.getMessage() : null, error);
    }

    protected void reportConsumeError(int errorCode, @Nullable String sku, @Nullable String purchaseToken, @Nullable String debugMessage, @Nullable Throwable error) {
        Utils.runOnMainThread(() -> {
            if (eventHandler != null) eventHandler.onConsumeError(errorCode, sku, purchaseToken, debugMessage, error);
        });
    }

    protected void reportConsumeError(int errorCode, @Nullable String sku, @Nullable String purchaseToken, @Nullable Throwable error) {
        // The debug message is derived the same way as in the billing error overload.
        reportConsumeError(errorCode, sku, purchaseToken, error != null ? error.getMessage() : null, error);
    }

    protected void reportInitializeError(int errorCode, @Nullable String debugMessage, @Nullable Throwable error) {
        Utils.runOnMainThread(() -> {
            if (eventHandler != null) eventHandler.onBillingInitializeFail(errorCode, debugMessage, error);
        });
    }

    protected void reportInitializeError(int errorCode, @Nullable Throwable error) {
        // The debug message is derived the same way as in the billing error overload.
        reportInitializeError(errorCode, error != null ? error.getMessage() : null, error);
    }
}
