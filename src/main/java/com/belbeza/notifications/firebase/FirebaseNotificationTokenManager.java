/*
 * The constructor starts Firebase only when no FirebaseApp exists yet, preferring the given option
 * values over the app's resources. register() asks Firebase Messaging for the token
 * asynchronously, stores it, then reports the current notification permission. unregister() clears
 * the stored token and asks Firebase to delete it. The token field is the state shared by these
 * methods.
 */
package com.belbeza.notifications.firebase;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.belbeza.notifications.INotificationTokenManager;
import com.belbeza.notifications.container.NotificationsPermissionResult;
import com.belbeza.utils.LoggingUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Gets the remote push token from Firebase Cloud Messaging. Firebase is started from the given
 * values, or else from the app's resources; without either there is no token.
 */
public class FirebaseNotificationTokenManager implements INotificationTokenManager {

    private final Context context;
    private String token;

    public FirebaseNotificationTokenManager(Context context, FirebaseOptionsValues optionsValues) {
        this.context = context;

        // Initializing the default app a second time throws, so an app started elsewhere is
        // reused.
        if (FirebaseApp.getApps(context).isEmpty()) {
            if (optionsValues != null) {
                FirebaseOptions options = new FirebaseOptions.Builder()
                        .setApplicationId(optionsValues.applicationId)
                        .setApiKey(optionsValues.apiKey)
                        .setProjectId(optionsValues.projectId)
                        .setGcmSenderId(optionsValues.gcmSenderId)
                        .build();
                FirebaseApp.initializeApp(context, options);
            } else {
                // This reads the options from the app's resources; when none are found no app is
                // created, and firebaseAvailable() stays false.
                FirebaseApp.initializeApp(context);
            }
        }
    }

    private boolean firebaseAvailable() {
        return !FirebaseApp.getApps(context).isEmpty();
    }

    @Override
    public String getDeviceToken() {
        return token;
    }

    /**
     * Once the token request ends, the callback gets whether notifications are allowed.
     */
    @Override
    public void register(final IRegisteredCallback callback) {
        if (!firebaseAvailable()) {
            LoggingUtils.error("Firebase is not configured, no push token");
            // The callback is still called, so a caller waiting on register() gets a permission
            // result even without Firebase.
            reportPermission(callback);
            return;
        }

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                token = task.getResult();
                LoggingUtils.debug("Push token received");
            } else {
                // A failed fetch leaves any earlier token in place.
                LoggingUtils.error("Fetching the push token failed", task.getException());
            }
            reportPermission(callback);
        });
    }

    private void reportPermission(IRegisteredCallback callback) {
        // This reads whether notifications are enabled now; it does not ask the user.
        boolean allowed = NotificationManagerCompat.from(context).areNotificationsEnabled();
        callback.onPermissionsRequestFinalized(new NotificationsPermissionResult(allowed ? 2 : 1));
    }

    @Override
    public void unregister() {
        // Cleared before the Firebase check, so getDeviceToken() returns null afterwards even when
        // Firebase is missing.
        token = null;
        if (firebaseAvailable()) {
            FirebaseMessaging.getInstance().deleteToken();
        }
    }
}
