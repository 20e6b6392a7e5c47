/*
 * Declares a single completion callback that takes no arguments.
 */
package com.belbeza;

public interface INativeShareListener
{
    void OnComplete();
}
