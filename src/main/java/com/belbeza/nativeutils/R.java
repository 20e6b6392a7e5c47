package com.belbeza.nativeutils;

public final class R {
    private R() {

    }
}
