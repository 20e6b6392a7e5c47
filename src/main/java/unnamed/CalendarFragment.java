/*
 * Restores a calendar fragment's theme resource and date constraints, taking them from saved state
 * or, on first creation, from its arguments. It writes the same keys back when state is saved.
 * onCreate and onSaveInstanceState share the key strings, so renaming a key on one side stops it
 * being restored.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

@RestrictTo
public final class CalendarFragment<S> extends SelectorFragment {
    public DateConstraints calendarConstraints;
    public int themeResId;

    /**
     * Saved state takes priority over arguments: a fresh fragment gets a null bundle and falls
     * back to getArguments. The constraints are read only when no date selector is stored under
     * its key.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle == null) {
            bundle = getArguments();
        }
        this.themeResId = bundle.getInt("THEME_RES_ID_KEY");
        if (bundle.getParcelable("DATE_SELECTOR_KEY") == null) {
            this.calendarConstraints = (DateConstraints) bundle.getParcelable("CALENDAR_CONSTRAINTS_KEY");
        } else {
            SwitchingMediaFactory.throwClassCastException();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        layoutInflater.cloneInContext(new ContextThemeWrapper(getContext(), this.themeResId));
        throw null;
    }

    /**
     * The selector is always written as null, so a restored fragment takes the constraints branch
     * in onCreate.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("THEME_RES_ID_KEY", this.themeResId);
        bundle.putParcelable("DATE_SELECTOR_KEY", null);
        bundle.putParcelable("CALENDAR_CONSTRAINTS_KEY", this.calendarConstraints);
    }
}
