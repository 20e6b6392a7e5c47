/*
 * Applies one of three end-icon behaviors to a TextInputLayout's edit text, chosen by id. Id 0
 * treats the stored behavior as a ClearTextIcon, id 1 as a DropdownMenuIcon, and any other id as a
 * PasswordToggleIcon. Each branch attaches the behavior's listeners and text watcher to the edit
 * text. The dropdown branch also sets up the AutoCompleteTextView's popup background, touch,
 * focus, dismiss and accessibility handling.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

public final class EndIconSetup {
    public final int id;
    public final EndIconBehavior behavior;

    /**
     * The id must match the behavior's real type. apply casts without checking, and a mismatch
     * throws ClassCastException.
     */
    public EndIconSetup(EndIconBehavior behavior, int i) {
        this.id = i;
        this.behavior = behavior;
    }

    public final void apply(TextInputLayout textInputLayout) {
        int i = this.id;
        EndIconBehavior behavior = this.behavior;
        switch (i) {
            case 0:
                EditText editText = textInputLayout.getEditText();
                ClearTextIcon clearTextIcon = (ClearTextIcon) behavior;
                // Visibility is computed from the behavior's current state. The same focus
                // listener goes on both the edit text and the icon view, so focus changes on
                // either reach one listener.
                textInputLayout.setEndIconVisible(ClearTextIcon.shouldBeVisible(clearTextIcon));
                editText.setOnFocusChangeListener(clearTextIcon.focusChangeListener);
                clearTextIcon.endIconView.setOnFocusChangeListener(clearTextIcon.focusChangeListener);
                // Removing the watcher before adding it keeps it from being registered twice when
                // apply runs again on the same field.
                editText.removeTextChangedListener(clearTextIcon.textWatcher);
                editText.addTextChangedListener(clearTextIcon.textWatcher);
                return;
            case 1:
                EditText editText2 = textInputLayout.getEditText();
                if (editText2 instanceof AutoCompleteTextView) {
                    AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) editText2;
                    DropdownMenuIcon dropdownIcon = (DropdownMenuIcon) behavior;
                    TextChangeWatcher watcher = dropdownIcon.focusChangeListener;
                    int boxBackgroundMode = dropdownIcon.textInputLayout.getBoxBackgroundMode();
                    // Mode 2 uses popupBackground and mode 1 uses arrowDrawable as the dropdown
                    // background; any other mode leaves the background unchanged.
                    if (boxBackgroundMode == 2) {
                        autoCompleteTextView.setDropDownBackgroundDrawable(dropdownIcon.popupBackground);
                    } else if (boxBackgroundMode == 1) {
                        autoCompleteTextView.setDropDownBackgroundDrawable(dropdownIcon.arrowDrawable);
                    }
                    dropdownIcon.setBoxBackground(autoCompleteTextView);
                    autoCompleteTextView.setOnTouchListener(new DropdownTouchListener(dropdownIcon, autoCompleteTextView));
                    autoCompleteTextView.setOnFocusChangeListener(dropdownIcon.touchListener);
                    autoCompleteTextView.setOnDismissListener(new DropdownDismissListener(dropdownIcon));
                    autoCompleteTextView.setThreshold(0);
                    autoCompleteTextView.removeTextChangedListener(watcher);
                    autoCompleteTextView.addTextChangedListener(watcher);
                    textInputLayout.setEndIconCheckable(true);
                    textInputLayout.setErrorIconDrawable(null);
                    // A null key listener means the field is not editable by typing. Only in that
                    // case, and with touch exploration on, is the end icon view marked
                    // View.IMPORTANT_FOR_ACCESSIBILITY_NO.
                    if (autoCompleteTextView.getKeyListener() == null && dropdownIcon.accessibilityManager.isTouchExplorationEnabled()) {
                        View view = dropdownIcon.endIconView;
                        WeakHashMap weakHashMap = ViewCompat.a;
                        view.setImportantForAccessibility(2);
                    }
                    textInputLayout.setTextInputAccessibilityDelegate(dropdownIcon.textWatcher);
                    textInputLayout.setEndIconVisible(true);
                    return;
                }
                // Any other edit text type reports an illegal state here instead of configuring
                // the layout.
                Errors.illegalState("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
                return;
            default:
                TextView editText3 = textInputLayout.getEditText();
                PasswordToggleIcon passwordIcon = (PasswordToggleIcon) behavior;
                // The toggle is checked when the password is shown, the inverse of
                // isPasswordHidden.
                passwordIcon.endIconView.setChecked(!PasswordToggleIcon.isPasswordHidden(passwordIcon));
                TextChangeWatcher textWatcher = passwordIcon.endIconClickListener;
                editText3.removeTextChangedListener(textWatcher);
                editText3.addTextChangedListener(textWatcher);
                return;
        }
    }
}
