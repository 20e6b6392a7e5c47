/*
 * Forwards share, dialog and permission outcomes from MobileAdditions to native callbacks, each
 * held as a long handle. Each override wraps its data in a JSON-serializable payload and passes it
 * with the matching handle to context.callback. The three handles are fixed at construction and
 * never change.
 */
package com.belbeza.gsma.Unity;

import com.belbeza.gs.plugin.core.context.IPluginContext;
import com.belbeza.gs.plugin.core.context.PluginCallback;
import com.belbeza.gsma.MobileAdditions;
import com.belbeza.gs.plugin.core.popup.PopupActivity;
import com.belbeza.gsma.utils.Logger;

import java.util.Map;

public class UnityMobileAdditions extends MobileAdditions
{
    private final long dialogCallback;
    private final long requestPermissionCallback;
    private final long shareCallback;

    public UnityMobileAdditions(IPluginContext context, long dialogCallback, long requestPermissionCallback, long shareCallback) {
        super(context);
        this.dialogCallback = dialogCallback;
        this.requestPermissionCallback = requestPermissionCallback;
        this.shareCallback = shareCallback;
    }


    @Override
    public void shareCallback(String packageShared, String labelShared)
    {
        context.callback(new PluginCallback(shareCallback, new ShareSerializable(packageShared, labelShared)));
    }

    @Override
    public void dialogCallback(PopupActivity.PopupResponse response) {
        // Runs the base handling before notifying the native side.
        super.dialogCallback(response);
        DialogSerializable ds = new DialogSerializable(response.getValue());
        context.callback(new PluginCallback(dialogCallback, ds));
    }

    @Override
    public void requestPermissionCallback(Map<String, Boolean> results) {
        Logger.log("requestPermission");
        // Unlike dialogCallback, neither this method nor shareCallback calls the base
        // implementation.
        context.callback(new PluginCallback(requestPermissionCallback, new PermissionsSerializable(results)));
    }
}
