/*
 * Sends the "onRegisterNotifications" success call to the app instance. When no instance exists,
 * it records that in a static flag so checkForFailedCalls can replay the call later; that method
 * expects activeInstance to be set by then.
 */
package com.lantatra.mobile;

public class RegisterCallback {
    public static boolean lastCallFailed = false;
    
    public static void send() {
        if (SGNMobile.activeInstance == null) {
            lastCallFailed = true;
        } else {
            SGNMobile.activeInstance.asyncFlashCall(null, null, "onRegisterNotifications", "ON_SUCCESS");
            lastCallFailed = false;
        }
    }
    
    public static void checkForFailedCalls() {
        if (lastCallFailed) {
            SGNMobile.activeInstance.asyncFlashCall(null, null, "onRegisterNotifications", "ON_SUCCESS");
            lastCallFailed = false;            
        }
    }
}
