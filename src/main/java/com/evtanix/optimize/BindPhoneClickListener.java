/*
 * Click handler that sends the bind-phone product link through a fresh ProductChannelManager and
 * then closes the dialog passed to its constructor.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.WeituoSmsAuth;

public class BindPhoneClickListener implements View.OnClickListener {
   final WeituoSmsAuth auth;
   final Dialog dialog;

   public BindPhoneClickListener(WeituoSmsAuth auth, Dialog dialog) {
      this.auth = auth;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      (new ProductChannelManager()).sendProductUrl(ProductType.BINDPHONE);
      this.dialog.dismiss();
   }
}
