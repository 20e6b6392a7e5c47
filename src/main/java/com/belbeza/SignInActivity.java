package com.belbeza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Runs the Google sign-in intent of the client built by GoogleSignIn.initialize and hands its
 * result to GoogleSignIn.onActivityResult, which answers the listener given to signIn.
 */
public class SignInActivity extends Activity
{
    static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When the activity is recreated, the sign-in intent it started is still running.
        if (savedInstanceState == null) {
            startActivityForResult(GoogleSignIn.instance()._googleClient.getSignInIntent(), RC_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        GoogleSignIn.instance().onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
