/*
 * Base of the notification customization params: each holds an integer type, an id and a string
 * value. A param is read from and written to a JSON object with "type", "id" and "value" keys, and
 * deserialize rebuilds it as the matching subclass. Applying a param turns its id into a view id
 * named after the layout and passes that id to the subclass's apply; a missing view throws.
 */
package com.belbeza.notifications.customization.params;

import android.content.Context;
import android.content.res.Resources;

import com.belbeza.notifications.customization.CustomLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public abstract class CustomParam {

    /**
     * Type codes written to JSON; deserialize picks a subclass by them, and isContentElement
     * treats every code above TYPE_LAYOUT as content.
     */
    protected static final int TYPE_LAYOUT = 0;
    protected static final int TYPE_BACKGROUND = 1;
    protected static final int TYPE_TEXT = 2;
    protected static final int TYPE_IMAGE = 3;

    public static final String LAYOUT_ID = "layout";
    public static final String BACKGROUND_ID = "background";

    private static final String CUSTOMIZATION_PARAM_TYPE = "type";
    private static final String CUSTOMIZATION_PARAM_ID = "id";
    private static final String CUSTOMIZATION_PARAM_VALUE = "value";

    /**
     * Builds the resource name as layoutName + "_" + elementId, e.g. "jc_cnle_text_2", and looks
     * it up as an "id" resource in the app's package. getIdentifier returns 0 when nothing
     * matches, which throws instead of returning.
     */
    public int getResourceIdFromLayout(Context context, String elementId, String layoutName) {

        String elementName = layoutName + "_" + elementId;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(elementName, "id", context.getPackageName());

        if (resourceId == 0) {
            notifyMissingElement(layoutName, elementName);
        }

        return resourceId;
    }

    private void notifyMissingElement(String layoutName, String elementName) {
        String message = "Missing element '" + elementName + "' on layout '" + layoutName + "'";
        throw new RuntimeException(message);
    }

    /**
     * Null and "" are both invalid.
     */
    public static boolean isValid(String value) {
        return value != null && value.length() > 0;
    }

    protected int type;
    protected String id;
    protected String value;

    public CustomParam(int paramType, String paramId, String paramValue) {
        this.type = paramType;
        this.id = paramId;
        this.value = paramValue;
    }

    /**
     * All three keys must be present, because a missing key makes get return null and the call
     * throw NullPointerException. JSON null for id or value becomes Java null.
     */
    public CustomParam(JsonObject paramObj) {

        this.type = paramObj.get(CUSTOMIZATION_PARAM_TYPE).getAsInt();
        this.id = paramObj.get(CUSTOMIZATION_PARAM_ID).isJsonNull() ? null : paramObj.get(CUSTOMIZATION_PARAM_ID).getAsString();
        this.value =  paramObj.get(CUSTOMIZATION_PARAM_VALUE).isJsonNull() ? null : paramObj.get(CUSTOMIZATION_PARAM_VALUE).getAsString();
    }

    public void apply(Context context, CustomLayout layout) {
        int resourceId = getResourceIdFromLayout(context, id, layout.getName());
        apply(layout, resourceId);
    }

    /**
     * Does nothing by default; the text and image subclasses override it.
     */
    public void apply(CustomLayout layout, int resourceId) { }

    public JsonElement serialize() {
        JsonObject paramObj = new JsonObject();

        paramObj.add(CUSTOMIZATION_PARAM_TYPE, new JsonPrimitive(this.type));
        // A null id or value is written as JSON null.
        paramObj.add(CUSTOMIZATION_PARAM_ID, this.id == null? JsonNull.INSTANCE:new JsonPrimitive(this.id));
        paramObj.add(CUSTOMIZATION_PARAM_VALUE, this.value == null? JsonNull.INSTANCE:new JsonPrimitive(this.value));

        return paramObj;
    }

    public String getId() {
        return this.id;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Also false for negative type codes, which deserialize turns into UnsupportedCustomParam.
     */
    public boolean isContentElement() {
        return type > TYPE_LAYOUT;
    }

    /**
     * Any unknown type code, negative ones included, yields UnsupportedCustomParam instead of
     * failing here.
     */
    public static CustomParam deserialize(JsonElement paramToParseJsonObject) {

        JsonObject paramToParseObj = paramToParseJsonObject.getAsJsonObject();

        CustomParam customParam;
        int paramToParseType = paramToParseObj.get(CUSTOMIZATION_PARAM_TYPE).getAsInt();

        switch (paramToParseType) {
            case TYPE_LAYOUT:
                customParam = new CustomParamLayout(paramToParseObj);
                break;
            case TYPE_BACKGROUND:
                customParam = new CustomParamBackground(paramToParseObj);
                break;
            case TYPE_TEXT:
                customParam = new CustomParamText(paramToParseObj);
                break;
            case TYPE_IMAGE:
                customParam = new CustomParamImage(paramToParseObj);
                break;
            default:
                customParam = new UnsupportedCustomParam(paramToParseObj);
        }

        return customParam;
    }
}
