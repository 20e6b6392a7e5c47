/*
 * Configures a TextInputLayout end icon as a password visibility toggle. setUp sets the icon, its
 * description, visibility and checkable state, installs a click handler, and registers a watcher
 * and an attach listener. It also starts matching fields masked. isPasswordHidden reports masking
 * by checking the edit text's transformation method.
 */
package unnamed;

import air.com.sgn.cookiejam.gp.R;

import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public final class PasswordToggleEndIconDelegate extends EndIconDelegate {
    public final EndIconCallback endIconClickListener = new EndIconCallback(this, 1);
    public final EndIconSetup editTextWatcher = new EndIconSetup(this, 2);
    public final EditTextAttachHandler editTextAttachListener = new EditTextAttachHandler(this, 2);

    public PasswordToggleEndIconDelegate(TextInputLayout textInputLayout, int i) {
        super(textInputLayout, i);
    }

    public static boolean isPasswordHidden(PasswordToggleEndIconDelegate delegate) {
        TextView editText = delegate.textInputLayout.getEditText();
        // A missing edit text gives false, as does any transformation method other than a password
        // one.
        return editText != null && editText.getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    @Override
    public final void setUp() {
        int i = this.customEndIcon;
        // A customEndIcon of 0 means none was set, so the default eye drawable is used.
        if (i == 0) {
            i = R.drawable.design_password_eye;
        }
        TextInputLayout textInputLayout = this.textInputLayout;
        textInputLayout.setEndIconDrawable(i);
        textInputLayout.setEndIconContentDescription(textInputLayout.getResources().getText(R.string.password_toggle_content_description));
        textInputLayout.setEndIconVisible(true);
        textInputLayout.setEndIconCheckable(true);
        textInputLayout.setEndIconOnClickListener(new EndIconClickHandler(this, 4));
        textInputLayout.b0.add(this.editTextWatcher);
        // When e is already non-null, the watcher is also applied at once, not only added to b0.
        if (textInputLayout.e != null) {
            this.editTextWatcher.apply(textInputLayout);
        }
        textInputLayout.f0.add(this.editTextAttachListener);
        TextView editText = textInputLayout.getEditText();
        // Only an input type exactly equal to one of these four values is masked; a type that adds
        // other flags does not match, and a null edit text is skipped.
        if (editText != null && (editText.getInputType() == 16 || editText.getInputType() == 128 || editText.getInputType() == 144 || editText.getInputType() == 224)) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
