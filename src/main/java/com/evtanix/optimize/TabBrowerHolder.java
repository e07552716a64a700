package com.evtanix.optimize;

import android.webkit.JavascriptInterface;

import com.evtanix.android.component.fenshitab.TabBrower;

/**
 * The browser's "HTMLOUT" script channel: the page reports its content height, and the browser
 * takes that height (on the main thread).
 */
public class TabBrowerHolder {

  final TabBrower brower;

  public TabBrowerHolder(TabBrower brower) {
    this.brower = brower;
  }

  @JavascriptInterface
  public void getContentHeight(final int height) {
    brower.post(() -> brower.reSetWebViewHeight(height));
  }
}
