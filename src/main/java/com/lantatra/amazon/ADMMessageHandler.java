/*
 * Handles Amazon Device Messaging events in a service. The nested Receiver binds broadcasts to
 * this handler class. A new registration ID is stored under "AmazonDeviceId" through
 * RegistrationUtils. Each incoming message is wrapped, marked as a push, and handed to
 * PushMessagesHandler with its "pushid" extra. Unregistration and registration errors are only
 * logged.
 */
package com.lantatra.amazon;

import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.belbeza.notifications.NotificationWrapper;
import com.belbeza.notifications.PushMessagesHandler;
import com.belbeza.notifications.Utils.RegistrationUtils;
import com.mivofen.ane.Extension;

public class ADMMessageHandler extends ADMMessageHandlerBase {

    /**
     * Broadcast receiver that the messaging library ties to this handler by passing the handler
     * class to the base constructor.
     */
    public static class Receiver extends ADMMessageReceiver {
        public Receiver() {
            super(ADMMessageHandler.class);
        }
    }

    public ADMMessageHandler() {
        // The no-argument form passes the class's toString(), such as "class
        // com.lantatra.amazon.ADMMessageHandler", as the service name.
        super(ADMMessageHandler.class.toString());
    }

    /**
     * Lets a caller choose the service name passed to the base class.
     */
    public ADMMessageHandler(String className) {
        super(className);
    }

    @Override
    protected void onRegistered(String newRegistrationId) {
        Extension.debug("ADMMessageHandler %s", newRegistrationId);
        RegistrationUtils.setRegistrationId(this, newRegistrationId, "AmazonDeviceId");
    }

    @Override
    protected void onUnregistered(String registrationId) {
        Extension.debug("onUnregistered %s", registrationId);
    }

    @Override
    protected void onRegistrationError(String errorId) {
        Extension.warn("onRegistrationError %s", errorId);
    }

    @Override
    protected void onMessage(Intent intent) {
        Extension.debug("ADMMessageHandler.onMessage() %s", intent.getExtras());

        NotificationWrapper msg = new NotificationWrapper(intent);
        // Flags the content as push-delivered before it is processed.
        msg.container.push = true;
        PushMessagesHandler.processMessage(this, msg.container, intent.getStringExtra("pushid"));
    }
}
