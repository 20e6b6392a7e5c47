/*
 * Runnable that, when run, calls one static method of com.applovin.impl.sdk.m with the stored sdk:
 * d for taskKind 0, e for 1, and b for any other value.
 */
package unnamed;

public final class SdkTaskRunnable implements Runnable {
    public final com.applovin.impl.sdk.m sdk;
    public final int taskKind;

    public SdkTaskRunnable(com.applovin.impl.sdk.m sdk, int taskKind) {
        this.taskKind = taskKind;
        this.sdk = sdk;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (taskKind) {
            case 0:
                com.applovin.impl.sdk.m.d(sdk);
                break;
            case 1:
                com.applovin.impl.sdk.m.e(sdk);
                break;
            default:
                com.applovin.impl.sdk.m.b(sdk);
                break;
        }
    }
}
