/*
 * Runnable that builds and shows an AlertDialog with the given title and message in the owner
 * view's context, with one positive button labelled from button_ok whose ConfirmClickListener3
 * dismisses the dialog and passes this task's owner on.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.component.xinan.WeiTuoLoginNonuserXiNan;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ShowDialogTask implements Runnable {

    final WeiTuoLoginNonuserXiNan owner;
    final CharSequence title;
    final CharSequence message;

    public ShowDialogTask(WeiTuoLoginNonuserXiNan owner, CharSequence title, CharSequence message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(owner.getContext().getResources().getString(R.string.button_ok), new ConfirmClickListener3(this));
        builder.create().show();
    }

}
