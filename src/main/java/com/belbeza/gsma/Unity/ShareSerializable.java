/*
 * Builds a JSON payload for a share: the chosen activity, its label and a result code.
 */
package com.belbeza.gsma.Unity;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

public class ShareSerializable extends JSONSerializable {
    public String activity;
    public int result;
    public String label;

    public ShareSerializable(String activityName, String label) {

        this.activity = activityName;
        // The label is stored as given, even when activity is null.
        this.label = label;
        // -1 when a target activity was chosen, 0 otherwise
        this.result = ((activity != null ) ? -1 : 0);
    }
}
