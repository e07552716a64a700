/*
 * Touch handler for one row of the type dropdown. It maps the row position to a type id and
 * switches the password input mode only when that id differs from the current one. It then posts
 * an ArrowResetRunnable that closes the popup.
 */
package com.evtanix.optimize;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

class ItemTouchListener implements View.OnTouchListener {
   final YybListAdapter adapter;
   final int position;
   final String text;

   ItemTouchListener(YybListAdapter adapter, int position, String text) {
      this.adapter = adapter;
      this.position = position;
      this.text = text;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      // Positions past the id array are ignored, but the touch is still consumed because true is
      // returned.
      if(this.position < WeituoLogin.getChangePassTypeIds(this.adapter.login).length) {
         int typeId = WeituoLogin.getChangePassTypeIds(this.adapter.login)[this.position];
         if(WeituoLogin.getSelectedYybIndex(this.adapter.login) != typeId) {
            WeituoLogin.callSetPassInputMode(this.adapter.login, typeId);
            WeituoLogin.setSelectedYybIndex(this.adapter.login, typeId);
         }

         this.adapter.login.post(new ArrowResetRunnable(this));
      }

      return true;
   }
}
