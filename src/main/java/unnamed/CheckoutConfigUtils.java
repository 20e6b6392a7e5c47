package unnamed;

import com.solvivo.paymentlinks.config.ConfigManager;
import com.solvivo.paymentlinks.models.ConfigModel;

import java.util.Map;
import java.util.Objects;

public final class CheckoutConfigUtils {
    public static final CheckoutConfigUtils INSTANCE = new CheckoutConfigUtils();
    public static final LazyValue primaryConfig = new LazyValue(ConfigInitializers.PRIMARY);
    public static final LazyValue secondaryConfig = new LazyValue(ConfigInitializers.SECONDARY);

    public static final OrderValidationDTO getCurrentSettings() {
        ConfigEngine engine = ConfigManager.i;
        Objects.requireNonNull(engine);
        // Throws NullPointerException if ConfigManager.i is not yet set.
        return engine.state.settings.validation;
    }

    public static final ConfigRequest createConfigRequest(OrderValidationDTO orderValidationDTO) {
        CachedConfig cachedConfig = findCachedConfig();
        // Version 0 is sent when no cached config exists.
        return new ConfigRequest(orderValidationDTO.playerId, orderValidationDTO.sessionId, orderValidationDTO.orderId, cachedConfig != null ? cachedConfig.version : 0, 496);
    }

    public static String buildBootConfigUrl(boolean withPublicKey) {
        // "2.0.0" becomes "2-0-0" for the path segment.
        String newSdkVersion = "2.0.0".replace('.', '-');
        ConfigModel config = ConfigManager.g;
        String environment;
        if (config != null) {
            environment = config.getEnvironment();
        } else {
            environment = null;
        }
        // Anything other than staging or sandbox, including a missing config, selects the
        // production host. A trailing '/' is trimmed to avoid a double slash.
        String baseUrl = StringsJVM.trimEnd(Equality.areEqual(environment, "staging") ? "https://config.staging.example"
                : Equality.areEqual(environment, "sandbox") ? "https://config.sandbox.example"
                : "https://config.prod.example", '/');
        String configPath = Texts.concat("checkout/android/", newSdkVersion, "/config");
        if (withPublicKey) {
            ConfigModel config2 = ConfigManager.g;
            // The key variant requires ConfigManager.g to be set.
            Objects.requireNonNull(config2);
            return baseUrl + "/" + configPath + "/" + config2.getCheckoutPublicKey() + "/boot.json";
        }
        return baseUrl + "/" + configPath + "/boot.json";
    }

    public static CachedConfig findCachedConfig() {
        // Returns null at the first missing link instead of throwing.
        ConfigEngine engine = ConfigManager.i;
        if (engine != null) {
            EngineState state = engine.state;
            if (state != null) {
                CheckoutSettings settings = state.settings;
                if (settings != null) {
                    return settings.cachedConfig;
                }
            }
        }
        return null;
    }

    public static Map buildHeaders() {
        HeaderPair contentType = new HeaderPair("Content-Type", "application/json");
        ConfigModel config = ConfigManager.g;
        String checkoutPublicKey;
        if (config != null) {
            checkoutPublicKey = config.getCheckoutPublicKey();
        } else {
            checkoutPublicKey = null;
        }
        // Throws if there is no config or no public key.
        Objects.requireNonNull(checkoutPublicKey);
        return Maps.mapOf(contentType, new HeaderPair("X-Checkout-Token", checkoutPublicKey));
    }
}
