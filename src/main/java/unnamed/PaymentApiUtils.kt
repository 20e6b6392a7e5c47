/*
 * Validates a config into a success or a failure that carries an error and a log event, and turns
 * a nullable list of server product entries into Products.
 */
@file:JvmMultifileClass
@file:JvmName("ApiUtilsKt")

package unnamed

import com.solvivo.paymentlinks.models.ConfigModel
import com.solvivo.paymentlinks.models.InternalSdkError
import com.solvivo.paymentlinks.models.Product

/**
 * Checks that the environment is a known one and that a checkout public key is set.
 */
internal fun ConfigModel.resolveEnvironment(): ConfigValidationResult {
    // The environment is checked first, so an unknown environment with a blank key reports
    // IllegalEnvironmentError.
    if (Environment.entries.any { it.value == environment }) {
        if (checkoutPublicKey.isBlank()) {
            val error: SdkErrorType = MissingPublicKeyError
            return ConfigValidationFailure(InternalSdkError(error), ConfigErrorDetails(this, error.message))
        }
        return ConfigValidationSuccess
    }
    val error: SdkErrorType = IllegalEnvironmentError
    return ConfigValidationFailure(InternalSdkError(error), ConfigErrorDetails(this, error.message))
}

/**
 * A null list gives an empty list, and null entries are dropped.
 */
internal fun List<ProductDto?>?.toProducts(): List<Product> =
    this?.filterNotNull()?.map { Product(it) } ?: emptyList()
