package com.belbeza;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewException;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import unnamed.BundleBuilder;
import unnamed.PlayCoreLogger;
import unnamed.ReviewErrorCodes;
import unnamed.ReviewInfo;
import unnamed.ReviewInfoImpl;
import unnamed.ReviewManager;
import unnamed.ReviewManagerImpl;
import unnamed.ReviewService;
import unnamed.ResultCallbackReceiver;
import unnamed.ServiceContext;
import unnamed.ServiceRequest;
import unnamed.ServiceRunnable;

public class GoogleInAppReview
{
    /**
     * The instance is built when the class loads, so the constructor's Unity lookups run on first
     * use of any member.
     */
    static final GoogleInAppReview _instance = new GoogleInAppReview();

    public static GoogleInAppReview instance() { return _instance; }

    public static Activity _activity;
    private ReviewManager _manager;

    // obtain the reflected field information from the UnityPlayer class
    private Class<?> _unityPlayerClass;
    private Field _unityPlayerActivityField;

    public GoogleInAppReview()
    {
        try {
            final Activity tempActivity = com.unity3d.player.UnityPlayer.currentActivity;
            _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
            // Any exception thrown before this line leaves _manager null.
            _manager = BundleBuilder.create(getActivity());
        }
        catch (ClassNotFoundException ex) {
            Log.i("Unity", "could not find UnityPlayer class: " + ex.getMessage());
        }
        catch (NoSuchFieldException ex) {
            Log.i("Unity", "could not find currentActivity field: " + ex.getMessage());
        }
        catch (Exception ex) {
            Log.i("Unity", "unknown exception occurred locating getActivity(): " + ex.getMessage());
        }
    }

    //----------------------------------------------------

    private static void performInAppReviewStep0(IGoogleInAppReviewListener listener, Task task0)
    {
        // This is the last stage and reports the result of the launched review flow. Success
        // passes an empty error string.
        if (task0.isSuccessful()) {
            listener.OnReviewFlowComplete(true, "");
        }
        else {
            // There was some problem, log or handle the error code.
            RuntimeExecutionException e = (RuntimeExecutionException)task0.getException();
            listener.OnReviewFlowComplete(false, "RequestReviewFlow failed. Message: " + e.getMessage());
        }
    }

    //----------------------------------------------------

    private void performInAppReviewStep1(IGoogleInAppReviewListener listener, Task task0)
    {
        // This is the second stage. It runs when the review request completes, launches the flow,
        // then chains to step 0.
        if (task0.isSuccessful()) {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = (ReviewInfo)task0.getResult();

            // launch the review flow
            ReviewManagerImpl manager = (ReviewManagerImpl)_manager;
            Activity activity = getActivity();
            Task task1;
            // A no-op ReviewInfo completes at once without starting any activity.
            if (((ReviewInfoImpl)reviewInfo).isNoOp) {
                task1 = Tasks.forResult(null);
            }
            else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", ((ReviewInfoImpl)reviewInfo).pendingIntent);
                // Carries the caller's current system UI visibility flags into the launched
                // activity.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                TaskCompletionSource source = new TaskCompletionSource<>();
                Handler handler = (Handler)manager.handler;
                // The result arrives through this receiver on the manager's handler and completes
                // source, which finishes task1.
                intent.putExtra("result_receiver", new ResultCallbackReceiver(handler, source));
                startActivityLogged(activity, intent);
                task1 = source.getTask();
            }

            task1.addOnCompleteListener(task -> performInAppReviewStep0(listener, task));
        } else {
            // There was some problem, log or handle the error code.
            RuntimeExecutionException e = (RuntimeExecutionException)task0.getException();
            listener.OnReviewFlowComplete(false, "RequestReviewFlow failed. Message: " + e.getMessage());
        }
    }

    /**
     * This is the entry point of a three-stage chain: this request, then step 1, then step 0.
     */
    public void PerformInAppReview(IGoogleInAppReviewListener listener)
    {
        // request the review flow
        ReviewService service = (ReviewService)((ReviewManagerImpl)_manager).service;
        PlayCoreLogger logger = ReviewService.logger;
        logger.info("requestInAppReview (%s)", new Object[] { service.packageName });

        ServiceContext serviceContext = service.serviceContext;
        Task task0;
        // A null service context means there is no usable Play Store. The request then fails
        // immediately with error code -1.
        if (serviceContext == null) {
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayCoreLogger.format(logger.tag, "Play Store app is either not installed or not the official version", new Object[0]));
            }
            Integer errorCode = -1;
            HashMap errorMessages = ReviewErrorCodes.messages;
            // The reference suffix is appended only when a message exists for the code, because +
            // binds tighter than ?:. Without one, the text ends after the colon.
            String message = String.format(Locale.getDefault(), "Review Error(%d): %s", errorCode,
                    !errorMessages.containsKey(errorCode) ? ""
                    : (String)errorMessages.get(errorCode)
                    + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                    + (String)ReviewErrorCodes.codeNames.get(errorCode) + ")");
            task0 = Tasks.forException(new ReviewException(new Status(-1, message)));
        }
        else {
            TaskCompletionSource source = new TaskCompletionSource<>();
            ServiceRequest request = new ServiceRequest(service, source, source);
            // The request runs on the service context's handler, and source is completed from
            // there.
            serviceContext.getHandler().post(new ServiceRunnable(serviceContext, source, source, request));
            task0 = source.getTask();
        }

        task0.addOnCompleteListener(task -> performInAppReviewStep1(listener, task));
    }

    //----------------------------------------------------

    public Activity getActivity()
    {
        // The static field is re-read on every call, so a recreated Unity activity is picked up.
        // _activity is used only when the lookup failed or the read threw, not when it returned
        // null.
        if (_unityPlayerActivityField != null) {
            try {
                Activity activity = (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
                if (activity == null) {
                    Log.e("Unity", "Something has gone terribly wrong. The Unity Activity does not exist. This could be due to a low memory situation");
                }
                return activity;
            }
            catch (Exception ex) {
                Log.i("Unity", "error getting currentActivity: " + ex.getMessage());
            }
        }

        // fall back to the static reference
        return _activity;
    }

    public static void startActivityLogged(Activity activity, Intent intent)
    {
        // This is logged even when intent is null and nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
