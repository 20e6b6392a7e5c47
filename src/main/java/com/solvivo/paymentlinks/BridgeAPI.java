package com.solvivo.paymentlinks;

import android.content.Context;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase;
import com.solvivo.paymentlinks.models.ConfigModel;
import com.solvivo.paymentlinks.models.SessionInfoModel;

import java.util.List;

import unnamed.ArrayLists;
import unnamed.BridgeAPICompanion;
import unnamed.CheckoutLambda;
import unnamed.CheckoutPlugin;
import unnamed.CheckoutSession;
import unnamed.CheckoutSessionCompanion;
import unnamed.Closer;
import unnamed.ContextUtils;
import unnamed.CrashHandler;
import unnamed.EmptyContext;
import unnamed.ErrorCallbackLambda;
import unnamed.ErrorSourceBase;
import unnamed.GeneralError;
import unnamed.InitError;
import unnamed.Logger;
import unnamed.ParamChecks;
import unnamed.ResultFailure;
import unnamed.ResultHelpers;
import unnamed.SdkError;
import unnamed.ThrowableExtensions;
import unnamed.UnitValue;
import unnamed.ValueProvider;

public final class BridgeAPI {
    public static final String TAG = "BridgeAPI";
    public static final BridgeAPICompanion Companion = new BridgeAPICompanion();
    public ICheckoutPurchase checkoutPurchase;

    // Runs the block; on failure reports the fallback error, and if that fails too, the general error and the crash logs.
    public static void wrap(ValueProvider block, ErrorSourceBase report, SdkError fallback) {
        Object unit = UnitValue.INSTANCE;
        ContextUtils.createScope(EmptyContext.INSTANCE);
        Object blockResult;
        try {
            block.invoke();
            blockResult = unit;
        } catch (Throwable th) {
            blockResult = new ResultFailure(th);
        }
        // A block that succeeds returns here without reporting or logging.
        Throwable thB = ResultHelpers.exceptionOrNull(blockResult);
        if (thB != null) {
            ContextUtils.createScope(EmptyContext.INSTANCE);
            Object reportResult;
            try {
                report.invoke(fallback);
                // This log runs only after report succeeds; if report throws, the failure moves to
                // the next stage.
                Logger.log(Logger.INSTANCE, null, "BridgeAPI.wrap()", thB.getMessage(), null, thB, 9);
                reportResult = unit;
            } catch (Throwable th) {
                reportResult = new ResultFailure(th);
            }
            Throwable thB2 = ResultHelpers.exceptionOrNull(reportResult);
            if (thB2 != null) {
                ContextUtils.createScope(EmptyContext.INSTANCE);
                Object crashResult = unit;
                try {
                    report.invoke(GeneralError.INSTANCE);
                    ConfigManager.INSTANCE.getClass();
                    CrashHandler crashHandler = ConfigManager.crashHandler;
                    // An unset crash handler throws, which is caught as the third failure.
                    if (crashHandler == null) {
                        Closer.throwUninitialized("crashHandler");
                        throw null;
                    }
                    crashHandler.appendLogs(ArrayLists.listOf(new Throwable[]{thB, thB2}));
                } catch (Throwable th2) {
                    crashResult = new ResultFailure(th2);
                }
                Throwable thB3 = ResultHelpers.exceptionOrNull(crashResult);
                if (thB3 != null) {
                    ConfigManager.INSTANCE.getClass();
                    // Last stage: all three failure messages are printed only in debug mode and
                    // are otherwise dropped.
                    if (ConfigManager.sessionInfo.isDebugEnabled()) {
                        for (Throwable throwable : (List<Throwable>) ArrayLists.listOf(new Throwable[]{thB, thB2, thB3})) {
                            Logger.log(Logger.INSTANCE, null, "BridgeAPI.wrap()", String.valueOf(throwable.getMessage()), null, null, 25);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when no session exists or on any Exception, including a failed
     * ensureInitialized.
     */
    public final Boolean checkCapabilities() {
        try {
            ConfigManager.INSTANCE.getClass();
            ConfigManager.ensureInitialized();
            CheckoutSessionCompanion companion = CheckoutSession.Companion;
            CheckoutSession checkoutSession = CheckoutSession.instance;
            if (checkoutSession != null) {
                return checkoutSession.checkCapabilities();
            }
            return null;
        } catch (Exception e) {
            Logger.log(Logger.INSTANCE, null, "BridgeAPI.checkCapabilities()", "Failed to checkCapabilities. " + e.getMessage() + "\n" + ThrowableExtensions.stackTraceString(e), null, null, 25);
            return null;
        }
    }

    /**
     * Returns null until a session exists; this does not call ensureInitialized.
     */
    public final String getSdkVersion() {
        CheckoutSessionCompanion companion = CheckoutSession.Companion;
        if (CheckoutSession.instance == null) {
            return null;
        }
        ConfigManager.INSTANCE.getClass();
        return ConfigManager.sessionInfo.getEngineSdkVersion();
    }

    /**
     * Null arguments throw NullPointerException. ensureInitialized runs outside wrap, so its
     * failure reaches the caller, and init failures are reported through the given callback as
     * InitError.
     */
    public final void init(Context context, ConfigModel configModel, ICheckoutPurchase iCheckoutPurchase) {
        context.getClass();
        configModel.getClass();
        iCheckoutPurchase.getClass();
        this.checkoutPurchase = iCheckoutPurchase;
        ConfigManager.INSTANCE.getClass();
        ConfigManager.ensureInitialized();
        wrap(new CheckoutLambda(context, configModel, iCheckoutPurchase, 0), new ErrorCallbackLambda(iCheckoutPurchase, 3), InitError.INSTANCE);
    }

    public final void openCheckout(String purchaseId, String consumerId, String checkoutUrl) {
        ParamChecks.requireNonNull(purchaseId, consumerId, checkoutUrl);
        ConfigManager.INSTANCE.getClass();
        ConfigManager.ensureInitialized();
        // The lambda takes the url first, then the purchase id and the consumer id.
        wrap(new CheckoutLambda(checkoutUrl, purchaseId, consumerId, 1), new ErrorCallbackLambda(this, 4), GeneralError.INSTANCE);
    }

    public final List<String> registerPlugin(CheckoutPlugin plugin) {
        plugin.getClass();
        try {
            ConfigManager.INSTANCE.getClass();
            ConfigManager.ensureInitialized();
            CheckoutSessionCompanion companion = CheckoutSession.Companion;
            CheckoutSession checkoutSession = CheckoutSession.instance;
            if (checkoutSession != null) {
                return checkoutSession.registerPlugin(plugin);
            }
            return null;
        } catch (Exception e) {
            Logger.log(Logger.INSTANCE, null, "BridgeAPI.registerPlugin()", "Failed to registerPlugin(" + plugin.getName() + ").\n" + e.getMessage() + "\n" + ThrowableExtensions.stackTraceString(e), null, null, 25);
            return null;
        }
    }

    public final String setBrowserMode(String mode) {
        mode.getClass();
        try {
            ConfigManager.INSTANCE.getClass();
            ConfigManager.ensureInitialized();
            CheckoutSessionCompanion companion = CheckoutSession.Companion;
            if (CheckoutSession.instance != null) {
                return CheckoutSession.setBrowserMode(mode);
            }
            return null;
        } catch (Exception e) {
            Logger.log(Logger.INSTANCE, null, "BridgeAPI.setBrowserMode()", "Failed to set browserMode. [" + e.getMessage() + "]\n" + ThrowableExtensions.stackTraceString(e), null, null, 25);
            return null;
        }
    }

    /**
     * ensureInitialized sits outside the try, so its failure reaches the caller. Without a
     * session, or on error, the stored flag is returned unchanged.
     */
    public final boolean setCheckoutServiceMode(boolean enabled) {
        ConfigManager.INSTANCE.getClass();
        ConfigManager.ensureInitialized();
        try {
            CheckoutSessionCompanion companion = CheckoutSession.Companion;
            CheckoutSession checkoutSession = CheckoutSession.instance;
            if (checkoutSession != null) {
                return checkoutSession.setCheckoutServiceMode(enabled);
            }
            return ConfigManager.sessionInfo.isCheckoutServiceEnabled();
        } catch (Exception e) {
            Logger.log(Logger.INSTANCE, null, "BridgeAPI.setCheckoutServiceMode()", "Failed to setCheckoutServiceMode(" + enabled + "). [" + e.getMessage() + "]\n" + ThrowableExtensions.stackTraceString(e), null, null, 25);
            ConfigManager.INSTANCE.getClass();
            return ConfigManager.sessionInfo.isCheckoutServiceEnabled();
        }
    }

    /**
     * Without a session the request is ignored and the current value is returned.
     */
    public final boolean setDebugMode(boolean enabled) {
        ConfigManager.INSTANCE.getClass();
        ConfigManager.ensureInitialized();
        CheckoutSessionCompanion companion = CheckoutSession.Companion;
        if (CheckoutSession.instance == null) {
            return ConfigManager.sessionInfo.isDebugEnabled();
        }
        Logger.log(Logger.INSTANCE, null, "CheckoutController.setDebugMode", "Debug mode set: " + enabled, null, null, 25);
        SessionInfoModel sessionInfo = ConfigManager.sessionInfo;
        sessionInfo.setDebugEnabled(enabled);
        return sessionInfo.isDebugEnabled();
    }

    /**
     * Without a session the request is ignored and the current value is returned.
     */
    public final boolean setPortraitOrientationLock(boolean portraitLock) {
        ConfigManager.INSTANCE.getClass();
        ConfigManager.ensureInitialized();
        CheckoutSessionCompanion companion = CheckoutSession.Companion;
        if (CheckoutSession.instance == null) {
            return ConfigManager.sessionInfo.isPortraitLockEnabled();
        }
        Logger.log(Logger.INSTANCE, null, "CheckoutController.setPortraitOrientationLock", "Portrait lock set: " + portraitLock, null, null, 25);
        SessionInfoModel sessionInfo = ConfigManager.sessionInfo;
        sessionInfo.setPortraitLockEnabled(portraitLock);
        return sessionInfo.isPortraitLockEnabled();
    }
}
