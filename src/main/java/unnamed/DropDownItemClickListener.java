/*
 * Handles a row click in a drop-down spinner's popup. It records the chosen item on the owning
 * spinner, then passes the click to the spinner's own item listener with the popup's list view as
 * the source. Finally it closes the popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

public final class DropDownItemClickListener implements AdapterView.OnItemClickListener {
    public final DropDownSpinner owner;

    public DropDownItemClickListener(DropDownSpinner dropDownSpinner) {
        this.owner = dropDownSpinner;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        DropDownSpinner dropDownSpinner = this.owner;
        ListPopupWindow listPopupWindow = dropDownSpinner.popup;
        // A negative position means no row was given, so the item comes from the popup's list. It
        // is null while the popup is not showing.
        DropDownSpinner.setSelectedItem(dropDownSpinner, i < 0 ? !listPopupWindow.isShowing() ? null : listPopupWindow.getListView().getSelectedItem() : dropDownSpinner.getAdapter().getItem(i));
        AdapterView.OnItemClickListener onItemClickListener = dropDownSpinner.getOnItemClickListener();
        if (onItemClickListener != null) {
            // A missing view or a negative position is replaced by the popup list's current
            // selection. When the popup is hidden, these become null, -1 and Long.MIN_VALUE.
            if (view == null || i < 0) {
                view = !listPopupWindow.isShowing() ? null : listPopupWindow.getListView().getSelectedView();
                i = !listPopupWindow.isShowing() ? -1 : listPopupWindow.getListView().getSelectedItemPosition();
                j = !listPopupWindow.isShowing() ? Long.MIN_VALUE : listPopupWindow.getListView().getSelectedItemId();
            }
            onItemClickListener.onItemClick(listPopupWindow.getListView(), view, i, j);
        }
        // Dismissal comes last because the isShowing checks above must read the popup while it is
        // still open.
        listPopupWindow.dismiss();
    }
}
