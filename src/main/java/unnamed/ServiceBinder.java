/*
 * Lets a client bound in the same process reach the CheckoutService instance directly.
 */
package unnamed;

import android.os.Binder;

import com.solvivo.paymentlinks.CheckoutService;

/** The binder CheckoutService hands to CheckoutActivity. */
public final class ServiceBinder extends Binder {
    public final CheckoutService service;

    public ServiceBinder(CheckoutService service) {
        this.service = service;
    }
}
