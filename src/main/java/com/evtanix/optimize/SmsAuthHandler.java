/*
 * Handler for SMS auth results. For what 1, a send result is reported, as the text of obj or
 * through the empty-result path when obj is null. For what 2, an SMS error text is reported.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.weituo.component.WeituoSmsAuth;

public class SmsAuthHandler extends Handler {
   final WeituoSmsAuth auth;

   private SmsAuthHandler(WeituoSmsAuth auth) {
      this.auth = auth;
   }

   public SmsAuthHandler(WeituoSmsAuth auth, SmsCountDownTimer timer) {
      this(auth);
   }

   @Override
   public void handleMessage(Message message) {
      // The base Handler runs before the switch.
      super.handleMessage(message);
      switch(message.what) {
      case 1:
         if(message.obj != null) {
            WeituoSmsAuth.handleSendResult(this.auth, message.obj.toString());
         } else {
            WeituoSmsAuth.handleSendResultEmpty(this.auth);
         }
         break;
      case 2:
         // An error message that carries a null obj is ignored.
         if(message.obj != null) {
            WeituoSmsAuth.handleSmsError(this.auth, message.obj.toString());
         }
      }

   }
}
