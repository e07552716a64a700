package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.TabBrower;

/**
 * Only keeps a final reference to the given browser and adds no behaviour.
 */
public class TabBrowerHolder {

  final TabBrower brower;

  public TabBrowerHolder(TabBrower brower) {
    this.brower = brower;
  }
}
