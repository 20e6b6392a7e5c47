/*
 * Exercises the sign-in singleton through the two activities it uses. The game starts
 * SignInActivity, which starts the Google sign-in hub for a result. The result the test feeds back
 * reaches the listener as "error|id|email". One test checks a canceled result with an earlier
 * account stored; the other checks that a returned account is reported once.
 */
package com.belbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private static final String CLIENT_ID = "1234-test.apps.googleusercontent.com";
    private final List<String> logins = new ArrayList<>();
    private UnityPlayerActivity game;

    @Before
    public void startUnity() {
        // The singleton outlives each test, so its client is cleared to keep one test's client out
        // of the next.
        GoogleSignIn.instance()._googleClient = null;
        game = Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    // Runs signIn as Unity does, then lets the sign-in activity receive the given result.
    private SignInActivity signIn(int resultCode, Intent data) {
        GoogleSignIn.instance().signIn((error, id, idToken, auth, email, name) ->
                logins.add(error + "|" + id + "|" + email));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), started.getComponent().getClassName());

        SignInActivity signInActivity = Robolectric.buildActivity(SignInActivity.class, started).setup().get();
        ShadowActivity.IntentForResult signInIntent = shadowOf(signInActivity).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signInIntent.intent.getComponent().getClassName());
        // Delivers the result to the sign-in activity as if the hub had finished with it.
        shadowOf(signInActivity).receiveResult(signInIntent.intent, resultCode, data);
        return signInActivity;
    }

    @Test
    public void signInWithoutAnAccountServiceReportsTheError() {
        // An earlier session signed in; its account is kept on the device.
        Storage.getInstance(game).saveDefaultGoogleSignInAccount(
                GoogleSignInAccount.fromAccount(new Account("player@example.com", "com.google")), GoogleSignInOptions.DEFAULT_SIGN_IN);
        assertTrue(GoogleSignIn.instance().initialize(CLIENT_ID));

        SignInActivity signInActivity = signIn(Activity.RESULT_CANCELED, null);

        assertEquals(1, logins.size());
        // The error is a numeric code, a colon and a message, while id and email come back empty.
        assertTrue(logins.get(0), logins.get(0).matches("\\d+: .*\\|\\|"));
        // The sign-in activity finishes itself after reporting.
        assertTrue(signInActivity.isFinishing());

        GoogleSignIn.instance().signOut();
        // Signing out clears the account stored on the device, so no previous sign-in remains.
        assertFalse(GoogleSignIn.instance().hasPreviousSignIn());
    }

    @Test
    public void aReturnedAccountIsReportedWithAnEmptyErrorAndOnlyOnce() {
        GoogleSignIn.instance().initialize(CLIENT_ID);
        Intent result = new Intent().putExtra("googleSignInAccount",
                GoogleSignInAccount.fromAccount(new Account("player@example.com", "com.google")));

        signIn(Activity.RESULT_OK, result);
        // Delivers the same result a second time straight to the singleton; the single entry in
        // logins shows the repeat is not reported again.
        GoogleSignIn.instance().onActivityResult(SignInActivity.RC_SIGN_IN, Activity.RESULT_OK, result);

        // An empty error marks success; the id of an account built with fromAccount is null here.
        assertEquals(List.of("|null|player@example.com"), logins);
    }
}
