/*
 * One Runnable type serves fourteen unrelated jobs: taskId picks a branch, and target is cast to
 * the type that branch expects, so a target of another type throws ClassCastException when run.
 * Ids 0 to 12 each have their own case, and every other id, negatives included, goes to the
 * default that clears overlays. The two final fields are the only state, and no value is carried
 * from one run to the next.
 */
package unnamed;

import air.com.sgn.cookiejam.gp.R;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.IInterface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.customview.widget.ViewDragHelper;

import com.adjust.sdk.AdjustTimeoutCallback;
import com.adjust.sdk.ILogger;
import com.adjust.sdk.InstallReferrer;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionReadListener;
import com.adjust.sdk.SdkClickHandler;
import com.adjust.sdk.scheduler.TimerCycle;
import com.adjust.sdk.scheduler.TimerOnce;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Iterator;
import java.util.Objects;

public final class TaskDispatcher implements Runnable {

    public final int taskId;
    public final Object target;

    public TaskDispatcher(Object owner, int id) {
        this.taskId = id;
        this.target = owner;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Cases 0 and 1 follow the same steps for different listeners: the current
                // listener, if any, receives null, and then the callback's listener is cleared.
                AdjustReadTimeout adjustAttribution = (AdjustReadTimeout) this.target;
                AdjustTimeoutCallback instance = adjustAttribution.callback;
                OnAdidReadListener onAdidReadListener = instance.getOnAdidReadListener();
                if (onAdidReadListener != null) {
                    onAdidReadListener.onAdidRead(null);
                }
                instance.setOnAdidReadListener(null);
                return;
            case 1:
                AdjustReadTimeout adjustAttribution2 = (AdjustReadTimeout) this.target;
                AdjustTimeoutCallback instance2 = adjustAttribution2.callback;
                OnAttributionReadListener onAttributionReadListener = instance2.getOnAttributionReadListener();
                if (onAttributionReadListener != null) {
                    onAttributionReadListener.onAttributionRead(null);
                }
                instance2.setOnAttributionReadListener(null);
                return;
            case 2:
                StateSettlingTracker tracker = (StateSettlingTracker) this.target;
                // Reset at the start of every run, so it is false even when neither branch below
                // does anything.
                tracker.posted = false;
                BottomSheetBehavior behavior = tracker.behavior;
                ViewDragHelper viewDragHelper = behavior.K;
                // When the drag helper exists and g() is true, settling continues toward
                // targetState; otherwise B(targetState) is called only while J equals 2, and in
                // any other case the run ends here.
                if (viewDragHelper != null && viewDragHelper.g()) {
                    tracker.continueSettlingToState(tracker.targetState);
                    return;
                } else {
                    if (behavior.J == 2) {
                        behavior.B(tracker.targetState);
                        return;
                    }
                    return;
                }
            case 3:
                InstallReferrer referrer = (InstallReferrer) this.target;
                referrer.startConnection();
                return;
            case 4:
                ((DeferredAction) this.target).perform();
                return;
            case 5:
                SdkClickHandler clickHandler = (SdkClickHandler) this.target;
                clickHandler.sendNextSdkClickI();
                return;
            case 6:
                TimerCycle timerCycle = (TimerCycle) this.target;
                ILogger iLogger = timerCycle.logger;
                String str = timerCycle.name;
                iLogger.verbose("%s fired", str);
                timerCycle.command.run();
                return;
            case 7:
                TimerOnce timerOnce = (TimerOnce) this.target;
                ILogger iLogger2 = timerOnce.logger;
                String str2 = timerOnce.name;
                iLogger2.verbose("%s fired", str2);
                timerOnce.command.run();
                // Cleared only after the command returns, so the command still sees the old value,
                // and an exception from it leaves the field set.
                timerOnce.waitingTask = null;
                return;
            case 8:
                // The run is skipped entirely while CrashGuard lists this dispatcher; otherwise
                // attempt + 1 is run, and any Throwable goes to CrashGuard.handleThrowable with
                // this dispatcher.
                if (!CrashGuard.crashingObjects.contains(this)) {
                    try {
                        RetryTask retryTask = (RetryTask) this.target;
                        retryTask.runAttempt(retryTask.attempt + 1);
                        return;
                    } catch (Throwable th) {
                        CrashGuard.handleThrowable(this, th);
                        return;
                    }
                }
                return;
            case 9:
                // "input_method" names the input method service, and flag 1 asks for an implicit
                // keyboard show for this view.
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 1);
                return;
            case 10:
                final BackdropController controller = (BackdropController) this.target;
                ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
                BitmapBackgroundView backgroundView = controller.view;
                BitmapDrawable bitmapDrawable = new BitmapDrawable(backgroundView.getResources(), backgroundView.bitmap);
                // LayerDrawable draws its layers in array order, so the black layer sits under the
                // bitmap and shows through its transparent areas.
                backgroundView.setBackground(new LayerDrawable(new Drawable[]{colorDrawable, bitmapDrawable}));
                return;
            case 11:
                final FlowCollector2 flowCollector2 = (FlowCollector2) this.target;
                final Activity activity = (Activity) flowCollector2.activity;
                final View view2 = (View) flowCollector2.loadingView;
                // Without a loading view nothing happens; in picture-in-picture mode the view is
                // hidden and not resized.
                if (view2 != null) {
                    if (activity.isInPictureInPictureMode()) {
                        flowCollector2.hideLoadingView();
                        return;
                    }
                    try {
                        final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view2.getLayoutParams();
                        if (layoutParams != null) {
                            // Height is the smaller of the dimension resource and 60% of the
                            // screen height; for a 2000 px screen and a 1500 px resource it is
                            // min(1500, 1200) = 1200.
                            layoutParams.height = Math.min(activity.getResources().getDimensionPixelSize(R.dimen.sdk_hsdp_loading_ui_height), (int) (DisplayUtils.getScreenHeight(activity) * 0.6f));
                            // Screens wider than 640 dp get a window 640 dp wide, converted to
                            // pixels; narrower ones use -1, the match-parent width.
                            if (activity.getResources().getConfiguration().screenWidthDp > 640) {
                                layoutParams.width = DisplayUtils.dpToPx(activity, 640);
                            } else {
                                layoutParams.width = -1;
                            }
                            ((WindowManager) flowCollector2.windowManager).updateViewLayout(view2, layoutParams);
                            Log.i("HsdpLoadingPanel", "updateLoadingView: updated window size.");
                            return;
                        }
                        return;
                    } catch (RuntimeException e2) {
                        // A layout params object of another type fails the cast with
                        // ClassCastException, which this catch also logs.
                        Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", e2);
                        return;
                    }
                }
                return;
            case 12:
                ServiceConnectionHandler serviceConnectionHandler = (ServiceConnectionHandler) this.target;
                ServiceConnectionManager serviceConnectionManager = (ServiceConnectionManager) serviceConnectionHandler.manager;
                if (serviceConnectionManager.service != null) {
                    // Level 4 is Log.INFO, so this line is logged only when that level is enabled
                    // for the tag.
                    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                        Log.i("ServiceConnMgrImpl", "unlinkToDeath");
                    }
                    IInterface iInterface = serviceConnectionManager.service;
                    Objects.requireNonNull(iInterface);
                    // The death recipient is unlinked before service is set to null and listeners
                    // are notified; with no service, only bound is reset.
                    iInterface.asBinder().unlinkToDeath(serviceConnectionManager.deathRecipient, 0);
                    serviceConnectionManager.service = null;
                    Log.i("ServiceConnMgrImpl", "notifyOnDisconnected in onServiceDisconnected()");
                    serviceConnectionManager.notifyOnDisconnected();
                }
                serviceConnectionManager.bound = false;
                return;
            default:
                HsdpClient adMobOverlayUI = (HsdpClient) this.target;
                Iterator<HsdpOverlay> it = adMobOverlayUI.overlays.values().iterator();
                while (it.hasNext()) {
                    // Each overlay is dismissed with code 4 and removed through the iterator,
                    // which avoids ConcurrentModificationException and leaves the map empty, as
                    // the log line states.
                    it.next().dismiss(4);
                    it.remove();
                }
                Log.d("HsdpClientImpl", "HSDP overlays: empty");
                return;
        }
    }
}
