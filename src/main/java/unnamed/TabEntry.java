/*
 * Plain holder for one tab's data: its text, optional custom view, tab view, owning TabLayout and
 * position, with no logic of its own.
 */
package unnamed;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabEntry {
    public TabLayout.TabView badge;
    public View customView;
    public CharSequence text;
    public TabLayout parent;
    public int position;

}
