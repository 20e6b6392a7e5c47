package unnamed;

/** reason 0: notifications are disabled; 1: the notification permission is not granted. */
public final class ServiceUnavailable extends ServiceAvailability {
    public final int reason;

    public ServiceUnavailable(int reason) {
        this.reason = reason;
    }
}
