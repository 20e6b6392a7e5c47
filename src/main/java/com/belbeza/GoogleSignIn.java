/*
 * Wraps Google Sign-In for Unity through one shared instance. initialize builds the client once
 * and reports whether an account is already signed in. signIn stores the listener and opens
 * SignInActivity, and onActivityResult reads the returned Intent, calls that listener at most once
 * and then clears it. getActivity reads a reflected UnityPlayer field on each call and falls back
 * to the static _activity.
 */
package com.belbeza;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;

public class GoogleSignIn
{
    /**
     * Built when the class loads, so the reflective lookup in the constructor runs at that time.
     */
    static final GoogleSignIn _instance = new GoogleSignIn();

    public static GoogleSignIn instance() { return _instance; }

    public GoogleSignInClient _googleClient;

    public static Activity _activity;

    /**
     * Set by signIn and cleared after one result, so a later result without a new signIn is
     * dropped.
     */
    public IGoogleSignInListener _loginListener;

    // obtain the reflected field information from the UnityPlayer class
    private Class<?> _unityPlayerClass;
    private Field _unityPlayerActivityField;

    public GoogleSignIn()
    {
        // Failures here only log. The field stays null and getActivity then returns _activity.
        try {
            final Activity tempActivity = com.unity3d.player.UnityPlayer.currentActivity;
            _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
        }
        catch (ClassNotFoundException ex) {
            Log.i("Unity", "could not find UnityPlayer class: " + ex.getMessage());
        }
        catch (NoSuchFieldException ex) {
            Log.i("Unity", "could not find currentActivity field: " + ex.getMessage());
        }
        catch (Exception ex) {
            Log.i("Unity", "unknown exception occurred locating getActivity(): " + ex.getMessage());
        }
    }

    //----------------------------------------------------

    public Activity getActivity()
    {
        if (_unityPlayerActivityField != null) {
            try {
                // Read on every call rather than cached. A null value is returned as is, not
                // replaced by _activity.
                Activity activity = (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
                if (activity == null) {
                    Log.e("Unity", "Something has gone terribly wrong. The Unity Activity does not exist. This could be due to a low memory situation");
                }
                return activity;
            }
            catch (Exception ex) {
                Log.i("Unity", "error getting currentActivity: " + ex.getMessage());
            }
        }

        // fall back to the static reference
        return _activity;
    }

    public boolean hasPreviousSignIn()
    {
        Activity activity = getActivity();

        // True whenever Google Sign-In still holds a last signed-in account, even if no client was
        // built here.
        GoogleSignInAccount e = (GoogleSignInAccount)com.google.android.gms.auth.api.signin.GoogleSignIn.getLastSignedInAccount(activity);
        if (e != null) {
            return true;
        }

        return false;
    }

    public boolean initialize(String serverAuthCode)
    {
        // Only the first call builds the client. Later calls keep the first options.
        if (this._googleClient == null) {
            Activity activity = getActivity();

            // The same argument serves as the server client ID for both the ID token and the
            // server auth code.
            GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                        // request email and id
                        requestEmail().
                        requestId().
                        // request id token
                        requestIdToken(serverAuthCode).
                        // request server auth code
                        requestServerAuthCode(serverAuthCode).
                        build();

            this._googleClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(activity, gso);
        }
        return hasPreviousSignIn();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (_loginListener == null)
        {
            Log.i("Unity", "GoogleSignIn.onActivityResult _loginListener is null");
            return;
        }

        // The finally block clears the listener even when an exception other than ApiException
        // escapes, and in that case no callback is made.
        try {

            // The Task returned from this call is always completed, no need to attach
            // a listener.
            GoogleSignInAccount acct = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data).
                    getResult(ApiException.class);

            Log.i("Unity", "GoogleSignIn logged in successfully");
            // On success the error string is empty. On failure the same callback gets the message
            // and five empty strings.
            _loginListener.onLogin("", acct.getId(), acct.getIdToken(), acct.getServerAuthCode(), acct.getEmail(), acct.getDisplayName());
        } catch (ApiException e) {
            Log.d("Unity", "GoogleSignIn failed: " + e.getMessage());
            _loginListener.onLogin(e.getMessage(), "", "", "", "", "");
        } finally {
            // clean up this instance.
            _loginListener = null;
        }
    }

    public void signIn(IGoogleSignInListener listener)
    {
        _loginListener = listener;

        // A null listener is only logged. The screen still opens, and onActivityResult later drops
        // its result.
        if (_loginListener == null) {
            Log.i("Unity", "GoogleSignIn.signIn _loginListener is null");
        }

        startActivityLogged(getActivity(), new Intent(getActivity(), com.belbeza.SignInActivity.class));

    }

    public void signOut()
    {
        // initialize must have run first, or _googleClient is null here.
        this._googleClient.signOut();
    }

    public static void startActivityLogged(Activity activity, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
