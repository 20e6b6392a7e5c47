/*
 * Result of ServiceAvailability.check when notifications are enabled and permitted.
 */
package unnamed;

public final class ServiceAvailable extends ServiceAvailability {
}
