/*
 * Translates Amazon in-app purchasing request statuses into the integer result codes used by the
 * store layer, with one overload for product data responses and one for user data responses.
 */
package com.mivofen.storekit.amazon;

import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.UserDataResponse;

public class AmazonUtils
{

    public static final int INIT_RESULT_OK          = 0;
    public static final int INIT_RESULT_ERROR       = 6;


    /**
     * Only SUCCESSFUL maps to INIT_RESULT_OK; every other status, including a null argument,
     * yields INIT_RESULT_ERROR.
     */
    public static Integer getErrorCode(ProductDataResponse.RequestStatus responseStatus) {
        Integer initResult;
        if (responseStatus == ProductDataResponse.RequestStatus.SUCCESSFUL) {
            initResult = INIT_RESULT_OK;
        } else {
            initResult = INIT_RESULT_ERROR;
        }
        return initResult;
    }

    public static Integer getErrorCode(UserDataResponse.RequestStatus responseStatus) {
        Integer initResult;
        if (responseStatus == UserDataResponse.RequestStatus.SUCCESSFUL) {
            initResult = INIT_RESULT_OK;
        } else {
            initResult = INIT_RESULT_ERROR;
        }
        return initResult;
    }

}
