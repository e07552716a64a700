/*
 * Data receiver that verifies the SMS code together with a password. request() registers it and
 * sends both field values as two controls. receive() reports any error response and then
 * unregisters itself.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.android.weituo.component.WeituoSmsAuth;

public class SmsVerifyReceiver implements DataReceiver {
   final WeituoSmsAuth auth;

   private SmsVerifyReceiver(WeituoSmsAuth auth) {
      this.auth = auth;
   }

   public SmsVerifyReceiver(WeituoSmsAuth auth, SmsCountDownTimer timer) {
      this(auth);
   }

   @Override
   public void receive(BaseResponse response) {
      // Non-error responses are not acted on here; they only lead to the receiver being
      // unregistered.
      if(response instanceof NetErrorResponse) {
         // Priority 3004 goes to the invalid-code handler. Other errors show their subtitle for
         // 2000 ms, or a generic retry message when the subtitle is empty.
         if(((NetErrorResponse)response).getPriority() == 3004) {
            WeituoSmsAuth.handleInvalidCode(this.auth);
         } else if(!TextUtils.isEmpty(((NetErrorResponse)response).getSubtitle())) {
            CustomToast.makeText(WeituoSmsAuth.getContext(this.auth), ((NetErrorResponse)response).getSubtitle(), 2000, 1).show();
         } else {
            CustomToast.makeText(WeituoSmsAuth.getContext(this.auth), "请求失败，请稍后重试", 2000, 1).show();
         }
      }

      // Unregistering runs on every path, so one receiver handles a single response.
      HostSupport.removeClient(this);
   }

   @Override
   public void request() {
      String request = "ctrlcount=2\nctrlid_0=36786\nctrlvalue_0=" + WeituoSmsAuth.getCodeEdit(this.auth).getText().toString() + "\n" + "ctrlid_1=36807\n" + "ctrlvalue_1=" + WeituoSmsAuth.getPasswordEdit(this.auth).getText().toString();
      RequestDispatcher.request(3203, 20481, WeituoSmsAuth.registerReceiver(this.auth, this), request);
   }
}
