/*
 * Holds a single mutable flag telling whether something has finished.
 */
package com.zalvenex.foreign.sdk.entity;

public class Evnet {

  private boolean isFinish;

  public boolean isFinish() {
    return isFinish;
  }

  public void setFinish(boolean finish) {
    isFinish = finish;
  }
}
