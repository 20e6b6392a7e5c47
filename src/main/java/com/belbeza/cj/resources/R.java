package com.belbeza.cj.resources;

public final class R { 
  private R() {}

  public static final class xml {
    public static int backup_rules=2132082689;
    public static int network_security_config=2132082692;

    private xml() {}
  }
}
