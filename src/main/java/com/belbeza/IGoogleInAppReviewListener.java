/*
 * Declares the callback reporting whether the review flow succeeded, with error text.
 */
package com.belbeza;

public interface IGoogleInAppReviewListener
{
    void OnReviewFlowComplete(boolean success, String error);
}
