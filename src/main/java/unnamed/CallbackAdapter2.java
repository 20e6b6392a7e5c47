/*
 * Single adapter that satisfies several callback interfaces by storing four untyped arguments and
 * reading them differently in each callback. Each callback method casts firstArg to fourthArg to
 * the types its target expects and forwards them, with its own parameters, to a static method;
 * only completed(Bundle) holds logic of its own. That method turns a login result bundle into an
 * error reply, a fallback path or a new access token, and it logs a completion status event in the
 * error and success cases. The casts are fixed per method, so an instance built for one callback
 * can fail with ClassCastException if it is invoked through another.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.facebook.FacebookException;
import com.facebook.internal.PlatformServiceClient;
import com.facebook.internal.Utility;
import com.facebook.unity.FBLogin;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;

public final class CallbackAdapter2 implements UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        PlatformServiceClient.CompletedListener, com.applovin.impl.sdk.d.c, com.applovin.impl.w2.a,
        com.applovin.impl.d.b {

    /**
     * What each of the four fields means depends on which callback the instance is used through;
     * the casts in each method define it.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;

    public CallbackAdapter2(Object v1, Object v2, Object v3, Object v4) {
        this.firstArg = v1;
        this.secondArg = v2;
        this.thirdArg = v3;
        this.fourthArg = v4;
    }

    /**
     * Reads its fields as: firstArg the login type string, secondArg the login client, thirdArg
     * the handler whose field a is the reply callback, fourthArg the app id. A null bundle and an
     * incomplete success bundle take the same path, loginClient.b(type) followed by
     * loginHandler.a().
     */
    @Override
    public void completed(Bundle result) {
        String type = (String) this.firstArg;
        com.facebook.login.v loginClient = (com.facebook.login.v) this.secondArg;
        com.facebook.unity.g loginHandler = (com.facebook.unity.g) this.thirdArg;
        String appId = (String) this.fourthArg;
        com.facebook.unity.j callback = loginHandler.a;

        String errorType;
        String errorDesc;
        FacebookException facebookException;
        if (result != null) {
            errorType = result.getString("com.facebook.platform.status.ERROR_TYPE");
            errorDesc = result.getString("com.facebook.platform.status.ERROR_DESCRIPTION");
            // A non-null error type alone decides failure; errorDesc may be null and is still
            // joined into the message.
            if (errorType != null) {
                facebookException = new FacebookException(StringFormatter.concat3(errorType, ": ", errorDesc));
                // The status log is skipped for a client already recorded in
                // CrashShield.crashingObjects, and any Throwable from it is handed to CrashShield
                // and caught, so the reply below still runs.
                if (!CrashShield.crashingObjects.contains(loginClient)) {
                    try {
                        ScheduledExecutorService executor = com.facebook.login.v.d;
                        Bundle nativeParams = com.facebook.login.y.b(type);
                        // The event bundle records the result as error, together with the
                        // exception's text.
                        nativeParams.putString("2_result", "error");
                        nativeParams.putString("5_error_message", facebookException.toString());
                        loginClient.a(nativeParams, "fb_mobile_login_status_complete");
                    } catch (Throwable th) {
                        CrashShield.handleThrowable(loginClient, th);
                    }
                }
                // The reply receives the exception message, which concat3 builds from errorType,
                // ": " and errorDesc.
                callback.e(facebookException.getMessage());
            } else {
                String token = result.getString("com.facebook.platform.extra.ACCESS_TOKEN");
                // A missing expiry or data access time defaults to Date(0), the epoch, rather than
                // null.
                Date expires = Utility.getBundleLongAsDate(result, "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH", new Date(0));
                Collection permissions = result.getStringArrayList("com.facebook.platform.extra.PERMISSIONS");
                String userId = null;
                String deprecatedId = result.getString("signed request");
                String graphDomain = result.getString("graph_domain");
                Date dataAccessRefreshDate = Utility.getBundleLongAsDate(result, "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME", new Date(0));
                // userId stays null unless the signed request string is present and non-empty, so
                // a bundle without it always fails the check below.
                if (deprecatedId != null && deprecatedId.length() != 0) {
                    userId = com.facebook.appevents.i.n(deprecatedId);
                }
                // Token, permissions and userId must all be present and non-empty; if any is
                // missing, the result goes down the same path as a null bundle.
                if (token == null
                        || token.length() == 0 || permissions == null
                        || permissions.isEmpty() || userId == null
                        || userId.length() == 0) {
                    loginClient.b(type);
                    loginHandler.a();
                } else {
                    // The token takes appId from fourthArg; the null arguments fill constructor
                    // slots for which this bundle provides no value.
                    com.facebook.c accessToken = new com.facebook.c(token, appId, userId, permissions, null, null, null, expires, null, dataAccessRefreshDate, graphDomain);
                    // Order here: the token goes to com.facebook.b.d and com.facebook.q0.a is
                    // called, and only then are the success status logged and the reply sent.
                    com.facebook.b.d(accessToken);
                    com.facebook.q0.a();
                    if (!CrashShield.crashingObjects.contains(loginClient)) {
                        try {
                            ScheduledExecutorService executor = com.facebook.login.v.d;
                            Bundle nativeParams = com.facebook.login.y.b(type);
                            nativeParams.putString("2_result", "success");
                            loginClient.a(nativeParams, "fb_mobile_login_status_complete");
                        } catch (Throwable th2) {
                            CrashShield.handleThrowable(loginClient, th2);
                        }
                    }
                    // Login parameters from the token and loginHandler.b are added to the reply
                    // before callback.d() is called.
                    FBLogin.addLoginParametersToMessage(callback, accessToken, null, loginHandler.b);
                    callback.d();
                }
            }
        } else {
            loginClient.b(type);
            loginHandler.a();
        }
    }

    /**
     * Forwards the four stored values, cast to the consent flow types, together with the loaded
     * form to one static call.
     */
    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        com.applovin.impl.privacy.cmp.a.e((com.applovin.impl.privacy.cmp.a) this.firstArg,
                (com.applovin.impl.privacy.cmp.a.a_2) this.secondArg, (FormError) this.thirdArg,
                (com.applovin.impl.m0) this.fourthArg, consentForm);
    }

    /**
     * The activity must be a MaxDebuggerAdUnitDetailActivity, or the cast throws before the static
     * call runs.
     */
    @Override
    public void a(Activity activity) {
        com.applovin.impl.l.b((com.applovin.impl.v2) this.firstArg, (com.applovin.impl.n) this.secondArg,
                (com.applovin.impl.o) this.thirdArg, (com.applovin.impl.sdk.l) this.fourthArg,
                (MaxDebuggerAdUnitDetailActivity) activity);
    }

    /**
     * The ad and state are passed through after the four stored values, in that order.
     */
    @Override
    public void a(com.applovin.impl.sdk.ad.b ad, String state) {
        com.applovin.impl.sdk.e.a((com.applovin.impl.sdk.e) this.firstArg, (com.applovin.impl.sdk.e.a) this.secondArg,
                (com.applovin.impl.sdk.d.a) this.thirdArg, (com.applovin.impl.u) this.fourthArg, ad, state);
    }

    /**
     * Here firstArg is cast to com.applovin.impl.l itself and passed first to the static call,
     * followed by the other values, the listener and the result.
     */
    @Override
    public void a(com.applovin.impl.n2 listener, com.applovin.impl.v2 result) {
        com.applovin.impl.l.d((com.applovin.impl.l) this.firstArg, (com.applovin.impl.sdk.l) this.secondArg,
                (com.applovin.impl.n) this.thirdArg, (com.applovin.impl.o) this.fourthArg, listener, result);
    }
}
