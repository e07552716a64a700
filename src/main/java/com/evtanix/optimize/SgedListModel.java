/*
 * List model bound to a WeituoSgedList, which it passes to ListModelBase and also keeps.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoSgedList;

public class SgedListModel extends ListModelBase {
   final WeituoSgedList list;

   public SgedListModel(WeituoSgedList list) {
      super(list);
      this.list = list;
   }
}
