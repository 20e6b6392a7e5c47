/*
 * Runs a payment-link checkout for a game. boot fetches the SDK configuration, keeps it in
 * ConfigManager and tells the game through the ICheckoutPurchase callback. startOrderSession then
 * sends the order request for the current purchase, and outcomes reach handleCheckoutSuccess,
 * handleCheckoutError or onCancelSessionFail; each notifies the callback, enqueues analytics and
 * clears the purchase and customer ids. setBrowserMode reconciles a requested browser mode with
 * the server's enforced one, and checkCapabilities asks the registered plugin for that mode
 * whether the device supports it. checkoutCallback, prevContext and currentPurchaseId must be set
 * before the calls that read them, or UninitializedPropertyAccessException is thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.interfaces.ICheckoutPurchase;
import com.solvivo.paymentlinks.models.BootLogModel;
import com.solvivo.paymentlinks.models.ConfigModel;
import com.solvivo.paymentlinks.models.InternalSdkError;
import com.solvivo.paymentlinks.models.OrderResponseModel;
import com.solvivo.paymentlinks.models.SessionInfoModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import android.content.ContextWrapper;
import android.content.pm.ResolveInfo;

import androidx.browser.customtabs.CustomTabsService;

import kotlinx.coroutines.CoroutineScope;

public final class CheckoutController {
    public static final Object buffer = new Object();
    /**
     * Process-wide controller; registerPlugin and checkCapabilities refuse to run while it is
     * null. Being volatile, a write on one thread is seen by readers on other threads.
     */
    public static volatile CheckoutController instance;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Receives init and purchase outcomes. It must be set before boot results or any checkout
     * outcome arrive, since each handler throws UninitializedPropertyAccessException when it is
     * null.
     */
    public ICheckoutPurchase checkoutCallback;
    /**
     * Id of the purchase in progress; reset to an empty string after each success or error.
     */
    public String currentPurchaseId;
    public final CoroutineScope scope;
    /**
     * Context of the game screen. It supplies the package name for the order request and the
     * context for plugin support and service queries, and its class is relaunched after an error.
     */
    public Context prevContext;
    /**
     * Set by startOrderSession and cleared once the order session has an outcome, so a call while
     * one runs only logs the configuration.
     */
    public boolean sessionStarted;
    /**
     * Cleared to an empty string together with the purchase id after each outcome.
     */
    public String pendingOrderId;
    /**
     * The token of the checkout session (the last path segment of the pay link), set when a
     * checkout opens.
     */
    public String sessionToken;
    /**
     * Registered plugins in registration order, searched by name; adding the same plugin twice
     * keeps both entries.
     */
    public final ArrayList plugins = new ArrayList();
    /**
     * Single host object handed to every plugin registered here.
     */
    public final PluginHost pluginHost = new PluginHost(this);

    public CheckoutController() {
        // SupervisorJob keeps one failed request from cancelling the others in this scope, and the
        // Main dispatcher delivers results on the UI thread.
        this.scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(kotlinx.coroutines.Dispatchers.getMain()));
    }

    /**
     * Fetches the boot configuration and routes the result: success goes to onBootSuccess and
     * failure to onBootFail. Both are collected in this controller's scope with BOOT_INIT as the
     * start marker, so checkoutCallback must already be set when the response comes back.
     */
    public static final void boot(CheckoutController checkoutController) {
        kotlinx.coroutines.flow.Flow requestFlow = CheckoutConfigUtils.getBoot();
        FlowCollector2 flowCollector2 = new FlowCollector2();
        flowCollector2.onStart = RequestMapper.BOOT_INIT;
        flowCollector2.onSuccess = boot -> {
            checkoutController.onBootSuccess((BootResponse) boot);
            return kotlin.Unit.INSTANCE;
        };
        flowCollector2.onFailure = error -> {
            checkoutController.onBootFail(error);
            return kotlin.Unit.INSTANCE;
        };
        CoroutineScope scopeHandle = checkoutController.scope;
        UseCases.collectIn(requestFlow, new NetworkErrorMapper(1, null), flowCollector2, scopeHandle);
    }

    /**
     * Keeps the boot data (endpoints, settings, validation patterns) and tells the game the SDK is
     * ready.
     */
    public final void onBootSuccess(BootResponse bootResponse) {
        Logger.log(Logger.INSTANCE, null, "CheckoutController.onBootSuccess", "Boot response: " + bootResponse, null, null, 25);
        // Later calls read this: setBrowserMode and checkCapabilities for presentation settings,
        // startOrderSession for validation settings.
        ConfigManager.engine = bootResponse;
        PathsDTO paths = bootResponse.paths;
        // The endpoints for the SDK's own logs and events come from the boot paths.
        ConfigManager.bootLog = new BootLogModel(paths.logUrl, paths.eventsUrl, "info");
        ICheckoutPurchase iCheckoutPurchase = this.checkoutCallback;
        if (iCheckoutPurchase != null) {
            iCheckoutPurchase.onInitialized();
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("checkoutCallback");
        throw null;
    }

    /**
     * The SDK stays without boot data; the game is told why. A later init is refused as already
     * initialized.
     */
    public final void onBootFail(InternalSdkError internalSdkError) {
        Logger.log(Logger.INSTANCE, new LogBootResponseFail(String.valueOf(internalSdkError)), null, null, internalSdkError.getType(), null, 22);
        ICheckoutPurchase iCheckoutPurchase = this.checkoutCallback;
        if (iCheckoutPurchase != null) {
            iCheckoutPurchase.onInitializeFailed(internalSdkError.getType());
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("checkoutCallback");
        throw null;
    }

    /**
     * Sends the order request for the current purchase. Bit 2 of flags clears the enabled value
     * handed to the failure handler: flags 0 gives true, while flags 2 or 3 give false. Needs
     * prevContext and currentPurchaseId set; the customer id and engine details come from
     * ConfigManager.sessionInfo.
     */
    public static void startOrderSession(CheckoutController checkoutController, int flags) {
        boolean enabled = (flags & 2) == 0;
        checkoutController.getClass();
        BootResponse bootResponse = ConfigManager.engine;
        BootSettings bootSettings;
        ValidationBlock validationBlock;
        OrderValidationDTO orderValidationDTO;
        // Validation settings are optional. Any missing link among engine, settings and validation
        // logs rate, timeout and retry as null.
        if (bootResponse != null && (bootSettings = bootResponse.settings) != null && (validationBlock = bootSettings.validation) != null) {
            orderValidationDTO = validationBlock.orderValidation;
        } else {
            orderValidationDTO = null;
        }
        ConfigModel config = ConfigManager.config;
        Logger.log(Logger.INSTANCE, new ConfigEvent(config, orderValidationDTO != null ? Integer.valueOf(orderValidationDTO.rate) : null, orderValidationDTO != null ? Integer.valueOf(orderValidationDTO.timeout) : null, orderValidationDTO != null ? Integer.valueOf(orderValidationDTO.retry) : null), null, null, null, null, 30);
        // At most one order session at a time; the configuration above is still logged on every
        // call.
        if (checkoutController.sessionStarted) {
            return;
        }
        // The start event is enqueued and sessionStarted is raised before the request goes out, so
        // a second call made while the request runs stops at the guard above.
        AnalyticHandler.INSTANCE.buildAndEnqueue(new PurchaseStartEvent(checkoutController.getCurrentPurchaseId(), 2), null);
        checkoutController.sessionStarted = true;
        String currentPurchaseId = checkoutController.getCurrentPurchaseId();
        SessionInfoModel sessionInfoModel = ConfigManager.sessionInfo;
        String customerId = sessionInfoModel.getCustomerId();
        SessionRequest sessionRequest = new SessionRequest(currentPurchaseId, customerId);
        String engineSdkVersion = sessionInfoModel.getEngineSdkVersion();
        String engineName = sessionInfoModel.getEngineName();
        String engineVersion = sessionInfoModel.getEngineVersion();
        // A missing engine version is sent as an empty string; the other metadata fields are
        // passed as given.
        if (engineVersion == null) {
            engineVersion = "";
        }
        Context context = checkoutController.prevContext;
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prevContext");
            throw null;
        }
        String packageName = context.getPackageName();
        MetaDataDto metaDataDto = new MetaDataDto(engineSdkVersion, engineName, engineVersion, packageName);
        // The success handler is CheckoutLambda(controller, 5), and the failure handler receives
        // the session request and the enabled value.
        kotlinx.coroutines.flow.Flow requestFlow = CheckoutConfigUtils.getOrderStatus(new CancelSessionRequest(sessionRequest, metaDataDto));
        FlowCollector2 flowCollector2 = new FlowCollector2();
        flowCollector2.onStart = RequestMapper.ORDER_INIT;
        flowCollector2.onSuccess = new CheckoutLambda(checkoutController, 5);
        flowCollector2.onFailure = new InternalErrorHandler(checkoutController, sessionRequest, enabled);
        CoroutineScope scopeHandle = checkoutController.scope;
        UseCases.collectIn(requestFlow, new NetworkErrorMapper(3, null), flowCollector2, scopeHandle);
    }

    /**
     * Default-argument entry to handleCheckoutError that always reports a failure, never a cancel.
     * Bit 8 of mask drops the order model to null, and bit 16 forces returnToPrevious to true. For
     * example, mask 24 reports no order and reopens the previous activity, while mask 0 passes
     * both arguments through.
     */
    public static void handleCheckoutErrorWithDefaults(CheckoutController checkoutController, LogEvent logEvent, SdkEvent trackedEvent, SdkError sdkError, OrderResponseModel orderResponseModel, boolean returnToPrevious, int mask) {
        if ((mask & 8) != 0) {
            orderResponseModel = null;
        }
        checkoutController.handleCheckoutError(logEvent, trackedEvent, sdkError, orderResponseModel, (mask & 16) != 0 ? true : returnToPrevious, false);
    }

    /**
     * Reconciles a requested browser mode string with the boot presentation settings and returns
     * the mode in force. It throws PaymentLinksException before boot has stored its data, and it
     * stores only an accepted request in the session.
     */
    public static String setBrowserMode(String mode) throws com.solvivo.paymentlinks.exceptions.PaymentLinksException {
        BootResponse bootResponse = ConfigManager.engine;
        if (bootResponse == null) {
            throw new com.solvivo.paymentlinks.exceptions.PaymentLinksException("Cannot set browser mode before init", new NullPointerException());
        }
        Object next;
        // Takes the first BrowserMode whose value equals mode; a null or unmatched mode leaves
        // requestedMode null.
        Iterator it = BrowserMode.entries.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((BrowserMode) next).value.equals(mode)) {
                break;
            }
        }
        BrowserMode requestedMode = (BrowserMode) next;
        PresentationDto presentationDto = bootResponse.settings.presentation;
        BrowserMode enforcedMode = presentationDto.enforceBrowser;
        String resolvedMode;
        // Server enforcement wins. Without it, the default's ordinal maps 0 and 1 to internal and
        // 2 to external.
        if (enforcedMode != null) {
            resolvedMode = enforcedMode.value;
        } else {
            int ordinal = presentationDto.internalBrowserDefault.ordinal();
            if (ordinal == 0 || ordinal == 1) {
                resolvedMode = "internal";
            } else {
                if (ordinal != 2) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                resolvedMode = "external";
            }
        }
        // An unknown string is logged and answered with the resolved mode, and the session is left
        // unchanged.
        if (requestedMode == null) {
            Logger.log(Logger.INSTANCE, new UnknownBrowserModeEvent(mode, resolvedMode), null, null, null, null, 30);
            return resolvedMode;
        }
        String requestedValue = requestedMode.value;
        // An enforced mode that differs from the request overrides it. With external enforced, a
        // request for internal returns external and the session keeps its old mode.
        if (enforcedMode != null && enforcedMode != requestedMode) {
            Logger.log(Logger.INSTANCE, new BrowserModeOverriddenEvent(mode, resolvedMode), null, null, null, null, 30);
            return resolvedMode;
        }
        // Reached only when nothing is enforced or the request equals the enforced mode.
        ConfigManager.sessionInfo.setBrowserMode(requestedMode);
        Logger.log(Logger.INSTANCE, new BrowserModeChangeEvent(requestedValue), null, null, null, null, 30);
        return requestedValue;
    }

    /**
     * Returns the first registered plugin whose name equals pluginId, or null; the getClass() call
     * makes a null id fail with NullPointerException.
     */
    public final CheckoutPlugin findPlugin(String pluginId) {
        Object next;
        pluginId.getClass();
        Iterator it = this.plugins.iterator();
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (((CheckoutPlugin) next).getName().equals(pluginId)) {
                break;
            }
        }
        return (CheckoutPlugin) next;
    }

    /**
     * Attaches the plugin to this controller's host, appends it and returns the names of all
     * registered plugins in order; registering B after A returns [A, B]. While instance is null it
     * throws PaymentLinksException, and the catch rethrows it through sneakyThrow, so the checked
     * exception leaves without a throws clause.
     */
    public final ArrayList registerPlugin(CheckoutPlugin checkoutPlugin) {
        try {
            if (instance == null) {
                throw new com.solvivo.paymentlinks.exceptions.PaymentLinksException("Cannot register plugins before SDK init", new NullPointerException());
            }
            checkoutPlugin.host = this.pluginHost;
            CheckoutPlugin.log(checkoutPlugin, null, checkoutPlugin.getTag().concat(".register"), "Registered plugin", 25);
            this.plugins.add(checkoutPlugin);
            ArrayList plugins = this.plugins;
            ArrayList names = new ArrayList(plugins.size());
            int size = plugins.size();
            for (int index = 0; index < size; index++) {
                names.add(((CheckoutPlugin) plugins.get(index)).getName());
            }
            return names;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports a failed or canceled purchase. It enqueues the tracked event with the error code,
     * calls onPurchaseCanceled or onPurchaseFailed, logs logEvent, clears the order, purchase and
     * customer ids and, if asked, brings the previous activity back. The callback runs before the
     * reset, so it can still read the purchase id.
     */
    public final void handleCheckoutError(LogEvent logEvent, SdkEvent trackedEvent, SdkError sdkError, OrderResponseModel orderResponseModel, boolean returnToPrevious, boolean isCanceled) {
        // A null sdkError throws NullPointerException here, before anything is logged or reported.
        sdkError.getClass();
        Logger.log(Logger.INSTANCE, null, "CheckoutController.handleCheckoutError", "isCanceled: " + isCanceled + ", error: " + sdkError + ", order: " + orderResponseModel, null, null, 25);
        AnalyticHandler.INSTANCE.buildAndEnqueue(trackedEvent, sdkError.code);
        if (isCanceled) {
            ICheckoutPurchase iCheckoutPurchase = this.checkoutCallback;
            if (iCheckoutPurchase != null) {
                iCheckoutPurchase.onPurchaseCanceled(sdkError, orderResponseModel);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("checkoutCallback");
                throw null;
            }
        } else {
            ICheckoutPurchase iCheckoutPurchase2 = this.checkoutCallback;
            if (iCheckoutPurchase2 != null) {
                iCheckoutPurchase2.onPurchaseFailed(sdkError, orderResponseModel);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("checkoutCallback");
                throw null;
            }
        }
        Logger.log(Logger.INSTANCE, logEvent, null, null, sdkError, null, 22);
        // From here on, getCurrentPurchaseId returns an empty string instead of throwing.
        this.pendingOrderId = "";
        this.currentPurchaseId = "";
        ConfigManager.sessionInfo.setCustomerId("");
        if (returnToPrevious) {
            Logger.log(Logger.INSTANCE, null, "CheckoutController.returnToPreviousActivity", "Launching previous activity", null, null, 25);
            Context context = this.prevContext;
            if (context != null) {
                Class<?> cls = context.getClass();
                Intent intent = new Intent(context, cls);
                // An existing instance of the prevContext class is moved to the front instead of a
                // new one being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Context context2 = this.prevContext;
                if (context2 != null) {
                    startActivitySafely(context2, intent);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prevContext");
                    throw null;
                }
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prevContext");
                throw null;
            }
        }
    }

    /**
     * Treats a failed cancel request as a user cancel. A null error, or an error with a null type,
     * becomes SdkErrors.UNKNOWN_ERROR; the log carries its formatted message, status event 3 is
     * tracked and the previous activity is brought back.
     */
    public final void onCancelSessionFail(InternalSdkError internalSdkError, OrderResponseModel orderResponseModel) {
        Logger.log(Logger.INSTANCE, null, "CheckoutController.onCancelSessionFail", String.valueOf(internalSdkError), null, null, 25);
        SdkError unknownError = SdkErrors.UNKNOWN_ERROR;
        SdkError sdkError;
        if (internalSdkError == null || (sdkError = internalSdkError.getType()) == null) {
            sdkError = unknownError;
        }
        String formatMessage = sdkError.formatMessage();
        CancelLogEvent cancelLogEvent = new CancelLogEvent(formatMessage);
        // Reads the purchase id before handleCheckoutError clears it.
        PaymentStatusEvent paymentStatusEvent = new PaymentStatusEvent(getCurrentPurchaseId(), 3);
        SdkError errorType;
        if (internalSdkError == null || (errorType = internalSdkError.getType()) == null) {
            errorType = unknownError;
        }
        handleCheckoutError(cancelLogEvent, paymentStatusEvent, errorType, orderResponseModel, true, true);
    }

    /**
     * Reports a completed purchase. Status event 1 is enqueued, the callback receives the order,
     * and then the order, purchase and customer ids are cleared. Unlike the error path it does not
     * relaunch the previous activity, and with no callback set it throws before anything is
     * cleared.
     */
    public final void handleCheckoutSuccess(OrderResponseModel orderResponseModel) {
        AnalyticHandler.INSTANCE.buildAndEnqueue(new PaymentStatusEvent(getCurrentPurchaseId(), 1), null);
        Logger.log(Logger.INSTANCE, null, "CheckoutController.handleCheckoutSuccess", "orderResponse: " + orderResponseModel, null, null, 25);
        ICheckoutPurchase iCheckoutPurchase = this.checkoutCallback;
        if (iCheckoutPurchase != null) {
            iCheckoutPurchase.onPurchaseSuccess(orderResponseModel);
            this.pendingOrderId = "";
            this.currentPurchaseId = "";
            ConfigManager.sessionInfo.setCustomerId("");
            return;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("checkoutCallback");
        throw null;
    }

    /**
     * Picks the registered plugin that the current browser mode needs and asks whether it supports
     * prevContext; returns false when no registered plugin matches.
     */
    public final boolean checkCapabilities() {
        try {
            Logger.log(Logger.INSTANCE, null, "CheckoutController.checkCapabilities", "Checking capabilities", null, null, 25);
            ArrayList plugins = this.plugins;
            int size = plugins.size();
            boolean isSupported = false;
            int index = 0;
            BrowserMode browserMode;
            Object next;
            String pluginName;
            String requiredPluginName;
            // Finds the plugin whose name matches the plugin required by the current browser mode.
            do {
                browserMode = null;
                if (index >= size) {
                    next = null;
                    break;
                }
                next = plugins.get(index);
                index++;
                pluginName = ((CheckoutPlugin) next).getName();
                // With plugins registered, a null instance throws PaymentLinksException on the
                // first pass; with none, the loop ends before reaching this check.
                if (instance == null) {
                    throw new com.solvivo.paymentlinks.exceptions.PaymentLinksException("Cannot get browser mode before SDK init", new NullPointerException());
                }
                BootResponse bootResponse = ConfigManager.engine;
                BootSettings bootSettings;
                PresentationDto presentationDto;
                BrowserMode enforcedMode;
                if (bootResponse != null && (bootSettings = bootResponse.settings) != null && (presentationDto = bootSettings.presentation) != null) {
                    enforcedMode = presentationDto.enforceBrowser;
                } else {
                    enforcedMode = null;
                }
                // The external plugin is required when external is enforced, or when the enforced
                // mode is not internal and the session mode is external. The Chrome tab plugin is
                // required when neither the enforced mode nor the session mode is external.
                BrowserMode external = BrowserMode.BROWSER_ENFORCEMENT_EXTERNAL;
                if (enforcedMode != external) {
                    SessionInfoModel sessionInfoModel = ConfigManager.sessionInfo;
                    if (sessionInfoModel.getBrowserMode() != external || enforcedMode == BrowserMode.BROWSER_ENFORCEMENT_INTERNAL) {
                        BootResponse currentBoot = ConfigManager.engine;
                        BootSettings currentSettings;
                        PresentationDto currentPresentation;
                        BrowserMode currentEnforcedMode;
                        if (currentBoot != null && (currentSettings = currentBoot.settings) != null && (currentPresentation = currentSettings.presentation) != null) {
                            currentEnforcedMode = currentPresentation.enforceBrowser;
                        } else {
                            currentEnforcedMode = null;
                        }
                        if (currentEnforcedMode != external && sessionInfoModel.getBrowserMode() != external) {
                            requiredPluginName = "plugin_checkout_chrome_tab";
                            // In a do-while, continue jumps straight to the condition, so the
                            // plugin name is compared with the Chrome tab plugin name.
                            continue;
                        }
                        String name = BrowserMode.class.getName();
                        StringBuilder builder = new StringBuilder("Unknown browserMode: ");
                        BootResponse failedBoot = ConfigManager.engine;
                        if (failedBoot != null) {
                            BootSettings failedSettings = failedBoot.settings;
                            if (failedSettings != null) {
                                PresentationDto failedPresentation = failedSettings.presentation;
                                if (failedPresentation != null) {
                                    browserMode = failedPresentation.enforceBrowser;
                                }
                            }
                        }
                        Throwable cause = new Throwable(builder.append(browserMode).toString());
                        throw new TypeNotPresentException(name, cause);
                    }
                }
                requiredPluginName = "plugin_checkout_external";
            } while (!pluginName.equals(requiredPluginName));
            // next is null when the loop ran out of plugins, which leaves isSupported false.
            CheckoutPlugin checkoutPlugin = (CheckoutPlugin) next;
            if (checkoutPlugin != null) {
                Context context = this.prevContext;
                if (context != null) {
                    isSupported = checkoutPlugin.isSupport(context);
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prevContext");
                    throw null;
                }
            }
            StringBuilder builder = new StringBuilder();
            BootResponse bootResponse = ConfigManager.engine;
            if (bootResponse != null) {
                BootSettings bootSettings = bootResponse.settings;
                if (bootSettings != null) {
                    PresentationDto presentationDto = bootSettings.presentation;
                    if (presentationDto != null) {
                        browserMode = presentationDto.enforceBrowser;
                    }
                }
            }
            // Logs the enforced mode, which may be null, together with the result, e.g. "null:
            // true".
            Logger.log(Logger.INSTANCE, null, "CheckoutController.isPluginCompatible", builder.append(browserMode).append(": ").append(isSupported).toString(), null, null, 25);
            return isSupported;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores whether checkout-service mode is on. value is kept only when the unwrapped
     * prevContext is a CheckoutCapabilitiesService; any other context stores false. Returns the
     * stored value as read back from the session.
     */
    public final boolean setCheckoutServiceMode(boolean value) {
        Logger.log(Logger.INSTANCE, null, "CheckoutController.setCheckoutServiceMode", "isEnabled: " + value, null, null, 25);
        SessionInfoModel sessionInfoModel = ConfigManager.sessionInfo;
        Context context = this.prevContext;
        if (context != null) {
            sessionInfoModel.setCheckoutServiceEnabled(unwrapContext(context) instanceof CheckoutCapabilitiesService ? value : false);
            boolean isCheckoutServiceEnabled = sessionInfoModel.isCheckoutServiceEnabled();
            Logger.log(Logger.INSTANCE, new CheckoutServiceState(isCheckoutServiceEnabled), null, null, null, null, 30);
            return isCheckoutServiceEnabled;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prevContext");
        throw null;
    }

    /**
     * Throws UninitializedPropertyAccessException until a purchase id has been assigned, and
     * returns an empty string after an outcome has cleared it.
     */
    public final String getCurrentPurchaseId() {
        String str = this.currentPurchaseId;
        if (str != null) {
            return str;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("currentPurchaseId");
        throw null;
    }

    /**
     * Starts the activity for intent from context and ignores a null intent. The trace line is
     * logged on each call, before the null check.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /** The context under any ContextWrapper layers. */
    private static Context unwrapContext(Context context) {
        // Stops at a CheckoutCapabilitiesService even when that service is itself a wrapper, so
        // setCheckoutServiceMode can detect it. Also stops at a null base or one that returns
        // itself, which would otherwise loop forever.
        while (context instanceof ContextWrapper && !(context instanceof CheckoutCapabilitiesService)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) {
                break;
            }
            context = base;
        }
        return context;
    }

    /**
     * Whether a browser on the device can show a Trusted Web Activity: a Custom Tabs service that
     * also serves the Trusted Web Activity category.
     */
    public final boolean isTwaAvailable() {
        Context context = this.prevContext;
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("prevContext");
            throw null;
        }
        Intent intent = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        intent.addCategory("androidx.browser.trusted.category.TrustedWebActivities");
        // Any resolved entry that carries service info counts, and an empty result gives false.
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            if (info.serviceInfo != null) {
                return true;
            }
        }
        return false;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
