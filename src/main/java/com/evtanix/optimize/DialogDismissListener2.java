/*
 * Click listener that dismisses the dialog passed at construction; the RiskTestForNormal page is
 * stored alongside it, but a click acts only on the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

public class DialogDismissListener2 implements View.OnClickListener {
        final RiskTestForNormal page;
        final Dialog dialog;
        public DialogDismissListener2(RiskTestForNormal p, Dialog d) {
            this.page = p;
            this.dialog = d;
        }

        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }
