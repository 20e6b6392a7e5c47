/*
 * Interface for the SDK dialog's model: label texts, a loadInformation call taking two callbacks,
 * and a dismiss hook.
 */
package com.usercentrics.sdk.ui.components.sdk;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface UCSDKViewModel {
   @NotNull
   String getError();

   @NotNull
   String getLoading();

   @NotNull
   String getSdksLabel();

   @NotNull
   String getTryAgain();

   void loadInformation(@NotNull Function1 loading, @NotNull Function0 sdkViewModelImpl);

   void onDismiss();
}
