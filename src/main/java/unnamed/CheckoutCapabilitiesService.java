package unnamed;

/**
 * Implemented by a host activity that allows the checkout to run a foreground service while the
 * payment is in process.
 */
public interface CheckoutCapabilitiesService {
}
