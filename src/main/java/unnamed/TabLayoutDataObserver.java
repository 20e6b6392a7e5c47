/*
 * Makes the tab layout run the same refresh routine whenever its data set changes or becomes
 * invalid.
 */
package unnamed;

import android.database.DataSetObserver;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutDataObserver extends DataSetObserver {
    public final TabLayout tabLayout;

    public TabLayoutDataObserver(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onChanged() {
        this.tabLayout.f();
    }

    @Override
    public final void onInvalidated() {
        this.tabLayout.f();
    }
}
