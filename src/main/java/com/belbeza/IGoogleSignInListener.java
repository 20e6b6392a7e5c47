/*
 * Declares one sign-in callback carrying an error string and account details.
 */
package com.belbeza;

public interface IGoogleSignInListener
{
    void onLogin(String error, String userId, String idToken, String auth, String email, String displayName);
}
