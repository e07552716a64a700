/*
 * Handler for WeituoLsComponentBase replies. For what 1, a DataTableSource goes to
 * handleTableDataReply along with the component's table fields. For what 2, a login-first toast is
 * shown for 4000 ms.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoLsComponentBase;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class LsComponentHandler extends Handler {
   final WeituoLsComponentBase component;

   public LsComponentHandler(WeituoLsComponentBase component) {
      this.component = component;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         // Any other kind of obj on what 1 is dropped.
         if(message.obj instanceof DataTableSource) {
            this.component.handleTableDataReply((DataTableSource)message.obj, WeituoLsComponentBase.getTableFields(this.component));
            return;
         }
         break;
      case 2:
         CustomToast.makeText(this.component.getContext(), this.component.getContext().getResources().getString(R.string.login_first), 4000, 1).show();
         return;
      }

   }
}
