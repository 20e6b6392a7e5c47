// Stand-in for the consent SDK (not served): the SDK-list view model. It has no SDK list to load and hands the
// dismissal to the dialog's callback.
package com.usercentrics.sdk.ui.components.sdk;

import java.util.Collections;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.usercentrics.sdk.models.settings.PredefinedUISDKButtonInfo;

public final class UCSDKViewModelImpl implements UCSDKViewModel {
    private final PredefinedUISDKButtonInfo buttonInfo;
    private final Function0 dismiss;

    public UCSDKViewModelImpl(PredefinedUISDKButtonInfo buttonInfo, Function0 dismiss) {
        this.buttonInfo = buttonInfo;
        this.dismiss = dismiss;
    }

    @Override
    public String getError() {
        return "Error";
    }

    @Override
    public String getLoading() {
        return "Loading";
    }

    @Override
    public String getSdksLabel() {
        return buttonInfo.label;
    }

    @Override
    public String getTryAgain() {
        return "Try again";
    }

    @Override
    public void loadInformation(Function1 loading, Function0 sdkViewModelImpl) {
        loading.invoke(Collections.emptyList());
    }

    @Override
    public void onDismiss() {
        dismiss.invoke();
    }
}
