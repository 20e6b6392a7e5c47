/*
 * Runnable that calls one of two static ActivityHandler methods with the stored handler, purchase
 * and listener: mode 0 calls F, and any other mode calls D. All three values are fixed at
 * construction and passed along unchanged.
 */
package unnamed;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustPlayStorePurchase;
import com.adjust.sdk.OnPurchaseVerificationFinishedListener;

public final class PurchaseVerificationTask implements Runnable {
    public final ActivityHandler activityHandler;
    public final AdjustPlayStorePurchase playStorePurchase;
    public final OnPurchaseVerificationFinishedListener verificationListener;
    public final int mode;

    /**
     * The packageInfo argument is the purchase and is stored in playStorePurchase.
     */
    public PurchaseVerificationTask(ActivityHandler activityHandler, AdjustPlayStorePurchase packageInfo, OnPurchaseVerificationFinishedListener listener, int mode) {
        this.mode = mode;
        this.activityHandler = activityHandler;
        this.playStorePurchase = packageInfo;
        this.verificationListener = listener;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        OnPurchaseVerificationFinishedListener listener = this.verificationListener;
        AdjustPlayStorePurchase packageInfo = this.playStorePurchase;
        ActivityHandler activityHandler = this.activityHandler;
        switch (mode) {
            case 0:
                ActivityHandler.F(activityHandler, packageInfo, listener);
                break;
            default:
                ActivityHandler.D(activityHandler, packageInfo, listener);
        }

    }
}
