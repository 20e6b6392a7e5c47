/*
 * Builds the URLs, headers and requests used to fetch the checkout boot configuration, reading the
 * shared static state in ConfigManager. Its config supplies the environment and the checkout
 * public key, while its engine holds the boot response whose settings give the order validation
 * data and the cached config version. The network calls are handed to UseCases.INSTANCE, and each
 * returns a Flow.
 */
package unnamed;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.models.ConfigModel;

import java.util.Map;
import java.util.Objects;

public final class CheckoutConfigUtils {
    public static final CheckoutConfigUtils INSTANCE = new CheckoutConfigUtils();
    /**
     * Each URL is built on first access and then kept, so ConfigManager.config must already be set
     * at that point; setting or changing it later does not change a URL already built.
     * secondaryConfig is the variant that includes the public key.
     */
    public static final kotlin.Lazy primaryConfig = kotlin.LazyKt.lazy(() -> buildBootConfigUrl(false));
    public static final kotlin.Lazy secondaryConfig = kotlin.LazyKt.lazy(() -> buildBootConfigUrl(true));

    /**
     * The order validation settings of the boot data, or null before boot or when the boot data
     * has none.
     */
    public static final OrderValidationDTO getCurrentSettings() {
        BootResponse engine = ConfigManager.engine;
        if (engine == null || engine.settings == null || engine.settings.validation == null) {
            return null;
        }
        return engine.settings.validation.orderValidation;
    }

    /**
     * Copies the player, session and order ids from the identity and adds the cached config
     * version, or 0 when the boot data or its cached config is absent; the last constructor
     * argument is always 496.
     */
    public static final ConfigRequest createConfigRequest(OrderIdentity orderValidationDTO) {
        CachedConfig cachedConfig = findCachedConfig();
        return new ConfigRequest(orderValidationDTO.playerId, orderValidationDTO.sessionId, orderValidationDTO.orderId, cachedConfig != null ? cachedConfig.version : 0, 496);
    }

    public static String buildBootConfigUrl(boolean withPublicKey) {
        // The version "2.0.0" becomes "2-0-0", so configPath below is
        // "checkout/android/2-0-0/config".
        String newSdkVersion = "2.0.0".replace('.', '-');
        ConfigModel config = ConfigManager.config;
        String environment;
        if (config != null) {
            environment = config.getEnvironment();
        } else {
            environment = null;
        }
        // Anything other than staging or sandbox, including a missing config, selects the
        // production host; the system property paymentlinks.config.url, when set, replaces the
        // host. A trailing '/' is trimmed to avoid a double slash.
        String baseUrl = kotlin.text.StringsKt.trimEnd(System.getProperty("paymentlinks.config.url", kotlin.jvm.internal.Intrinsics.areEqual(environment, "staging") ? "https://config.staging.example"
                : kotlin.jvm.internal.Intrinsics.areEqual(environment, "sandbox") ? "https://config.sandbox.example"
                : "https://config.prod.example"), new char[]{'/'});
        String configPath = "checkout/android/" + newSdkVersion + "/config";
        if (withPublicKey) {
            ConfigModel config2 = ConfigManager.config;
            // The key variant requires ConfigManager.config to be set.
            Objects.requireNonNull(config2);
            // For example, with base B and public key K this returns
            // B/checkout/android/2-0-0/config/K/boot.json; without the key it is
            // B/checkout/android/2-0-0/config/boot.json.
            return baseUrl + "/" + configPath + "/" + config2.getCheckoutPublicKey() + "/boot.json";
        }
        return baseUrl + "/" + configPath + "/boot.json";
    }

    public static CachedConfig findCachedConfig() {
        BootResponse engine = ConfigManager.engine;
        if (engine != null) {
            BootSettings settings = engine.settings;
            if (settings != null) {
                return settings.cachedConfig;
            }
        }
        return null;
    }

    /**
     * Returns two headers, a JSON content type and X-Checkout-Token set to the checkout public
     * key; a missing config or key throws NullPointerException from requireNonNull.
     */
    public static Map buildHeaders() {
        kotlin.Pair contentType = new kotlin.Pair("Content-Type", "application/json");
        ConfigModel config = ConfigManager.config;
        String checkoutPublicKey;
        if (config != null) {
            checkoutPublicKey = config.getCheckoutPublicKey();
        } else {
            checkoutPublicKey = null;
        }
        Objects.requireNonNull(checkoutPublicKey);
        return kotlin.collections.MapsKt.mapOf(contentType, new kotlin.Pair("X-Checkout-Token", checkoutPublicKey));
    }

    /**
     * These five methods only forward to UseCases.INSTANCE and return its Flow unchanged, and the
     * four that take a request all take a CancelSessionRequest.
     */
    public static kotlinx.coroutines.flow.Flow getBoot() {
        return UseCases.INSTANCE.boot();
    }

    public static kotlinx.coroutines.flow.Flow getOrderStatus(CancelSessionRequest request) {
        return UseCases.INSTANCE.orderStatus(request);
    }

    public static kotlinx.coroutines.flow.Flow cancelSession(CancelSessionRequest request) {
        return UseCases.INSTANCE.cancel(request);
    }

    public static kotlinx.coroutines.flow.Flow postLogEvent(CancelSessionRequest request) {
        return UseCases.INSTANCE.log(request);
    }

    public static kotlinx.coroutines.flow.Flow postAnalyticsEvent(CancelSessionRequest request) {
        return UseCases.INSTANCE.analytics(request);
    }
}
