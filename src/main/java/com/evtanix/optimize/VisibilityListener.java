package com.evtanix.optimize;

/**
 * Two callbacks, onShow and onHide, one for each visibility change.
 */
public interface VisibilityListener {

  void onShow();

  void onHide();

  /** The page is removed. */
  void onRemove();
}
