/*
 * Message handler for WeituoLogin that dispatches on message.what. 0 sets control visibility from
 * obj, and 1 clears the account and password fields. 5 clears the trade password, sends a request
 * built from arg1, and refreshes the Yyb list and the saved account. 7 triggers the pass type
 * request, and any other code is ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoLogin;

public class LoginHandler extends Handler {
   final WeituoLogin login;

   public LoginHandler(WeituoLogin login) {
      this.login = login;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         WeituoLogin.callSetCtrlVisible(this.login, message.obj);
         return;
      case 1:
         this.login.accountEdit.setText("");
         WeituoLogin.getComPasswordEdit(this.login).setText("");
         WeituoLogin.getDynamicPasswordEdit(this.login).setText("");
         this.login.tradePasswordEdit.setText("");
         // The change-pass-type field may be absent, so it is cleared only when present.
         if(WeituoLogin.getChangePassTypeEdit(this.login) != null) {
            WeituoLogin.getChangePassTypeEdit(this.login).setText("");
            return;
         }
         break;
      case 5:
         this.login.tradePasswordEdit.setText("");
         // arg1 becomes the value of the single control in this CRLF-separated key=value request.
         String request = "reqtype=262144\r\nctrlcount=1\r\nctrlid_0=36609\r\nctrlvalue_0=" + message.arg1 + "\r\n" + "reqctrl=4483";
         RequestDispatcher.request(2602, 1803, this.login.getInstanceid(), request);
         WeituoLogin.callUpdateYybList(this.login, WeituoLogin.getYybNames(this.login), message.arg1);
         WeituoLogin.callRestoreSavedAccount(this.login);
         return;
      case 7:
         WeituoLogin.triggerPassTypeRequest(this.login);
         return;
      }

   }
}
