/*
 * Supplies dialog parameter bundles for one app call and its content: the legacy form goes through
 * BundleBuilder and the current form through ParameterBuilder, each keyed by the call's id. The
 * provider keeps no state beyond the call and the content.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.internal.AppCall;
import com.facebook.internal.DialogPresenter;

public final class ShareParameterProvider implements DialogPresenter.ParameterProvider {

    public final AppCall appCall;

    public final yh1 content;

    public ShareParameterProvider(AppCall appCall, yh1 content) {
        this.appCall = appCall;
        this.content = content;
    }

    @Override
    public final Bundle getLegacyParameters() {
        return BundleBuilder.createLegacyBundle(this.appCall.getCallId(), this.content);
    }

    @Override
    public final Bundle getParameters() {
        return ParameterBuilder.createBundle(this.appCall.getCallId(), this.content);
    }
}
