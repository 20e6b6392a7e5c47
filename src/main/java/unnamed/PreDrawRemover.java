/*
 * Cleanup callback that detaches a pre-draw listener from the view tree observer when it is
 * invoked with a Throwable. It uses the observer captured at construction while that observer is
 * alive and otherwise falls back to the view's current observer. It then returns the unit result.
 */
package unnamed;

import android.view.ViewTreeObserver;

public final class PreDrawRemover extends LambdaBase implements ErrorSourceBase {
    public final ViewPreDrawAwaiter awaiter;

    public final ViewTreeObserver observer;

    public final PreDrawCallback listener;

    public PreDrawRemover(ViewPreDrawAwaiter awaiter, ViewTreeObserver observer, PreDrawCallback listener) {
        super(1);
        this.awaiter = awaiter;
        this.observer = observer;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object value) {
        // The throwable does not change what happens; the listener is removed whatever cause is
        // passed.
        Throwable cause = (Throwable) value;
        ViewTreeObserver viewTreeObserver = this.observer;
        boolean isAlive = viewTreeObserver.isAlive();
        PreDrawCallback preDrawCallback = this.listener;
        ViewPreDrawAwaiter viewPreDrawAwaiter = this.awaiter;
        // A dead observer can no longer be used, so remove from the view's current one.
        if (isAlive) {
            viewTreeObserver.removeOnPreDrawListener(preDrawCallback);
        } else {
            viewPreDrawAwaiter.view.getViewTreeObserver().removeOnPreDrawListener(preDrawCallback);
        }
        return UnitResult.INSTANCE;
    }
}
