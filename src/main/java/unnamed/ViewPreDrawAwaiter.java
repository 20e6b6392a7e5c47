package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Returns an already available result, or else suspends until the view's view tree observer
 * reports the next pre-draw pass.
 */
public final class ViewPreDrawAwaiter implements jk1 {
	public final View view;

	public ViewPreDrawAwaiter(View view) {
		this.view = view;
	}

	@Override
	public final Object b(q81 continuation) {
		// An already available result is returned at once, without adding a listener.
		ik1 current = q6.r(this);
		if (current != null) {
			return current;
		}
		si cancellable = new si(1, k80.A(continuation));
		cancellable.s();
		ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		// The same observer instance goes to both the listener and the cancel handler, so both act
		// on the observer that was registered.
		kz1 onPreDrawListener = new kz1(this, viewTreeObserver, cancellable);
		viewTreeObserver.addOnPreDrawListener(onPreDrawListener);
		// Detaches the listener again when the wait is cancelled.
		cancellable.u(new jz1(this, viewTreeObserver, onPreDrawListener));
		return cancellable.q();
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other instanceof ViewPreDrawAwaiter) {
			View otherView = ((ViewPreDrawAwaiter) other).view;
			if (ul0.e(this.view, otherView)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Only view varies, which matches equals comparing views alone.
		return view.hashCode() * 31 + Boolean.hashCode(true);
	}
}
