/*
 * Runnable that passes the stored presenter to a static method of r, chosen by type: 0 calls c, 1
 * calls e, and any other value calls d.
 */
package unnamed;

import com.vungle.ads.internal.presenter.r;

public final class PresenterActionTask implements Runnable {
    public final int type;
    public final r presenter;

    public PresenterActionTask(r presenter, int i) {
        this.type = i;
        this.presenter = presenter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        r presenter = this.presenter;
        switch (i) {
            case 0:
                r.c(presenter);
                return;
            case 1:
                r.e(presenter);
                return;
            default:
                r.d(presenter);
                return;
        }
    }
}
