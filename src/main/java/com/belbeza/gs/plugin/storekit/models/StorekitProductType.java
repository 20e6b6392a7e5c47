/*
 * Product kinds whose numeric codes Gson writes as strings such as "2". Both lookups scan the
 * constants in order for a matching code.
 */
package com.belbeza.gs.plugin.storekit.models;

import com.google.gson.annotations.SerializedName;

public enum StorekitProductType {
    @SerializedName("0")
    CONSUMABLE(0),
    @SerializedName("1")
    NON_CONSUMABLE(1),
    @SerializedName("2")
    SUBSCRIPTION(2);

    private final int value;

    StorekitProductType(final int newValue) {
        value = newValue;
    }

    /**
     * Integer.parseInt throws NumberFormatException for non-numeric input; a number with no
     * constant, such as "3", returns null.
     */
    public static StorekitProductType fromValue(String value) {
        int i = Integer.parseInt(value);
        StorekitProductType[] values = StorekitProductType.values();
        for(StorekitProductType type : values) {
            if(type.value == i) {
                return type;
            }
        }

        return null;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with an int; unmatched codes return null
     * rather than throwing.
     */
    public static StorekitProductType valueOf(int value) {
        StorekitProductType[] values = StorekitProductType.values();
        for(StorekitProductType type : values) {
            if(type.value == value) {
                return type;
            }
        }

        return null;
    }

    public int getValue() { return value; }
}
