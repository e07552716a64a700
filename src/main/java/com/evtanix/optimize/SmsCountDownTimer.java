/*
 * Countdown for the SMS send button. Each tick disables the button and shows the seconds left, and
 * finishing re-enables it with its fetch-code label.
 */
package com.evtanix.optimize;

import android.os.CountDownTimer;

import com.evtanix.android.weituo.component.WeituoSmsAuth;

public class SmsCountDownTimer extends CountDownTimer {
   final WeituoSmsAuth auth;

   public SmsCountDownTimer(WeituoSmsAuth auth, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.auth = auth;
   }

   @Override
   public void onFinish() {
      WeituoSmsAuth.getSendButton(this.auth).setEnabled(true);
      WeituoSmsAuth.getSendButton(this.auth).setText("获取验证码");
   }

   @Override
   public void onTick(long millisUntilFinished) {
      // Integer division floors the value, so 4999 ms left shows as 4 seconds.
      WeituoSmsAuth.getSendButton(this.auth).setText(String.format("%s秒后重试", new Object[]{Long.valueOf(millisUntilFinished / 1000L)}));
      WeituoSmsAuth.getSendButton(this.auth).setEnabled(false);
   }
}
