package com.belbeza.alternateicons;

public final class R {
  private R() {}
}
