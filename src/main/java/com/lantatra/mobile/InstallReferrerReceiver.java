/*
 * Forwards an install referrer broadcast to further receivers whose class names are given in the
 * application's meta-data under keys InstallReferrerReceiver1, InstallReferrerReceiver2 and so on.
 */
package com.lantatra.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivofen.ane.Extension;

public class InstallReferrerReceiver extends BroadcastReceiver {

    private static String INSTALL_REFERRER_RECEIVER_PREFIX = "InstallReferrerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle properties = ContextUtils.get(context).getProperties();

        // Numbering starts at 1 and stops at the first missing index: with keys 1, 2 and 4
        // present, only the first two receivers are notified.
        int counter = 1;
        String key = INSTALL_REFERRER_RECEIVER_PREFIX + counter++;
        while(properties != null && properties.containsKey(key)) {
            notifyReceiver(properties.getString(key), context, intent);
            key = INSTALL_REFERRER_RECEIVER_PREFIX + counter++;
        }
    }

    private void notifyReceiver(String receiverClassName, Context context, Intent intent) {
        try {
            Extension.debug("Notifying %s Install Referrer Receiver", receiverClassName);
            Class<?> receiverClass = Class.forName(receiverClassName);
            // Each class needs an accessible no-argument constructor; any failure is logged and
            // the loop moves on to the next key.
            BroadcastReceiver receiver = (BroadcastReceiver) receiverClass.newInstance();
            receiver.onReceive(context, intent);
        } catch (Exception e) {
            Extension.warn("Error notifying %s Install Referrer Receiver: %s", receiverClassName, e.getMessage());
        }
    }
}
