/*
 * Posted by an item touch to finish a selection on the login view: it turns the dropdown arrow
 * back to its down image, dismisses the popup, and puts the touched row's text into the field.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.ZheshangSecurity.R;

class ArrowResetRunnable implements Runnable {
   final ItemTouchListener touchListener;

   ArrowResetRunnable(ItemTouchListener touchListener) {
      this.touchListener = touchListener;
   }

   @Override
   public void run() {
      WeituoLogin.getWordStyleArrow(this.touchListener.adapter.login).setImageResource(BitmapLoader.getDrawableRes(this.touchListener.adapter.login.getContext(), R.drawable.jiaoyi_login_arrow_down));
      WeituoLogin.getWordStylePopup(this.touchListener.adapter.login).dismiss();
      WeituoLogin.getWordStyleView(this.touchListener.adapter.login).setText(this.touchListener.text);
   }
}
