/*
 * Drives the exposed-dropdown end icon of a TextInputLayout whose edit text is an
 * AutoCompleteTextView. setUp builds the popup backgrounds, installs the end icon and its click
 * listener, registers listeners and creates the fade animators. Because setDropdownShown uses
 * those animators, setUp must run before it. toggleDropdown reads the public fields lastTouchTime
 * and skipNextClick to decide whether to ignore a click, then flips dropdownShown and shows or
 * dismisses the list. setBoxBackground gives non-editable fields a ripple background that matches
 * the layout's box mode.
 */
package unnamed;

import air.com.sgn.cookiejam.gp.R;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.core.view.accessibility.AccessibilityManagerCompat;

import com.google.android.material.textfield.TextInputLayout;

public final class DropdownMenuEndIconDelegate extends EndIconDelegate {
    public final EndIconChangedListener endIconChangedListener;
    public final EndIconSetup editTextAttachListener;
    /**
     * Whether the list is open; within this class it is changed only through setDropdownShown.
     */
    public boolean dropdownShown;
    public AccessibilityManager accessibilityManager;
    /**
     * Holds the two popup backgrounds, keyed by whether the popup sits above its anchor; null
     * until setUp runs.
     */
    public StateListDrawable arrowDrawable;
    public MaterialShapeDrawable popupBackground;
    /**
     * Both animators are created in setUp; calling setDropdownShown before that would hit a null
     * animator.
     */
    public ValueAnimator fadeInAnimator;
    public ValueAnimator fadeOutAnimator;
    public final TextWatcherListener textWatcher;
    public final FocusChangeListener focusChangeListener = new FocusChangeListener(this, 0);
    public final AttachStateListener attachStateListener;
    /**
     * Time of the last touch in milliseconds. It starts at Long.MAX_VALUE so that the first
     * elapsed-time check comes out negative.
     */
    public long lastTouchTime;
    public final TouchListener touchListener = new TouchListener(this, 1);
    public final TouchExplorationListener touchExplorationListener;
    /**
     * When true and the click falls within 300 ms of lastTouchTime, toggleDropdown swallows the
     * click and then clears the flag.
     */
    public boolean skipNextClick;

    /**
     * A null view does nothing. An elapsed time since lastTouchTime outside 0 to 300 ms clears
     * skipNextClick, so a stale skip never blocks a click. Example: a touch at 1000 ms with skip
     * set and a click at 1100 ms gives elapsed 100, so the click is swallowed and the flag
     * cleared. A click at 1400 ms instead gives elapsed 400, so the flag is cleared first and the
     * list toggles.
     */
    public static void toggleDropdown(DropdownMenuEndIconDelegate delegate, AutoCompleteTextView autoCompleteTextView) {
        AutoCompleteTextView editText = autoCompleteTextView;
        if (autoCompleteTextView == null) {
            return;
        } else {
            long timeout = System.currentTimeMillis() - delegate.lastTouchTime;
            // A negative elapsed time covers the initial Long.MAX_VALUE as well as a clock that
            // was set backwards.
            if (timeout < 0 || timeout > 300L) delegate.skipNextClick = false;
            if (!delegate.skipNextClick) {
                delegate.setDropdownShown(!delegate.dropdownShown);
                if (delegate.dropdownShown) {
                    editText.requestFocus();
                    editText.showDropDown();
                } else {
                    editText.dismissDropDown();
                }
                return;
            }
            delegate.skipNextClick = false;
        }
    }

    /**
     * A field without a KeyListener cannot take typed input, so it is treated as non-editable.
     */
    public static boolean isEditable(EditText editText) {
        return editText.getKeyListener() != null;
    }

    /**
     * The listener objects are built once here and reused; setUp registers most of them.
     */
    public DropdownMenuEndIconDelegate(TextInputLayout textInputLayout, int endIconMode) {
        super(textInputLayout, endIconMode);
        this.textWatcher = new TextWatcherListener(this, textInputLayout);
        this.editTextAttachListener = new EndIconSetup(this, 1);
        this.endIconChangedListener = new EndIconChangedListener(this, 1);
        this.attachStateListener = new AttachStateListener(this);
        this.touchExplorationListener = new TouchExplorationListener(this);
        this.skipNextClick = false;
        this.dropdownShown = false;
        this.lastTouchTime = Long.MAX_VALUE;
    }

    @Override
    public final void setUp() {
        // Corner radius, elevation and vertical padding come from dimension resources as whole
        // pixels.
        float materialCornerRadiusPopup = this.context.getResources().getDimensionPixelOffset(R.dimen.mtrl_shape_corner_size_small_component);
        float materialElevationPopup = this.context.getResources().getDimensionPixelOffset(R.dimen.mtrl_exposed_dropdown_menu_popup_elevation);
        int verticalPadding = this.context.getResources().getDimensionPixelOffset(R.dimen.mtrl_exposed_dropdown_menu_popup_vertical_padding);
        MaterialShapeDrawable materialShapeDrawablePopup = this.createPopupBackground(materialCornerRadiusPopup, materialCornerRadiusPopup, materialElevationPopup, verticalPadding);
        // The second background has square top corners (radius 0) and rounded bottom corners.
        MaterialShapeDrawable materialShapeDrawablePopup1 = this.createPopupBackground((float) 0, materialCornerRadiusPopup, materialElevationPopup, verticalPadding);
        // popupBackground keeps the fully rounded version.
        this.popupBackground = materialShapeDrawablePopup;
        this.arrowDrawable = new StateListDrawable();
        // A popup above its anchor uses the fully rounded background. The empty state set added
        // next matches any state, so it must come after the specific one or it would always win.
        this.arrowDrawable.addState(new int[]{android.R.attr.state_above_anchor}, materialShapeDrawablePopup);
        this.arrowDrawable.addState(new int[0], materialShapeDrawablePopup1);

        // An id of 0 means no custom icon was set, so the standard dropdown arrow is used.
        int endIconResId = this.customEndIcon;
        if (this.customEndIcon == 0) {
            endIconResId = R.drawable.mtrl_dropdown_arrow;
        }

        TextInputLayout textInputLayout = this.textInputLayout;
        textInputLayout.setEndIconDrawable(endIconResId);
        textInputLayout.setEndIconContentDescription(textInputLayout.getResources().getText(R.string.exposed_dropdown_menu_content_description));
        textInputLayout.setEndIconOnClickListener(new EndIconClickListener(this, 1));
        // Registers the listener in b0 and, when e is already non-null, also applies it at once
        // rather than waiting.
        textInputLayout.b0.add(this.editTextAttachListener);
        if (textInputLayout.e != null) {
            this.editTextAttachListener.apply(textInputLayout);
        }
        textInputLayout.f0.add(this.endIconChangedListener);
        // Fade-in runs linearly from 0 to 1 over 67 ms, and fade-out from 1 to 0 over 50 ms. Both
        // feed a kind-2 update listener, but only fade-out gets the end listener.
        ValueAnimator fade = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        fade.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
        fade.setDuration(67);
        fade.addUpdateListener(new AnimatorUpdateListener(this, 2));
        this.fadeInAnimator = fade;
        fade = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        fade.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
        fade.setDuration(50);
        fade.addUpdateListener(new AnimatorUpdateListener(this, 2));
        this.fadeOutAnimator = fade;
        fade.addListener(new DropdownAnimationListener(this, 0));
        // May be null. The touch-exploration listener is added only when the manager exists and
        // the layout is already attached; attachStateListener is registered to receive later
        // attach changes.
        this.accessibilityManager = (AccessibilityManager)this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        textInputLayout.addOnAttachStateChangeListener(this.attachStateListener);
        if (this.accessibilityManager != null && textInputLayout.isAttachedToWindow()) {
            AccessibilityManagerCompat.a(this.accessibilityManager, this.touchExplorationListener);
        }
    }

    /**
     * Any non-zero resource id counts as visible.
     */
    @Override
    public final boolean isEndIconVisible(int endIconResId) {
        return endIconResId != 0;
    }

    /**
     * Builds a popup background with default corner treatments and EdgeTreatment(0) edges. The top
     * corners are sized by topCornerRadius and the bottom corners by bottomCornerRadius. The fill
     * is the theme's colorSurface, the elevation is selectedShadowRadius, and the padding is
     * selectedDropdownPadding at top and bottom with none at the sides. Example: (0, 8, 4, 6)
     * gives square top corners, 8 px bottom corners, elevation 4 and 6 px vertical padding.
     */
    public final MaterialShapeDrawable createPopupBackground(float topCornerRadius, float bottomCornerRadius, float selectedShadowRadius, int selectedDropdownPadding) {
        CornerTreatment cornerTreatment = new CornerTreatment();
        CornerTreatment cornerTreatment1 = new CornerTreatment();
        CornerTreatment cornerTreatment2 = new CornerTreatment();
        CornerTreatment cornerTreatment3 = new CornerTreatment();
        EdgeTreatment edgeTreatment = new EdgeTreatment(0);
        EdgeTreatment edgeTreatment1 = new EdgeTreatment(0);
        EdgeTreatment edgeTreatment2 = new EdgeTreatment(0);
        EdgeTreatment edgeTreatment3 = new EdgeTreatment(0);
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(topCornerRadius);
        AbsoluteCornerSize absoluteCornerSize1 = new AbsoluteCornerSize(topCornerRadius);
        AbsoluteCornerSize bottomLeftRadius = new AbsoluteCornerSize(bottomCornerRadius);
        AbsoluteCornerSize bottomRightRadius = new AbsoluteCornerSize(bottomCornerRadius);
        ShapeAppearanceModel popupShapeAppearanceModel = new ShapeAppearanceModel(0);
        popupShapeAppearanceModel.topLeftCorner = cornerTreatment;
        popupShapeAppearanceModel.topRightCorner = cornerTreatment1;
        popupShapeAppearanceModel.bottomRightCorner = cornerTreatment2;
        popupShapeAppearanceModel.bottomLeftCorner = cornerTreatment3;
        popupShapeAppearanceModel.topLeftCornerSize = absoluteCornerSize;
        popupShapeAppearanceModel.topRightCornerSize = absoluteCornerSize1;
        popupShapeAppearanceModel.bottomRightCornerSize = bottomRightRadius;
        popupShapeAppearanceModel.bottomLeftCornerSize = bottomLeftRadius;
        popupShapeAppearanceModel.topEdge = edgeTreatment;
        popupShapeAppearanceModel.rightEdge = edgeTreatment1;
        popupShapeAppearanceModel.bottomEdge = edgeTreatment2;
        popupShapeAppearanceModel.leftEdge = edgeTreatment3;
        int backgroundColor = ThemeColorResolver.resolveColor(this.context, R.attr.colorSurface, MaterialShapeDrawable.class.getSimpleName());
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable();
        materialShapeDrawable.initializeElevationOverlay(this.context);
        materialShapeDrawable.setFillColor(ColorStateList.valueOf(backgroundColor));
        materialShapeDrawable.setElevation(selectedShadowRadius);
        materialShapeDrawable.setShapeAppearanceModel(popupShapeAppearanceModel);
        MaterialShapeDrawableState materialShapeDrawableState = materialShapeDrawable.drawableState;
        // The padding rect is created lazily on the drawable's state and then set in place.
        if (materialShapeDrawableState.padding == null) {
            materialShapeDrawableState.padding = new Rect();
        }

        materialShapeDrawable.drawableState.padding.set(0, selectedDropdownPadding, 0, selectedDropdownPadding);
        // Redraws so that the new padding takes effect.
        materialShapeDrawable.invalidateSelf();
        return materialShapeDrawable;
    }

    /**
     * No-op when the state is unchanged, so repeated calls do not restart the animation. On a
     * change it cancels fade-in and starts fade-out.
     */
    public final void setDropdownShown(boolean dropdownShown) {
        if (this.dropdownShown != dropdownShown) {
            this.dropdownShown = dropdownShown;
            this.fadeInAnimator.cancel();
            this.fadeOutAnimator.start();
        }
    }

    /**
     * Editable fields are left alone. Box mode 2 gets a layered ripple, mode 1 gets a ripple over
     * the existing box background, and any other mode keeps the current background.
     */
    public final void setBoxBackground(AutoCompleteTextView autoCompleteTextView) {
        if (!isEditable(autoCompleteTextView)) {
            TextInputLayout textInputLayout = this.textInputLayout;
            int boxBackgroundMode = textInputLayout.getBoxBackgroundMode();
            MaterialShapeDrawable boxBackground = textInputLayout.getBoxBackground();
            int highlightColor = NullableSerializers.getThemeColor(R.attr.colorControlHighlight, autoCompleteTextView);
            // Pressed state first, then the empty wildcard set. ColorStateList takes the first
            // matching set, so this order matters.
            int[][] states = new int[][]{{android.R.attr.state_pressed}, {}};
            if (boxBackgroundMode == 2) {
                int surfaceColor = NullableSerializers.getThemeColor(R.attr.colorSurface, autoCompleteTextView);
                MaterialShapeDrawable layer = new MaterialShapeDrawable(boxBackground.drawableState.shapeAppearanceModel);
                // The pressed color is highlight and surface blended with ratio 0.1. When not
                // pressed, the fill is 0, which is fully transparent.
                int pressedColor = NullableSerializers.blendColors(0.1F, highlightColor, surfaceColor);
                layer.setFillColor(new ColorStateList(states, new int[]{pressedColor, 0}));
                layer.setTint(surfaceColor);
                ColorStateList rippleColor = new ColorStateList(states, new int[]{pressedColor, surfaceColor});
                MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(boxBackground.drawableState.shapeAppearanceModel);
                // -1 is opaque white, so the ripple mask covers the whole shape.
                materialShapeDrawable.setTint(-1);
                // Layers draw in array order: the ripple first, then the box background over it.
                autoCompleteTextView.setBackground(new LayerDrawable(new Drawable[]{new RippleDrawable(rippleColor, layer, materialShapeDrawable), boxBackground}));
            } else if (boxBackgroundMode == 1) {
                // Pressed uses the highlight blended with the box color, and the box color is used
                // otherwise; boxBackground serves as both the ripple content and the mask.
                int boxBackgroundColor = textInputLayout.getBoxBackgroundColor();
                int[] colors = new int[]{NullableSerializers.blendColors(0.1F, highlightColor, boxBackgroundColor), boxBackgroundColor};
                ColorStateList rippleColorF = new ColorStateList(states, colors);
                RippleDrawable rippleDrawable = new RippleDrawable(rippleColorF, boxBackground, boxBackground);
                autoCompleteTextView.setBackground(rippleDrawable);
            }
        }
    }
}
