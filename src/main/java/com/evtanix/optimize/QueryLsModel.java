/*
 * List model bound to a WeituoLsQueryComponentBase, which it passes to ListModelBase and also
 * keeps.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLsQueryComponentBase;

public class QueryLsModel extends ListModelBase {
   final WeituoLsQueryComponentBase component;

   public QueryLsModel(WeituoLsQueryComponentBase component) {
      super(component);
      this.component = component;
   }
}
