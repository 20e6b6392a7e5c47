/*
 * Keeps an activity in sticky immersive mode, hiding the status and navigation bars while content
 * lays out under them. initImmersiveMode turns the mode on once, applies the flags to the content
 * view and installs decor-view listeners that reapply them whenever the window gains focus or the
 * bars change visibility; onResume reapplies them to the content view. All reapplication goes
 * through isEnabled, so nothing happens before initImmersiveMode or below API 19.
 */
package com.lantatra.mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.mivofen.ane.Extension;

public class ImmersiveMode{
    ImmersiveMode(Activity act){
        activity = act;
    }
    private Activity activity;
	private boolean enabled;
    /**
     * The layout flags keep content sized as if the bars were hidden, and IMMERSIVE_STICKY lets a
     * swipe show the bars briefly without clearing the hide flags.
     */
    @SuppressLint("NewApi")
	private int getImmersiveModeFlags(){
        return 0
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            ;
    }

    public boolean isEnabled() {
		// API 19 is the first level with SYSTEM_UI_FLAG_IMMERSIVE_STICKY, so below it the mode
		// stays off even after initImmersiveMode.
		return this.enabled && Build.VERSION.SDK_INT >= 19;
	}
    /**
     * Reapplies the flags on each resume; this does nothing until initImmersiveMode has run.
     */
    public void onResume(){
        Extension.debug("immersive mode - onResume()");
        updateContentFlags();
    }

    private void updateContentFlags(){
    	if(isEnabled()){
    		activity.findViewById(android.R.id.content).setSystemUiVisibility(getImmersiveModeFlags());
    	}
    }
    public void initImmersiveMode() {
    	// Repeated calls return here, so the listeners and window callback are installed at most
    	// once.
    	if (this.enabled) {
    		return;
    	}
    	// enabled must be set before updateContentFlags, which checks it through isEnabled.
    	this.enabled = true;
    	updateContentFlags();
        Extension.debug("initialize immersive mode");
        final Window window = activity.getWindow();
        final View decorView = window.getDecorView();
        decorView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused && isEnabled()) {
                	decorView.setSystemUiVisibility(getImmersiveModeFlags());
                }
            }
        });
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {
            	// Any visibility change, such as a swipe showing the bars, leads to setting the
            	// hide flags again.
            	if (isEnabled()) {
            		decorView.setSystemUiVisibility(getImmersiveModeFlags());
            	}
            }
        });

        // An existing callback is never replaced; then only the two decor-view listeners keep the
        // mode applied.
        if (window.getCallback() != null) {
            Extension.warn("can't set window callback for immersive mode");
            return;
        }

        // Only onWindowFocusChanged acts; every other method does nothing and returns false or
        // null, so this callback handles no event, menu, panel or action mode.
        window.setCallback(new Window.Callback() {

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus && isEnabled()) {
                	decorView.setSystemUiVisibility(getImmersiveModeFlags());
                }
            }

            @Override
            public ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback) {
                return null;
            }

            @Override
            public ActionMode onWindowStartingActionMode(android.view.ActionMode.Callback callback, int type) {
                return null;
            }

            @Override
            public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            }

            @Override
            public boolean onSearchRequested() {
                return false;
            }

            @Override
            public boolean onPreparePanel(int featureId, View view, Menu menu) {
                return false;
            }

            @Override
            public void onPanelClosed(int featureId, Menu menu) {
            }

            @Override
            public boolean onMenuOpened(int featureId, Menu menu) {
                return false;
            }

            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                return false;
            }

            @Override
            public void onDetachedFromWindow() {
            }

            @Override
            public View onCreatePanelView(int featureId) {
                return null;
            }

            @Override
            public boolean onCreatePanelMenu(int featureId, Menu menu) {
                return false;
            }

            @Override
            public void onContentChanged() {
            }

            @Override
            public void onAttachedToWindow() {
            }

            @Override
            public void onActionModeStarted(ActionMode mode) {
            }

            @Override
            public void onActionModeFinished(ActionMode mode) {
            }

            @Override
            public boolean dispatchTrackballEvent(MotionEvent event) {
                return false;
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return false;
            }

            @Override
            public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
                return false;
            }

            @Override
            public boolean dispatchKeyShortcutEvent(KeyEvent event) {
                return false;
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                return false;
            }

			@Override
			public boolean dispatchGenericMotionEvent(MotionEvent event) {
				return false;
			}

			@Override
			public boolean onSearchRequested(SearchEvent searchEvent) {
				return false;
			}
        });
    }
}
