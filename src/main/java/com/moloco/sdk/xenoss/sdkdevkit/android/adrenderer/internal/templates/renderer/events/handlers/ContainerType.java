/*
 * Three container kinds, each bound to a constant string identifier that callers read through the
 * public containerId field.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.events.handlers;

public enum ContainerType {
  VIDEO("videoContainer"),
  MRAID("mraidContainer"),
  STATIC("staticContainer");

  public final String containerId;

  ContainerType(String containerId) {
    this.containerId = containerId;
  }

}
