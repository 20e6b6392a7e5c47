/*
 * Holds the Play Games account of a game activity. init must run before connect or disconnect,
 * because both use the client it creates. The account field is what isSignedIn and getApiClient
 * report.
 */
package com.lantatra.googleservices;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

/**
 * Base of the activities that talk to Play Games. connect() signs in with the games sign-in
 * options, at once when an account has already signed in, else through the sign-in screen, and
 * ends in onSignInSucceeded or onSignInFailed with the sign-in status code.
 */
public abstract class GPServicesActivity extends Activity {
    /**
     * onActivityResult matches the result against this code, so a subclass overriding
     * onActivityResult must call super for sign-in to complete.
     */
    public static final int REQUEST_SIGN_IN = 9001;

    private GoogleSignInClient signInClient;
    private GoogleSignInAccount account;

    protected void init() {
        signInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
    }

    protected void connect() {
        // A cached account is reused without showing any screen.
        account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            onSignInSucceeded();
        } else {
            startActivityForResult(signInClient.getSignInIntent(), REQUEST_SIGN_IN);
        }
    }

    protected void disconnect() {
        // signOut completes asynchronously, but the account is cleared at once, so isSignedIn
        // turns false immediately.
        signInClient.signOut();
        account = null;
    }

    public boolean isSignedIn() {
        return account != null;
    }

    protected GoogleSignInAccount getApiClient() {
        return account;
    }

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed(int reason);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN) {
            // The task built from the result intent is already complete, so its outcome is read
            // directly.
            Task<GoogleSignInAccount> signIn = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (signIn.isSuccessful()) {
                account = signIn.getResult();
                onSignInSucceeded();
            } else {
                Exception error = signIn.getException();
                // Any failure that is not an ApiException reports the generic ERROR status code.
                onSignInFailed(error instanceof ApiException ? ((ApiException) error).getStatusCode() : CommonStatusCodes.ERROR);
            }
        }
    }
}
