/*
 * Sends tracking and other HTTP requests for the notification code. One shared instance offers a
 * blocking GET with 10-second timeouts, a non-blocking GET through a shared AsyncHttpClient, and a
 * static blocking form POST. sendPushTracking moves the blocking GET onto AsyncTask's background
 * executor, while trackEDMSLocalNotification uses the non-blocking client. IOExceptions from the
 * blocking requests are logged through Extension rather than rethrown.
 */
package com.lantatra.mobile;

import android.content.Context;
import android.os.AsyncTask;

import com.mivofen.ane.Extension;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ServerNotification {


    private static final String TRACKPUSH_URL = 
                                    "http://push-tracking.example/save_pushes.php";
    private static final String TRACK_SCHEDULE_LOCAL_URL = 
                                    "http://events.example/events/local/send";

    // Tracking event codes
    public static final String TRACK_EVENT_CD_OPEN = "OPEN_PUSH";
    /**
     * Passed as event_cd by sendPushTracking; PushMessagesHandler sends this code for every
     * non-empty message it handles.
     */
    public static final String TRACK_EVENT_CD_SEND = "SEND_PUSH";

    // Singleton instance
    private static ServerNotification instance = new ServerNotification();

    /**
     * Shared by every sendAsyncGetRequest call, whereas the blocking methods each create their own
     * client per call.
     */
    private final AsyncHttpClient client = new AsyncHttpClient();

    // Singleton class, use the static get() method to get the instance.
    private ServerNotification() {}

    /**
     * The instance already exists from class load, so the null branch matters only if the field is
     * cleared. get is not synchronized.
     */
    public static ServerNotification get() {
        if (instance == null) {
            instance = new ServerNotification();
        }
        return instance;
    }

    /**
     * @deprecated
     */
    public void sendNewRegistration(Context context, String gcmID) {
        Extension.warn("sendNewRegistration has been deprecated.");
    }

    public void sendGetRequest(String url, Object... params) {
        // The params are read as alternating key and value entries, as in the tracking calls
        // below.
        RequestParams rp = new RequestParams(params);
        String urlWithQueryString = AsyncHttpClient.getUrlWithQueryString(
            true, url, rp
        );
        try {
            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 10000;
            // Both the connect timeout and the socket read timeout are 10000 ms.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 
                                                      timeoutConnection);
            int timeoutSocket = 10000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpGet httpget = new HttpGet(urlWithQueryString);
            Extension.debug("GET URL: %s", urlWithQueryString);
            try {
                // The response is neither read nor checked; only transport exceptions surface, and
                // the catch blocks below log them.
                httpclient.execute(httpget);
            } finally {
                // Shutting down the connection manager releases its connections even when execute
                // throws.
                httpclient.getConnectionManager().shutdown();
            }
        } catch (ClientProtocolException e) {
            Extension.warn(e, "sendPostRequest");
        } catch (IOException e) {
            Extension.warn(e, "sendPostRequest");
        }
    }

    public void sendAsyncGetRequest(String url, Object... params) {
        RequestParams rp = null;
        // When no params are given, rp stays null and the request carries no query parameters.
        if (params.length > 0) {
            rp = new RequestParams(params);
        }
        this.client.get(url, rp, null);
        Extension.debug("Async GET URL: %s (params: %s)", url, rp);
    }

    /**
     * Each row of params holds a key at index 0 and a value at index 1. A row shorter than two
     * entries throws ArrayIndexOutOfBoundsException before any request is sent, though the finally
     * block still shuts the client down.
     */
    public static void sendPostRequest(String url, String[][] params) {
        HttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, 
                                                  timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpClient httpclient = new DefaultHttpClient(httpParameters);
        HttpPost httppost = new HttpPost(url);
        
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            
            for (int i = 0; i < params.length; i++) {
                nameValuePairs.add(new BasicNameValuePair(params[i][0], params[i][1]));
            }
            
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            Extension.debug("Post URL: %s", url);
            httpclient.execute(httppost);
        } catch (ClientProtocolException e) {
            Extension.warn(e, "sendPostRequest");
        } catch (IOException e) {
            Extension.warn(e, "sendPostRequest");
        } finally {
            // Runs on success, on logged failures and on uncaught exceptions alike, so the
            // per-call client never outlives this method.
            httpclient.getConnectionManager().shutdown();
        }
        
    }

    public void sendPushTracking(final Context context, final String pushID, final String eventCd) {
        // AsyncTask.execute runs the Runnable on the default serial executor, so tracking requests
        // go out one at a time and never block the caller.
        AsyncTask.execute(new Runnable() {
            
            @Override
            public void run() {
                ContextUtils utils = ContextUtils.get(context);
                // For example, pushID "abc" with SEND_PUSH produces a query with appid, uid,
                // pushid=abc and event_cd=SEND_PUSH.
                sendGetRequest(TRACKPUSH_URL,
                        "appid", utils.getAppID(),
                        "uid", utils.getLegacyDeviceId(),
                        "pushid", pushID,
                        "event_cd", eventCd
                );
            }
        });
    }

    public void trackEDMSLocalNotification(Context context, Map<String, Object> data) {
        String eventTypeId = null;
        if (data.containsKey("eventTypeId")) {
            // eventTypeId stays null when the key is absent; a key that is present with a null
            // value throws a NullPointerException here.
            eventTypeId = data.get("eventTypeId").toString();
        }
        ContextUtils utils = ContextUtils.get(context);
        this.sendAsyncGetRequest(TRACK_SCHEDULE_LOCAL_URL,
                          "appid", utils.getAppID(),
                          "uid", utils.getLegacyDeviceId(),
                          "idfa", utils.getAdvertisingId(),
                          "eventTypeId", eventTypeId
        );
    }
}
