package com.usercentrics.sdk.ui.components.sdk;

import org.jetbrains.annotations.NotNull;

import unnamed.ErrorSourceBase;
import unnamed.ValueProvider;

/**
 * All text getters are declared non-null, so implementations must never return null.
 */
public interface UCSDKViewModel {
   @NotNull
   String getError();

   @NotNull
   String getLoading();

   @NotNull
   String getSdksLabel();

   @NotNull
   String getTryAgain();

   void loadInformation(@NotNull ErrorSourceBase loading, @NotNull ValueProvider sdkViewModelImpl);

   void onDismiss();
}
