/*
 * Wraps a dialog's integer response in a JSON-serializable payload for a plugin callback.
 */
package com.belbeza.gsma.Unity;

import com.belbeza.gs.plugin.core.json.JSONSerializable;

public class DialogSerializable extends JSONSerializable {

    public DialogSerializable(int response) {
        this.response = response;
    }

    public int response;
}
