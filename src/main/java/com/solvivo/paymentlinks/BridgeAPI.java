/*
 * Exposes the checkout SDK's public calls. Each entry point first runs
 * ConfigManager.ensureInitialized, then acts through the shared CheckoutController.instance and
 * the ConfigManager.sessionInfo settings. When no controller exists, queries return null and
 * setters return the current stored value without changing it. init and openCheckout run their
 * work through wrap, which escalates failures through up to three reporting stages. The other
 * calls catch Exception themselves, log it with its stack trace and return a fallback.
 */
package com.solvivo.paymentlinks;

import android.content.Context;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase;
import com.solvivo.paymentlinks.models.ConfigModel;
import com.solvivo.paymentlinks.models.SessionInfoModel;

import java.util.List;

import unnamed.CheckoutLambda;
import unnamed.CheckoutOpenTask;
import unnamed.CheckoutPlugin;
import unnamed.CheckoutController;
import unnamed.CrashHandler;
import unnamed.GeneralError;
import unnamed.InitError;
import unnamed.Logger;
import unnamed.SdkError;

public final class BridgeAPI {
    public static final String TAG = "BridgeAPI";
    public ICheckoutPurchase checkoutPurchase;

    // Runs the block; on failure reports the fallback error, and if that fails too, the general error and the crash logs.
    public static void wrap(kotlin.jvm.functions.Function0 block, kotlin.jvm.functions.Function1 report, SdkError fallback) {
        Object unit = kotlin.Unit.INSTANCE;
        Object blockResult;
        try {
            block.invoke();
            blockResult = unit;
        } catch (Throwable th) {
            // Throwable is caught, not only Exception, so Errors thrown by the block are reported
            // as well.
            blockResult = th;
        }
        // Example: the block throws E1 and report(fallback) succeeds, so E1 is logged and wrap
        // returns. If report or that log call throws E2, report(GeneralError) runs and both E1 and
        // E2 go to the crash handler. If that stage throws E3, including when no crash handler is
        // set, the three messages are logged, but only in debug mode.
        Throwable blockFailure = (blockResult instanceof Throwable ? (Throwable) blockResult : null);
        if (blockFailure != null) {
            Object reportResult;
            try {
                report.invoke(fallback);
                Logger.log(Logger.INSTANCE, null, "BridgeAPI.wrap()", blockFailure.getMessage(), null, blockFailure, 9);
                reportResult = unit;
            } catch (Throwable th) {
                reportResult = th;
            }
            Throwable reportFailure = (reportResult instanceof Throwable ? (Throwable) reportResult : null);
            if (reportFailure != null) {
                Object crashResult = unit;
                try {
                    report.invoke(GeneralError.INSTANCE);
                    CrashHandler crashHandler = ConfigManager.contextHolder;
                    if (crashHandler == null) {
                        // throwUninitializedPropertyAccessException always throws, so a missing
                        // crash handler becomes the stage-three failure caught below.
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("crashHandler");
                        throw null;
                    }
                    crashHandler.appendLogs(kotlin.collections.CollectionsKt.listOf(new Throwable[]{blockFailure, reportFailure}));
                } catch (Throwable th2) {
                    crashResult = th2;
                }
                Throwable crashFailure = (crashResult instanceof Throwable ? (Throwable) crashResult : null);
                if (crashFailure != null) {
                    if (ConfigManager.sessionInfo.isDebugEnabled()) {
                        for (Throwable throwable : kotlin.collections.CollectionsKt.listOf(new Throwable[]{blockFailure, reportFailure, crashFailure})) {
                            Logger.log(Logger.INSTANCE, null, "BridgeAPI.wrap()", String.valueOf(throwable.getMessage()), null, null, 25);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null both when no controller exists and when any Exception is thrown, including one
     * from ensureInitialized, so a caller cannot tell the two cases apart.
     */
    public final Boolean checkCapabilities() {
        try {
            ConfigManager.ensureInitialized();
            CheckoutController checkoutSession = CheckoutController.instance;
            if (checkoutSession != null) {
                return checkoutSession.checkCapabilities();
            }
            return null;
        } catch (Exception e) {
            Logger.log(Logger.INSTANCE, null, "BridgeAPI.checkCapabilities()", "Failed to checkCapabilities. " + e.getMessage() + "\n" + kotlin.ExceptionsKt.stackTraceToString(e), null, null, 25);
            return null;
        }
    }

    /**
     * Unlike the other calls, this one skips ensureInitialized and reports the version only once a
     * controller exists.
     */
    public final String getSdkVersion() {
        if (CheckoutController.instance == null) {
            return null;
        }
        return ConfigManager.sessionInfo.getEngineSdkVersion();
    }

    /**
     * Arguments are null-checked through getClass(). The purchase callback is stored before
     * initialization, so it is set even if ensureInitialized throws. Task failures are reported
     * through a lambda built on that callback, starting with InitError.
     */
    public final void init(Context context, ConfigModel configModel, ICheckoutPurchase iCheckoutPurchase) {
        context.getClass();
        configModel.getClass();
        iCheckoutPurchase.getClass();
        this.checkoutPurchase = iCheckoutPurchase;
        ConfigManager.ensureInitialized();
        wrap(new CheckoutOpenTask(context, configModel, iCheckoutPurchase, 0), new CheckoutLambda(iCheckoutPurchase, 3), InitError.INSTANCE);
    }

    /**
     * Failures go to a reporter built on this bridge, with GeneralError as the first error
     * reported.
     */
    public final void openCheckout(String purchaseId, String consumerId, String checkoutUrl) {
        purchaseId.getClass();
        consumerId.getClass();
        checkoutUrl.getClass();
        ConfigManager.ensureInitialized();
        // The task takes the consumer id first, then the purchase id and the url.
        wrap(new CheckoutOpenTask(consumerId, purchaseId, checkoutUrl, 1), new CheckoutLambda(this, 4), GeneralError.INSTANCE);
    }

    /**
     * Returns whatever the controller returns for the plugin, or null when no controller exists or
     * an Exception is thrown; the log line names the plugin.
     */
    public final List<String> registerPlugin(CheckoutPlugin plugin) {
        plugin.getClass();
        try {
            ConfigManager.ensureInitialized();
            CheckoutController checkoutSession = CheckoutController.instance;
            if (checkoutSession != null) {
                return checkoutSession.registerPlugin(plugin);
            }
            return null;
        } catch (Exception e) {
            Logger.log(Logger.INSTANCE, null, "BridgeAPI.registerPlugin()", "Failed to registerPlugin(" + plugin.getName() + ").\n" + e.getMessage() + "\n" + kotlin.ExceptionsKt.stackTraceToString(e), null, null, 25);
            return null;
        }
    }

    /**
     * The static CheckoutController.setBrowserMode is called only once an instance exists, and its
     * result is returned as is.
     */
    public final String setBrowserMode(String mode) {
        mode.getClass();
        try {
            ConfigManager.ensureInitialized();
            if (CheckoutController.instance != null) {
                return CheckoutController.setBrowserMode(mode);
            }
            return null;
        } catch (Exception e) {
            Logger.log(Logger.INSTANCE, null, "BridgeAPI.setBrowserMode()", "Failed to set browserMode. [" + e.getMessage() + "]\n" + kotlin.ExceptionsKt.stackTraceToString(e), null, null, 25);
            return null;
        }
    }

    /**
     * ensureInitialized sits outside the try here, so its exceptions reach the caller; failures
     * inside the try fall back to the stored service-mode flag.
     */
    public final boolean setCheckoutServiceMode(boolean enabled) {
        ConfigManager.ensureInitialized();
        try {
            CheckoutController checkoutSession = CheckoutController.instance;
            if (checkoutSession != null) {
                return checkoutSession.setCheckoutServiceMode(enabled);
            }
            return ConfigManager.sessionInfo.isCheckoutServiceEnabled();
        } catch (Exception e) {
            Logger.log(Logger.INSTANCE, null, "BridgeAPI.setCheckoutServiceMode()", "Failed to setCheckoutServiceMode(" + enabled + "). [" + e.getMessage() + "]\n" + kotlin.ExceptionsKt.stackTraceToString(e), null, null, 25);
            return ConfigManager.sessionInfo.isCheckoutServiceEnabled();
        }
    }

    /**
     * Without a controller the flag is left unchanged and its current value is returned; otherwise
     * the flag is set and read back from sessionInfo.
     */
    public final boolean setDebugMode(boolean enabled) {
        ConfigManager.ensureInitialized();
        if (CheckoutController.instance == null) {
            return ConfigManager.sessionInfo.isDebugEnabled();
        }
        Logger.log(Logger.INSTANCE, null, "CheckoutController.setDebugMode", "Debug mode set: " + enabled, null, null, 25);
        SessionInfoModel sessionInfo = ConfigManager.sessionInfo;
        sessionInfo.setDebugEnabled(enabled);
        return sessionInfo.isDebugEnabled();
    }

    /**
     * Follows the same pattern as setDebugMode, for the portrait lock flag that CheckoutActivity
     * applies in onCreate.
     */
    public final boolean setPortraitOrientationLock(boolean portraitLock) {
        ConfigManager.ensureInitialized();
        if (CheckoutController.instance == null) {
            return ConfigManager.sessionInfo.isPortraitLockEnabled();
        }
        Logger.log(Logger.INSTANCE, null, "CheckoutController.setPortraitOrientationLock", "Portrait lock set: " + portraitLock, null, null, 25);
        SessionInfoModel sessionInfo = ConfigManager.sessionInfo;
        sessionInfo.setPortraitLockEnabled(portraitLock);
        return sessionInfo.isPortraitLockEnabled();
    }
}
