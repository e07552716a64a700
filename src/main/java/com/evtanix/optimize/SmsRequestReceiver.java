/*
 * Data receiver for sending the SMS code. request() registers it and sends the code field's text
 * as one control value. receive() posts a result runnable to the UI thread and then unregisters
 * itself.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoSmsAuth;

public class SmsRequestReceiver implements DataReceiver {
   final WeituoSmsAuth auth;

   private SmsRequestReceiver(WeituoSmsAuth auth) {
      this.auth = auth;
   }

   public SmsRequestReceiver(WeituoSmsAuth auth, SmsCountDownTimer timer) {
      this(auth);
   }

   @Override
   public void receive(BaseResponse response) {
      // Every response, error or not, triggers the same runnable.
      RequestDispatcher.getActivityHost().getActivity().runOnUiThread(new SmsRequestResultRunnable(this));
      HostSupport.removeClient(this);
   }

   @Override
   public void request() {
      String request = "ctrlcount=1\nctrlid_0=36786\nctrlvalue_0=" + WeituoSmsAuth.getCodeEdit(this.auth).getText().toString();
      RequestDispatcher.request(3203, 20480, WeituoSmsAuth.registerReceiver(this.auth, this), request);
   }
}
