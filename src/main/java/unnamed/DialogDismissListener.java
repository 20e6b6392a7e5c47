/*
 * Dismiss listener that forwards onDismiss, with the dialog, to one of four static handlers chosen
 * by kind. 0 goes to PredefinedUIAlertDialogFactory.c with a ValueProvider, 1 goes to a.r, 2 goes
 * to l.c, and any other value goes to w.a. target must be the type its kind expects, or the cast
 * throws ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;

import com.usercentrics.sdk.PredefinedUIAlertDialogFactory;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(Object target, int index) {
        this.kind = index;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                PredefinedUIAlertDialogFactory.c((ValueProvider) target, dialog);
                break;
            case 1:
                com.applovin.impl.adview.a.r((com.applovin.impl.adview.a) target, dialog);
                break;
            case 2:
                com.applovin.impl.l.c((com.applovin.impl.l) target, dialog);
                break;
            default:
                com.vungle.ads.internal.presenter.w.a((com.vungle.ads.internal.presenter.w) target, dialog);
        }

    }
}
