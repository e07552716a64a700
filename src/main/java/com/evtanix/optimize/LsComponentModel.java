/*
 * List model bound to a WeituoLsComponentBase, which it passes to ListModelBase and also keeps.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;

public class LsComponentModel extends ListModelBase {
   final WeituoLsComponentBase component;

   public LsComponentModel(WeituoLsComponentBase component) {
      super(component);
      this.component = component;
   }
}
