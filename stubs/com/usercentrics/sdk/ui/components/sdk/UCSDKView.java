// Stand-in for the consent SDK (not served): the SDK-list view; it shows the list's label.
package com.usercentrics.sdk.ui.components.sdk;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.usercentrics.sdk.ui.theme.UCThemeData;

public final class UCSDKView extends LinearLayout {
    public UCSDKView(Context context, UCThemeData theme, UCSDKViewModel viewModel) {
        super(context);
        setOrientation(VERTICAL);
        TextView label = new TextView(context);
        label.setText(viewModel.getSdksLabel());
        addView(label);
    }
}
