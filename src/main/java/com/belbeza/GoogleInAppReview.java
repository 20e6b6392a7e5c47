package com.belbeza;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;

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
            _manager = ReviewManagerFactory.create(getActivity());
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
            Exception e = task0.getException();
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

            // launch the review flow. A no-op ReviewInfo completes at once without starting any
            // activity; otherwise the library's dialog activity runs and its result finishes task1.
            Task task1 = _manager.launchReviewFlow(getActivity(), reviewInfo);

            task1.addOnCompleteListener(task -> performInAppReviewStep0(listener, task));
        } else {
            // There was some problem, log or handle the error code.
            Exception e = task0.getException();
            listener.OnReviewFlowComplete(false, "RequestReviewFlow failed. Message: " + e.getMessage());
        }
    }

    /**
     * This is the entry point of a three-stage chain: this request, then step 1, then step 0.
     */
    public void PerformInAppReview(IGoogleInAppReviewListener listener)
    {
        // request the review flow. Without a usable Play Store the request fails at once with
        // error code -1; otherwise the Play Store's review service completes it.
        Task task0 = _manager.requestReviewFlow();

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
