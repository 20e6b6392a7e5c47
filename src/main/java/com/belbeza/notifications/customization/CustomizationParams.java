/*
 * Holds a notification's collapsed and expanded custom-view parameter lists, reads them from JSON
 * and writes them back, and turns them into RemoteViews on a NotificationCompat.Builder. The
 * constructor splits the JSON object into two arrays. It turns each element into a CustomParam and
 * appends it to a list plus an id-to-position map, then records whether each side is "simple",
 * holding only layout and background params. apply first fills simple sides with the model's
 * title, body and image. It then builds one RemoteViews per non-empty side by applying each
 * content param to a CustomLayout for that side's layout. populate stores the serialized JSON
 * string under one shared key.
 */
package com.belbeza.notifications.customization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.belbeza.notifications.container.NotificationModel;
import com.belbeza.notifications.customization.params.CustomParam;
import com.belbeza.notifications.customization.params.CustomParamImage;
import com.belbeza.notifications.customization.params.CustomParamLayout;
import com.belbeza.notifications.customization.params.CustomParamText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class CustomizationParams {

    /**
     * Key under which every populate overload writes the JSON string.
     */
    public static final String CUSTOMIZATION_PARAMS_VALUES = "customizationParams";

    /**
     * Names of the two JSON arrays that the constructor reads and serialize writes.
     */
    public static final String COLLAPSED_CUSTOMIZATION_PARAMS = "collapsed";
    public static final String EXPANDED_CUSTOMIZATION_PARAMS = "expanded";

    /**
     * Layout names that getLayout uses when a side has no non-empty layout param; element
     * resources are looked up as the layout name plus "_" plus the element id, e.g.
     * "jc_cnlc_text_1".
     */
    public static final String DEFAULT_COLLAPSED_LAYOUT = "jc_cnlc";
    public static final String DEFAULT_EXPANDED_LAYOUT = "jc_cnle";

    public static final String DEFAULT_PRIMARY_TEXT_ELEMENT_ID = "text_1"; // typically the alert title
    public static final String DEFAULT_SECONDARY_TEXT_ELEMENT_ID = "text_2"; // typically the alert body
    public static final String DEFAULT_PRIMARY_IMAGE_ELEMENT_ID = "image_1"; // the large icon or the large image

    // Params list is used in order to keep the same params sorting when serializing data
    private Map<String, Integer> collapsedParamsIndex;
    /**
     * Maps a param id to its position in the matching list. add overwrites the entry on a repeated
     * id, so lookups return the last param with that id while iteration still visits all of them.
     */
    private Map<String, Integer> expandedParamsIndex;
    private List<CustomParam> collapsedParams;
    private List<CustomParam> expandedParams;
    /**
     * Set once by validateParams from the params read at construction, before apply adds any
     * default params.
     */
    private boolean definesSimpleCollapsedNotification;
    private boolean definesSimpleExpandedNotification;

    /**
     * Param ids that carry no content; a side whose params are all among these gets the model's
     * default content.
     */
    private static final List<String> simpleCustomizationParams = new ArrayList<>(
            Arrays.asList(
                    CustomParam.LAYOUT_ID,
                    CustomParam.BACKGROUND_ID
            )
    );

    /**
     * Counts the params and subtracts those with a simple id, but only when the count is at most
     * the number of simple ids (2). For [layout, background], 2 - 2 = 0, so the side is simple;
     * for [layout, text_1], 2 - 1 = 1, so it is not; any three params skip the subtraction and are
     * not simple. An empty side counts as simple.
     */
    private boolean definesSimpleNotification(boolean collapsed) {
        int paramNumber = getParams(collapsed).size();

        if (paramNumber <= simpleCustomizationParams.size()) { // Discount simple params

            for (CustomParam customParam : getParams(collapsed)) {
                if (simpleCustomizationParams.contains(customParam.getId())) {
                    paramNumber -= 1;
                }
            }
        }

        return paramNumber == 0;
    }

    private CustomizationParams(JsonObject object) {

        collapsedParamsIndex = new HashMap<>();
        expandedParamsIndex = new HashMap<>();

        collapsedParams = new ArrayList<>();
        expandedParams = new ArrayList<>();

        // Each array is optional, and a missing one leaves its side empty; getAsJsonArray throws
        // if the key holds something other than an array.
        if (object.has(COLLAPSED_CUSTOMIZATION_PARAMS)) {
            deserializeParams(object.getAsJsonArray(COLLAPSED_CUSTOMIZATION_PARAMS), true);
        }
        if (object.has(EXPANDED_CUSTOMIZATION_PARAMS)) {
            deserializeParams(object.getAsJsonArray(EXPANDED_CUSTOMIZATION_PARAMS), false);
        }

        // Must run after both sides are filled, because the flags depend on the deserialized lists
        // alone.
        validateParams();
    }

    private Map<String, Integer> getParamsIndex(boolean collapsedIndex) {
        return collapsedIndex ? collapsedParamsIndex : expandedParamsIndex;
    }

    private List<CustomParam> getParams(boolean collapsedList) {
        return collapsedList ? collapsedParams : expandedParams;
    }

    private boolean hasParam(String fieldKey, boolean collapsedLayout) {

        Map<String, Integer> index = getParamsIndex(collapsedLayout);
        return index.containsKey(fieldKey);
    }

    /**
     * A present param counts as empty only when its value equals ""; a null value passes as
     * non-empty.
     */
    private boolean hasNonEmptyParam(String fieldKey, boolean collapsedLayout) {

        boolean valid = false;

        if (hasParam(fieldKey, collapsedLayout)) {

            Map<String, Integer> index = getParamsIndex(collapsedLayout);
            List<CustomParam> paramList = getParams(collapsedLayout);

            Integer paramPosition = index.get(fieldKey);
            // The stored position always points into this list, because add records it right after
            // appending.
            CustomParam param = paramList.get(paramPosition);

            valid = !"".equals(param.getValue());
        }

        return valid;
    }

    /**
     * Returns null when the id is absent.
     */
    private CustomParam getParam(String fieldKey, boolean collapsedLayout) {

        CustomParam param = null;

        if (hasParam(fieldKey, collapsedLayout)) {

            Map<String, Integer> index = getParamsIndex(collapsedLayout);
            List<CustomParam> paramList = getParams(collapsedLayout);

            Integer paramPosition = index.get(fieldKey);
            param = paramList.get(paramPosition);

        }

        return param;
    }

    private Iterator<CustomParam> iterator(boolean collapsedLayout) {
        return getParams(collapsedLayout).iterator();
    }

    private boolean hasLayoutName(boolean collapsedLayout) {
        return hasNonEmptyParam(CustomParam.LAYOUT_ID, collapsedLayout);
    }

    private String getDefaultLayoutName(boolean collapsedLayout) {
        return collapsedLayout ? DEFAULT_COLLAPSED_LAYOUT : DEFAULT_EXPANDED_LAYOUT;
    }

    /**
     * Falls back to a new layout param with the side's default name when the layout param is
     * missing or has an empty value; a null value is kept as it is.
     */
    private CustomParam getLayout(boolean collapsedLayout) {

        CustomParam layout;

        if (hasLayoutName(collapsedLayout)) {
            layout = getParam(CustomParam.LAYOUT_ID, collapsedLayout);
        }
        else {
            layout = new CustomParamLayout(getDefaultLayoutName(collapsedLayout));
        }

        return layout;
    }

    /**
     * Applies params in list order and skips any param whose type is not above TYPE_LAYOUT,
     * because the layout is already passed to CustomLayout. Each content param looks up its view
     * id in that layout and throws if the view is missing, which ends the whole build.
     */
    private RemoteViews generateRemoteViews(Context context, boolean collapsedLayout) {
        
        // A param with the layout id but another type throws ClassCastException here, which apply
        // catches.
        CustomParamLayout layoutParam = (CustomParamLayout)getLayout(collapsedLayout);
        CustomLayout customizedLayout = new CustomLayout(context, layoutParam);
        
        for (Iterator<CustomParam> i = iterator(collapsedLayout); i.hasNext(); ) {

            CustomParam customParam = i.next();

            if (customParam.isContentElement()) {
                customParam.apply(context, customizedLayout);
            }
        }

        return customizedLayout.getRemoteViews();
    }

    /**
     * Non-empty whenever the side has at least one param, since every add puts an entry in the
     * index.
     */
    private boolean hasCollapsedParams() {
        return getParamsIndex(true).size() > 0;
    }

    private boolean hasExpandedParams() {
        return getParamsIndex(false).size() > 0;
    }

    private JsonArray serializeParams(boolean collapsed) {
        JsonArray collection = new JsonArray();

        for (Iterator<CustomParam> i = iterator(collapsed); i.hasNext(); ) {
            JsonElement customParamObject = i.next().serialize();
            // A null serialized param is written as JSON null so list positions are kept.
            collection.add(customParamObject == null? JsonNull.INSTANCE:customParamObject);
        }

        return collection;
    }

    /**
     * Every element goes through add, so the index is built in array order. An element that is not
     * a JSON object makes CustomParam.deserialize throw, and construction fails.
     */
    private void deserializeParams(JsonArray paramsCollectionObject, boolean collapsed) {
        for (JsonElement paramObject : paramsCollectionObject) {
            add(CustomParam.deserialize(paramObject), collapsed);
        }
    }

    /**
     * When both flags are true, the same param object is shared by both lists.
     */
    private void addParamToLayouts(CustomParam param, Boolean collapsedLayout, Boolean expandedLayout) {

        if (collapsedLayout) {
            add(param, true);
        }

        if (expandedLayout) {
            add(param, false);
        }
    }

    /**
     * Runs only for sides that have params and are simple. There it adds text_1 from alertTitle,
     * text_2 from alertBody, and image_1 from largeIcon (collapsed) or largeImage (expanded); null
     * or empty model values are skipped. The added params also appear in later serialize output.
     */
    private void addDefaultNotificationParams(NotificationModel notificationModel) {

        // hasCollapsedParams rules out an empty side, which definesSimpleNotification would
        // otherwise call simple.
        boolean collapsedLayout = hasCollapsedParams() && this.definesSimpleCollapsedNotification;
        boolean expandedLayout = hasExpandedParams() && this.definesSimpleExpandedNotification;

        if (collapsedLayout || expandedLayout) {

            // alertTitle
            if (CustomParam.isValid(notificationModel.alertTitle)) {

                // A null color leaves the view's text color unchanged.
                CustomParamText alertTitle = new CustomParamText(
                        DEFAULT_PRIMARY_TEXT_ELEMENT_ID,
                        notificationModel.alertTitle,
                        null
                );

                addParamToLayouts(alertTitle, collapsedLayout, expandedLayout);
            }

            // alertBody
            if (CustomParam.isValid(notificationModel.alertBody)) {

                CustomParamText alertBody = new CustomParamText(
                        DEFAULT_SECONDARY_TEXT_ELEMENT_ID,
                        notificationModel.alertBody,
                        null
                );

                addParamToLayouts(alertBody, collapsedLayout, expandedLayout);
            }

            // image - collapsed only
            if (collapsedLayout && CustomParam.isValid(notificationModel.largeIcon)) {

                CustomParamImage largeIcon = new CustomParamImage(
                        DEFAULT_PRIMARY_IMAGE_ELEMENT_ID,
                        notificationModel.largeIcon
                );

                addParamToLayouts(largeIcon, true, false);
            }

            // image - expanded only
            if (expandedLayout && CustomParam.isValid(notificationModel.largeImage)) {

                CustomParamImage largeImage = new CustomParamImage(
                        DEFAULT_PRIMARY_IMAGE_ELEMENT_ID,
                        notificationModel.largeImage
                );

                addParamToLayouts(largeImage, false, true);
            }
        }
    }

    /**
     * Appends the param and records its new position under its id, replacing any earlier position
     * for that id.
     */
    private void add(CustomParam customParam, boolean collapsedParams) {

        List<CustomParam> list = getParams(collapsedParams);
        list.add(customParam);

        int index = list.size() - 1;
        getParamsIndex(collapsedParams).put(customParam.getId(), index);
    }

    private void validateParams() {
       definesSimpleCollapsedNotification = definesSimpleNotification(true);
       definesSimpleExpandedNotification = definesSimpleNotification(false);
    }

    /**
     * Gson throws IllegalStateException if the element is not a JSON object.
     */
    public static CustomizationParams deserialize(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        return new CustomizationParams(jsonObject);
    }

    /**
     * Both arrays are always written, even when empty, so deserialize rebuilds the same two sides.
     */
    public JsonElement serialize() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.add(CustomizationParams.COLLAPSED_CUSTOMIZATION_PARAMS, serializeParams(true));
        jsonObject.add(CustomizationParams.EXPANDED_CUSTOMIZATION_PARAMS, serializeParams(false));
        return jsonObject;
    }

    public void populate(Intent intent) {
        // Intent, Bundle and Map share the "customizationParams" key.
        intent.putExtra(CustomizationParams.CUSTOMIZATION_PARAMS_VALUES, serialize().toString());
    }

    public void populate(Map<String, Object> objMap) {
        objMap.put(CustomizationParams.CUSTOMIZATION_PARAMS_VALUES, serialize().toString());
    }

    public void populate(Bundle extras) {
        extras.putString(CustomizationParams.CUSTOMIZATION_PARAMS_VALUES, serialize().toString());
    }

    /**
     * True only when both sides hold nothing but layout and background params, or are empty.
     */
    public boolean definesSimpleCustomization() {
        return definesSimpleCollapsedNotification && definesSimpleExpandedNotification;
    }

    /**
     * Counts list entries on both sides, including repeated ids and any defaults that apply has
     * already added.
     */
    public int getSize() {
        return collapsedParams.size() + expandedParams.size();
    }

    /**
     * Returns true when every non-empty side was built, and false after logging any exception. On
     * failure the builder may already hold the collapsed views, and the default params stay in the
     * lists.
     */
    public boolean apply(Context context, NotificationCompat.Builder builder, NotificationModel model) {

        boolean notificationApplied;

        try {
            addDefaultNotificationParams(model);

            // The collapsed views are set through both setContent and setCustomContentView.
            if (hasCollapsedParams()) {
                RemoteViews collapsedViews = generateRemoteViews(context, true);
                builder.setContent(collapsedViews);
                builder.setCustomContentView(collapsedViews);
            }

            if (hasExpandedParams()) {
                builder.setCustomBigContentView(generateRemoteViews(context, false));
            }

            notificationApplied = true;
        }
        catch (Exception exc) {

            Log.w("GSNotifications", "Error applying customization to notification!\n" + exc.getMessage());
            notificationApplied = false;
        }

        return notificationApplied;
    }
}
