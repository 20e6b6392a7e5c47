package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

/**
 * A text field whose choices drop down in a popup list anchored to it; a picked row becomes its text.
 */
public class DropDownSpinner extends AppCompatAutoCompleteTextView {
    public final ListPopupWindow popup;

    public DropDownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.popup = new ListPopupWindow(context);
        this.popup.setModal(true);
        this.popup.setAnchorView(this);
        this.popup.setOnItemClickListener(new DropDownItemClickListener(this));
    }

    /**
     * Shows the item's text in the field without filtering the choices again.
     */
    public static void setSelectedItem(DropDownSpinner spinner, Object item) {
        spinner.setText(spinner.convertSelectionToString(item), false);
    }
}
