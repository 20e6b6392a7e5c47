package com.belbeza.notifications.firebase;

/**
 * The Firebase project values to start Firebase with, when the app's resources do not hold them.
 */
public class FirebaseOptionsValues {
    public String applicationId;
    public String apiKey;
    public String projectId;
    public String gcmSenderId;

}
