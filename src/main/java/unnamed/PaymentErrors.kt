/*
 * Errors without arguments extend SdkErrorType and exist as single shared instances, as objects or
 * as private constructors exposed through companion fields. Errors with a %s in the message take
 * one value, passed to SdkError as its argument array, so each of those needs a new instance per
 * failure.
 */
package unnamed

/*
 * The payment-links SDK's error catalogue: every error the SDK hands to ICheckoutPurchase is an
 * SdkError with a code and a message. Codes: 1xxx initialization, 2xxx opening a checkout,
 * 3xxx order session and validation, 4xxx network.
 */

/** An SdkError whose message takes no arguments. */
open class SdkErrorType(code: Int, @JvmField val message: String) : SdkError(arrayOf(), code, message)

/**
 * The private constructor limits this class to its two instances, codes 1000 and 1001.
 */
class InitError private constructor(code: Int, message: String) : SdkErrorType(code, message) {
    companion object {
        @JvmField val INSTANCE = InitError(1000, "Initialization failed.")
        @JvmField val ALREADY_INITIALIZED = InitError(1001, "The SDK is already initialized.")
    }
}

/**
 * Returned by resolveEnvironment when the environment matches none of the Environment values.
 */
object IllegalEnvironmentError : SdkErrorType(1002, "Unknown environment: use production, staging or sandbox.")

/**
 * Returned by resolveEnvironment when a known environment has a blank public key.
 */
object MissingPublicKeyError : SdkErrorType(1003, "The checkout public key is missing.")

class GeneralError private constructor() : SdkErrorType(1099, "An unexpected error occurred.") {
    companion object {
        @JvmField val INSTANCE = GeneralError()
    }
}

class CustomerErrorType private constructor() : SdkErrorType(2001, "The customer id is empty.") {
    companion object {
        @JvmField val EMPTY_CUSTOMER_ID = CustomerErrorType()
    }
}

/**
 * The product id fills the %s; a null id is still placed in the argument array.
 */
class InvalidProductIdError(productId: String?) : SdkError(arrayOf(productId), 2002, "Invalid purchase id: %s")

class PayLinkErrorType private constructor() : SdkErrorType(2003, "The pay link is not valid.") {
    companion object {
        @JvmField val INVALID_PAY_LINK = PayLinkErrorType()
    }
}

/**
 * The code for a request whose browser mode conflicts with the enforced mode.
 */
class BrowserErrors private constructor() : SdkErrorType(2004, "The requested browser mode conflicts with the enforced browser mode.") {
    companion object {
        @JvmField val BROWSER_MODE_CONFLICT = BrowserErrors()
    }
}

class PluginError private constructor() : SdkErrorType(2005, "No checkout plugin is registered for this browser mode.") {
    companion object {
        @JvmField val INSTANCE = PluginError()
    }
}

class ErrorCatalog private constructor() : SdkErrorType(2099, "The checkout could not be opened.") {
    companion object {
        @JvmField val UNKNOWN = ErrorCatalog()
    }
}

class CheckoutErrors private constructor() : SdkErrorType(3001, "The payment was canceled.") {
    companion object {
        @JvmField val paymentCanceled = CheckoutErrors()
    }
}

class SessionErrors private constructor() : SdkErrorType(3002, "The charge failed.") {
    companion object {
        @JvmField val chargeFailed = SessionErrors()
    }
}

class SdkErrors private constructor() : SdkErrorType(3003, "Unknown error.") {
    companion object {
        @JvmField val UNKNOWN_ERROR = SdkErrors()
    }
}

/**
 * Like the other argument errors, the value is kept as the one entry of the argument array for the
 * %s.
 */
class PurchaseIdErrorType(purchaseId: String?) : SdkError(arrayOf(purchaseId), 3005, "Purchase not found: %s")

class PlayerIdErrorType(playerId: String?) : SdkError(arrayOf(playerId), 3006, "Invalid player id: %s")

/**
 * The environment name fills the %s of the message.
 */
class EnvironmentErrorType(environment: String?) : SdkError(arrayOf(environment), 3007, "The public key does not belong to the %s environment.")

class UnauthorizedErrorType private constructor() : SdkErrorType(3008, "Unauthorized: the checkout public key was rejected.") {
    companion object {
        @JvmField val UNAUTHORIZED = UnauthorizedErrorType()
    }
}

class TokenErrorType(token: String?) : SdkError(arrayOf(token), 3009, "The checkout token was rejected: %s")

/**
 * The 4xxx codes cover network failures: 4000 for a generic failure.
 */
class GenericErrorType private constructor() : SdkErrorType(4000, "The request failed.") {
    companion object {
        @JvmField val GENERIC = GenericErrorType()
    }
}

/**
 * HTTP and timeout errors take no argument, so each is one shared object.
 */
object HttpErrorType : SdkErrorType(4001, "HTTP error.")

object TimeoutErrorType : SdkErrorType(4002, "The request timed out.")
