/*
 * Shows an SDK information dialog. show builds a view model that holds a dismiss callback bound to
 * this instance, wraps it in a UCSDKView and opens it in a cancelable AlertDialog. The dialog
 * reference is kept so that dismissDialog, reached through that callback, can close it.
 */
package com.usercentrics.sdk.ui.components.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.usercentrics.sdk.models.settings.PredefinedUISDKButtonInfo;
import com.usercentrics.sdk.ui.R;
import com.usercentrics.sdk.ui.extensions.ContextExtensionsKt;
import com.usercentrics.sdk.ui.theme.UCThemeData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UCSDKDialog {
   @NotNull
   private final PredefinedUISDKButtonInfo sdkButtonInfo;
   @NotNull
   private final UCThemeData theme;
   @Nullable
   private AlertDialog dialog;

   public UCSDKDialog(@NotNull UCThemeData theme, @NotNull PredefinedUISDKButtonInfo sdkButtonInfo) {
      super();
      this.theme = theme;
      this.sdkButtonInfo = sdkButtonInfo;
   }

   private final AlertDialog createDialog(Context mContext, View content) {
      AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogBaseTheme);
      builder.setCancelable(true);
      builder.setView(content);
      builder.create();
      AlertDialog alertDialog = builder.create();
      // The window is sized only after show(). getWindow() may return null, hence the check.
      alertDialog.show();
      Window window = alertDialog.getWindow();
      if (window != null) {
         // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values, giving full width and a
         // height that fits the content.
         window.setLayout(-1, -2);
      }

      return alertDialog;
   }

   final void dismissDialog() {
      Dialog currentDialog = this.dialog;
      if (currentDialog != null) {
         Context context = currentDialog.getContext();
         // Dismissing is skipped when the hosting activity is finishing or destroyed, so no window
         // operation runs against a closing activity.
         if (context != null && !ContextExtensionsKt.isActivityFinishingOrDestroyed(context)) {
            AppCompatDialog appCompatDialog = this.dialog;
            if (appCompatDialog != null) {
               appCompatDialog.dismiss();
            }
         }
      }

      // Cleared whether or not dismiss ran, so a second call does nothing.
      this.dialog = null;
   }

   public final void show(@NotNull Context mContext) {
      // The callback lets the view model close this dialog without holding the dialog type
      // directly.
      UCSDKViewModel viewModel = new UCSDKViewModelImpl(this.sdkButtonInfo, new DismissCallback(this));
      this.dialog = this.createDialog(mContext, new UCSDKView(ContextExtensionsKt.themed(mContext), this.theme, viewModel));
   }
}
