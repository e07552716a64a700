/*
 * Click handler that only dismisses the dialog given to its constructor, with no SMS request or
 * navigation.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoSmsAuth;

public class SmsDismissListener implements View.OnClickListener {
   final WeituoSmsAuth auth;
   final Dialog dialog;

   public SmsDismissListener(WeituoSmsAuth auth, Dialog dialog) {
      this.auth = auth;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
