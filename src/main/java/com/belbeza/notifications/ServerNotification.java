/*
 * Sends fire-and-forget HTTP requests that report push and local notification events. The tracking
 * methods read app and device identifiers from ContextUtils on AsyncTask's background executor and
 * send them as GET query parameters. sendPostRequest is a separate static helper for form-encoded
 * POSTs. Failures are only logged, and responses are opened and closed without being read.
 */
package com.belbeza.notifications;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import com.belbeza.utils.ContextUtils;
import com.belbeza.utils.LoggingUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerNotification {
    
    // Push tracking endpoint (GET method). The system properties below, when set, replace both
    // endpoints.
    private static final String TRACKPUSH_URL               = "https://pushes.example/save_pushes.php";
    private static final String TRACK_SCHEDULE_LOCAL_URL    = "https://events.example/events/local/send";
    public  static final String TRACKPUSH_URL_PROPERTY      = "notifications.trackPushUrl";
    public  static final String TRACK_LOCAL_URL_PROPERTY    = "notifications.trackLocalUrl";
    public  static final String TRACK_EVENT_CD_SEND         = "SEND_PUSH";
    public  static final String TRACK_EVENT_CD_OPEN         = "OPEN_PUSH";

    /**
     * Created eagerly; get also creates one if the field is null, and otherwise returns this same
     * instance.
     */
    private static ServerNotification instance              = new ServerNotification();
    

    private ServerNotification(){
    }

    public static ServerNotification get() {
        if (instance == null) {
            instance = new ServerNotification();
        }
        return instance;
    }
    
    
    /**
     * Joins URL-encoded name=value pairs with &. Example: [("a","b c"), ("d","e")] gives
     * "a=b+c&d=e", since URLEncoder writes a space as +. An empty list gives an empty string.
     */
    private static String getQuery(List<Pair<String, String>> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        for (Pair<String,String> pair : params)
        {
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(pair.first, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.second, "UTF-8"));
        }
        return result.toString();
    }
    
    /**
     * Each row of parameters is {name, value}, and only indexes 0 and 1 are read. They are sent as
     * a UTF-8 form body, with 10 s connect and read timeouts.
     */
    public static void sendPostRequest(String url, String[][] parameters) {
        HttpURLConnection connection = null;
        try {
              URL reqURL = new URL(url);
              connection = (HttpURLConnection) reqURL.openConnection();
              connection.setDoInput(true);
              connection.setConnectTimeout(10000); // 10 seconds
              connection.setReadTimeout(10000);
              connection.setRequestMethod("POST");
              
              ArrayList<Pair<String,String>> params = new ArrayList<Pair<String, String>>(parameters.length);
              for(int i=0; i<parameters.length; i++){
                  params.add(new Pair<String, String>(parameters[i][0],parameters[i][1]));
              }
              // getOutputStream opens the connection, so the later connect() has no further
              // effect.
              OutputStream os = connection.getOutputStream();
              try (BufferedWriter writer = new BufferedWriter(
                      new OutputStreamWriter(os, "UTF-8"))) {
                  writer.write(getQuery(params));
                  writer.flush();
              }
              os.close();
              connection.connect();

              // The response body is only opened and closed. An HTTP error status makes
              // getInputStream throw an IOException, which is logged like any other.
              InputStream in = connection.getInputStream();
              in.close();
              
              LoggingUtils.debug("POST URL: "+url);
            } catch (IOException e) {
                LoggingUtils.warn("%s", e, e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
    }
    
    /**
     * parameters alternate name and value, and a trailing name without a value is skipped:
     * ("a","1","b") gives ?a=1. Uri.Builder encodes names and values.
     */
    public void sendGetRequest(String url, String... parameters) {
        HttpURLConnection connection = null;
        try {
            Uri.Builder urlBuilder = Uri.parse(url).buildUpon();
            for (int p=1; p<parameters.length; p+=2) {
                urlBuilder.appendQueryParameter(parameters[p-1],parameters[p]);
            }
            String uri = urlBuilder.build().toString();
        
            URL reqURL = new URL(uri);
            connection = (HttpURLConnection) reqURL.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(10000); // 10 seconds
            connection.setReadTimeout(10000);
            connection.connect();

            InputStream in = connection.getInputStream();
            in.close();
            
            // Only the base URL is logged, not the query.
            LoggingUtils.debug("GET URL: "+url);
          } catch (IOException e) {
              LoggingUtils.warn("%s", e, e.getMessage());
          } finally {
              if (connection != null) {
                  connection.disconnect();
              }
          }
    }
    
    /**
     * A no-op that only logs a warning.
     */
    public void sendNewRegistration(Context cxt, String gcmRegistartionId) {
        LoggingUtils.warn("sendNewRegistration has been deprecated.");
    }
    
    public void sendPushTracking(final Context context, final String pushID, final String eventCd){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ContextUtils cu = ContextUtils.get(context);
                // The system property is read inside run, so its value at send time decides the
                // endpoint.
                sendGetRequest(System.getProperty(TRACKPUSH_URL_PROPERTY, TRACKPUSH_URL), "appid",cu.getAppID(),
                        "uid",cu.getLegacyDeviceId(),
                        "pushid",pushID,
                        "event_cd",eventCd);
            }
        });
    }
    
    public void trackEDMSLocalNotification (final Context context, Map<String, Object> userInfo){
        // The event id is read from the map on the caller's thread, before the task runs, so later
        // changes to the map do not affect the request; without "eventTypeId" it stays null.
        String pushID = userInfo.containsKey("eventTypeId") ? userInfo.get("eventTypeId").toString() : null;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                ContextUtils cu = ContextUtils.get(context);
                sendGetRequest(System.getProperty(TRACK_LOCAL_URL_PROPERTY, TRACK_SCHEDULE_LOCAL_URL), "appid",cu.getAppID(),
                        "uid",cu.getLegacyDeviceId(),
                        "idfa",cu.getAdvertisingId(),
                        "eventTypeId",pushID);
            }
        });
        
    }
}
