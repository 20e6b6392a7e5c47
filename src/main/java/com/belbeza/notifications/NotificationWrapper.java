/*
 * Converts notification data between a NotificationModel and several carriers: constructor
 * arguments, a Map, an Android Intent and a JSON string, and back out to a Bundle, a Map or JSON.
 * Each constructor builds its own Gson with the CustomizationParams type handler and fills the
 * public container once. The version key picks the key names on input: version 1, or a local map,
 * uses "title" and "subtitle", and anything else uses "alertTitle" and "alertBody". toBundle and
 * getMap always write version 1, so their output reads back with the new names.
 */
package com.belbeza.notifications;

import android.content.Intent;
import android.os.Bundle;

import com.belbeza.notifications.container.ExtraParams;
import com.belbeza.notifications.container.NotificationModel;
import com.belbeza.notifications.customization.CustomizationParams;
import com.belbeza.notifications.customization.CustomizationParamsGsonTypeHandler;
import com.belbeza.utils.LoggingUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class NotificationWrapper {

    /**
     * Written by toBundle and getMap; a reader that finds this value under the version key takes
     * the title and body from "title" and "subtitle" instead of "alertTitle" and "alertBody".
     */
    private final static int                    CONTAINER_VERSION       = 1;

    public static final String                  CHANNEL_ID              = "channel";
    private static final String                 NOTIFICATION            = "notification";
    private static final String                 ID                      = "id";
    private static final String                 FIRE_DATE               = "fireDate";
    private static final String                 VERSION                 = "version";
    private static final String                 BADGE_COUNT             = "badgeCount";
    private static final String                 USER_INFO               = "userInfo";
    /**
     * In version-1 data the body is stored under "subtitle", next to ALERT_TITLE's "title"; the
     * constructors use literal keys for the older layout.
     */
    private static final String                 ALERT_BODY              = "subtitle";
    private static final String                 ALERT_ACTION            = "alertAction";
    private static final String                 ALERT_TITLE             = "title";
    private static final String                 BUNDLE                  = "bundle";
    private static final String                 IMAGE                   = "imgurl";
    private static final String                 LARGE_ICON_IMAGE        = "largeIconUrl";
    private static final String                 COLOR                   = "color";
    
    /**
     * True only when the boolean extra "notification" is true; a missing extra gives false.
     */
    public static boolean canBuildFromIntent(Intent intent){
      return intent.getBooleanExtra(NOTIFICATION, false);
    }

    /**
     * A null date stands for now, so a map without a fire date gets the current time in
     * milliseconds.
     */
    private long getTime(Date date){
        if(date == null){
           date = new Date();
        }
        return date.getTime();
    }

    private final Gson gson;
        
    /**
     * Strings pass through unchanged and null stays null; any other value, such as a nested map,
     * becomes JSON through this instance's Gson, so the model always holds userInfo as text.
     */
    private String parseUserInfo(Object input) {
      if (input == null)  return null;
      if (input instanceof String)  return (String)input;
      return gson.toJson(input);
  }
    
    /**
     * Set once by each constructor; after the JSON constructor it can be null when parsing gives
     * nothing.
     */
    public final NotificationModel container;
    
    /**
     * Direct form: the values go straight into the model, with the local flag false.
     */
    public NotificationWrapper(String alertTitle, String alertBody, String channel, long fireDate, String userInfo, String bundle, ExtraParams extras, CustomizationParams customizationParams){
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(CustomizationParams.class, new CustomizationParamsGsonTypeHandler());
        gson = builder.create();
        container = new NotificationModel(userInfo, false, channel, alertTitle, alertBody, fireDate, bundle, extras, customizationParams);
    }
  
    public NotificationWrapper(Map<String, Object> input, boolean local) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(CustomizationParams.class, new CustomizationParamsGsonTypeHandler());
        gson = builder.create();
        
        // && binds before ||, so a local map always uses the new keys; otherwise the version must
        // be present and equal 1. Example: local false with version 1 reads "title", and with no
        // version it reads "alertTitle". The version must be an Integer for the cast, which is
        // what getMap writes.
        boolean newTemplateKeys = local || input.get(VERSION) != null && ((int)input.get(VERSION)) == CONTAINER_VERSION;

        ExtraParams params = new ExtraParams();
        params.alertAction      = (String) input.get(ALERT_ACTION);
        // badgeCount and color are set only when their keys are present, so ExtraParams keeps its
        // own values otherwise. The color must be a String in the map; the badge count may also be
        // the number that getMap writes.
        if (input.containsKey(BADGE_COUNT)) {
            params.badgeCount = Objects.toString(input.get(BADGE_COUNT), null);
        }
        if (input.containsKey(COLOR)) {
            params.color = (String)input.get(COLOR);
        }
        // The image and icon URLs are assigned even when absent, which gives null. The Intent form
        // instead keeps ExtraParams' own values for missing or empty strings.
        params.largeIcon        = (String)input.get(LARGE_ICON_IMAGE);
        params.largeImage       = (String)input.get(IMAGE);

        // The customization arrives as a JSON string under "customizationParams" and is parsed
        // with the registered handler; Gson returns null for a null string, so a map without the
        // key gives a null cp.
        CustomizationParams cp = gson.fromJson((String)input.get("customizationParams"), CustomizationParams.class);

        // This is the only constructor that passes a caller-chosen local flag; the others pass
        // false. The fire date is a java.util.Date, or the milliseconds that getMap writes.
        container = new NotificationModel(
            parseUserInfo(input.get(USER_INFO)),
            local,
            (String)    input.get(CHANNEL_ID),
            (String)    input.get(newTemplateKeys ? ALERT_TITLE : "alertTitle"),
            (String)    input.get(newTemplateKeys ? ALERT_BODY : "alertBody"),
                        input.get(FIRE_DATE) instanceof Number ? ((Number) input.get(FIRE_DATE)).longValue() : getTime((Date)input.get(FIRE_DATE)),
            (String)    input.get(BUNDLE),
            params,
            cp
        );
    }

    
    
    /**
     * Always writes version 1 and the "notification" flag, so NotificationWrapper(Intent) reads
     * the new keys and canBuildFromIntent returns true. An empty image or icon, and a color that
     * is zero, are left out.
     */
    public Bundle toBundle (){
        Bundle bundle = new Bundle();
        bundle.putString(ALERT_TITLE, container.alertTitle);
        bundle.putString(ALERT_BODY,  container.alertBody);
        bundle.putString(USER_INFO,  container.userInfo);
        bundle.putString(CHANNEL_ID,container.channelId);
        bundle.putInt(ID, container.getId());
        bundle.putString(BUNDLE, container.bundle);
        bundle.putBoolean(NOTIFICATION, true);
        bundle.putLong(FIRE_DATE, container.fireDate);
        bundle.putInt(VERSION, CONTAINER_VERSION);
        bundle.putString(BADGE_COUNT,String.valueOf(container.badgeCount));
        if (container.largeImage != null && container.largeImage.length()>0){
            bundle.putString(IMAGE,container.largeImage);
        }
        if (container.largeIcon != null && container.largeIcon.length()>0){
            bundle.putString(LARGE_ICON_IMAGE,container.largeIcon);
        }
        if (container.color != 0) {
            bundle.putString(COLOR, String.valueOf(container.color));
        }
        container.populateWithCustomizationParams(bundle);
        return bundle;
    }
    
    /**
     * Intent form: missing extras fall back to defaults instead of failing.
     */
    public NotificationWrapper(Intent intent) {        
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(CustomizationParams.class, new CustomizationParamsGsonTypeHandler());
        gson = builder.create();
        
        // A missing version extra reads as 0, so an intent without it uses the "alertTitle" and
        // "alertBody" keys.
        boolean newTemplateKeys = intent.getIntExtra(VERSION, 0) == CONTAINER_VERSION;
        
        ExtraParams params = new ExtraParams();
        params.alertAction = intent.getStringExtra(ALERT_ACTION);
        // toBundle writes the badge count as a decimal String, so it is read back with
        // getStringExtra; an extra stored with another type would read as null.
        if (intent.hasExtra(BADGE_COUNT)) {
            params.badgeCount = intent.getStringExtra(BADGE_COUNT);
        }

        if (intent.hasExtra(COLOR)) {
            params.color = intent.getStringExtra(COLOR);
        }

        String image = intent.getStringExtra(IMAGE);
        // An empty URL counts as absent, matching toBundle, which leaves empty image and icon
        // strings out.
        if (image!=null && image.length()>0) {
            params.largeImage = image;
        }
        
        String largeIcon = intent.getStringExtra(LARGE_ICON_IMAGE);
        if (largeIcon!=null && largeIcon.length()>0){
            params.largeIcon = largeIcon;
        }

        CustomizationParams cp = gson.fromJson(intent.getStringExtra("customizationParams"), CustomizationParams.class);

        // The model always gets local false here, and a missing fire date extra becomes the
        // current time.
        container = new NotificationModel(
            (String)    intent.getStringExtra(USER_INFO),
            false,
            (String)    intent.getStringExtra(CHANNEL_ID),
            (String)    intent.getStringExtra(newTemplateKeys ? ALERT_TITLE : "alertTitle"),
            (String)    intent.getStringExtra(newTemplateKeys ? ALERT_BODY : "alertBody"),
                        intent.getLongExtra(FIRE_DATE, new Date().getTime()),
            (String)    intent.getStringExtra(BUNDLE),
            params,
            cp
        );
        // Only the presence of "openApp" counts; its value is not read.
        container.openApp = intent.hasExtra("openApp");
    }
    
    /**
     * Serializes the map from getMap, not the model itself.
     */
    public String stringify (){
        return gson.toJson(getMap());
    }
    
    
    /**
     * fireDate is stored as a Long, and version and badgeCount as Integers, which the Map
     * constructor accepts: it reads a Number fire date directly and turns the badge count into a
     * String. Example: NotificationWrapper(getMap(), false) sees version 1 and reads "title" and
     * "subtitle".
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(FIRE_DATE, container.fireDate);
        map.put(VERSION, CONTAINER_VERSION);
        map.put(BADGE_COUNT,container.badgeCount);
        if (container.userInfo != null){
            map.put(USER_INFO, container.userInfo);
        }
        if (container.alertBody != null){
            map.put(ALERT_BODY,container.alertBody);
        }
        if (container.alertAction != null){
            map.put(ALERT_ACTION,container.alertAction);
        }
        if (container.alertTitle != null){
            map.put(ALERT_TITLE,container.alertTitle);
        }
        // An id of 0 is left out, so readers see no id key instead of a zero.
        if (container.getId() != 0) {
            map.put(ID, container.getId());
        }
        // Customization entries are added after the fixed keys.
        container.populateWithCustomizationParams(map);
        return map;
    }
    
    
    
    public NotificationWrapper(String input) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(CustomizationParams.class, new CustomizationParamsGsonTypeHandler());
        gson = builder.create();
        // Gson maps the JSON onto NotificationModel by its field names; null or empty input makes
        // fromJson return null, which is logged rather than thrown.
        container = gson.fromJson(input, NotificationModel.class);
        if(container == null){
            LoggingUtils.error("Parsing %s gave a null result!", input);
        }
        
    }
    
}
