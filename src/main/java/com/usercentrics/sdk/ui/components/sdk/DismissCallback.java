/*
 * No-argument function that calls dismissDialog on the UCSDKDialog it was built with.
 */
package com.usercentrics.sdk.ui.components.sdk;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class DismissCallback extends FunctionReferenceImpl implements Function0 {
   public DismissCallback(Object receiver) {
      // The receiver must be a UCSDKDialog, otherwise the cast in invokeDismiss fails.
      super(0, receiver, UCSDKDialog.class, "dismissDialog", "dismissDialog()V", 0);
   }

   public final void invokeDismiss() {
      ((UCSDKDialog)this.receiver).dismissDialog();
   }

   @Override
   public Object invoke() {
      this.invokeDismiss();
      // Returns Unit because the Function0 contract needs a value.
      return Unit.INSTANCE;
   }
}
