/*
 * Turns a map of permission names to grant flags into an array of PermissionResult pairs that can
 * be serialized to JSON.
 */
package com.belbeza.gsma.Unity;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

import java.util.ArrayList;
import java.util.Map;

public class PermissionsSerializable extends JSONSerializable {

    private PermissionResult[] results;

    public PermissionsSerializable(Map<String, Boolean> result) {

        ArrayList<PermissionResult> list = new ArrayList<PermissionResult>();

        for (Map.Entry<String, Boolean> entry : result.entrySet())
        {
            list.add(new PermissionResult(entry.getKey(), entry.getValue()));
        }

        // The array follows the map's iteration order, and an empty map gives an empty array.
        results = list.toArray(new PermissionResult[list.size()]);
    }
}
