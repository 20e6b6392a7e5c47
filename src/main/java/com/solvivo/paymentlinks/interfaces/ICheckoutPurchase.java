/*
 * Callback contract for a checkout: two methods report setup success or failure, three report a
 * purchase's success, failure or cancellation along with its order.
 */
package com.solvivo.paymentlinks.interfaces;

import com.solvivo.paymentlinks.models.OrderResponseModel;

import unnamed.SdkError;

public interface ICheckoutPurchase {

    void onInitialized();

    void onInitializeFailed(SdkError error);

    void onPurchaseSuccess(OrderResponseModel order);

    void onPurchaseFailed(SdkError error, OrderResponseModel orderResponseModel);

    void onPurchaseCanceled(SdkError error, OrderResponseModel orderResponseModel);

}
