/*
 * Handler for WeituoSgedList replies. For what 1, a DataTableSource goes to handleTableDataReply
 * with the list's table fields. For what 2, a NetErrorResponse goes to handleTextDataReply. Other
 * payloads are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoSgedList;

public class SgedListHandler extends Handler {
   final WeituoSgedList list;

   public SgedListHandler(WeituoSgedList list) {
      this.list = list;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         if(message.obj instanceof DataTableSource) {
            this.list.handleTableDataReply((DataTableSource)message.obj, WeituoSgedList.getTableFields(this.list));
            return;
         }
         break;
      case 2:
         if(message.obj instanceof NetErrorResponse) {
            this.list.handleTextDataReply((NetErrorResponse)message.obj);
            return;
         }
      }

   }
}
