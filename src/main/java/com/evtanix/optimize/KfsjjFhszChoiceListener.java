/*
 * Shared click listener for the fund and bonus choice dialogs, switched by mode. A tapped item
 * (which of 0 or more) is stored, applied to the owner's views and state, and then closes the
 * dialog. The negative button instead shows a long "nothing selected" toast and resets the
 * remembered index.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evtanix.android.weituo.component.kfsjj.KFSJJfhsz;

public class KfsjjFhszChoiceListener implements DialogInterface.OnClickListener {
    final KFSJJfhsz owner;
    /**
     * 1 selects from the fund list and 2 from the bonus list; with any other value a tap only
     * closes the dialog.
     */
    private int mode;
    private int selectedIndex;

    public KfsjjFhszChoiceListener(KFSJJfhsz owner, int selectedIndex, int mode) {
        this.owner = owner;
        this.selectedIndex = selectedIndex;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0) {
            this.selectedIndex = which;
            String code;
            KfsjjFhszFundInfo info;
            switch (mode) {
                case 1:
                    // Without fund codes or a non-empty fund list, the tap changes nothing, though
                    // the dialog still closes.
                    if (KFSJJfhsz.fundCodesOf(this.owner) == null || KFSJJfhsz.fundInfosOf(this.owner) == null || KFSJJfhsz.fundInfosOf(this.owner).size() == 0) {
                        break;
                    }
                    KFSJJfhsz.setSelectedFundIndex(this.owner, this.selectedIndex);
                    code = KFSJJfhsz.fundCodesOf(this.owner)[KFSJJfhsz.selectedFundIndexOf(this.owner)];
                    info = KFSJJfhsz.fundInfosOf(this.owner).get(KFSJJfhsz.selectedFundIndexOf(this.owner));
                    // The code at the chosen index must equal the code held by the info at that
                    // same index; on a null or a mismatch, nothing is shown or requested.
                    if (code == null || info == null || !code.equals(KfsjjFhszFundInfo.codeOf(info))) {
                        break;
                    }
                    KFSJJfhsz.fundNameViewOf(this.owner).setText(KfsjjFhszFundInfo.nameOf(info));
                    KFSJJfhsz.fundCodeViewOf(this.owner).setText(code);
                    KFSJJfhsz.fundTypeViewOf(this.owner).setText(info.getFundTypeName());
                    KFSJJfhsz.setCurrentFund(this.owner, info);
                    // Requests details for the chosen fund, with its code as the single control
                    // value.
                    RequestDispatcher.request(2604, 2034, KFSJJfhsz.instanceIdOf(this.owner), "ctrlcount=1\nctrlid_0=36676\nctrlvalue_0=" + code);
                    break;
                case 2:
                    KFSJJfhsz.setSelectedBonusIndex(this.owner, this.selectedIndex);
                    KFSJJfhsz.setBonusType(this.owner, this.selectedIndex);
                    // The bonus item at the tapped index becomes the displayed text, so the index
                    // must lie within the owner's bonus items.
                    KFSJJfhsz.bonusViewOf(this.owner).setText(KFSJJfhsz.bonusItemsOf(this.owner)[this.selectedIndex]);
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        } else if (which != DialogInterface.BUTTON_POSITIVE && which == DialogInterface.BUTTON_NEGATIVE) {
            Toast.makeText(this.owner.getContext(), "你没有选择任何东西", Toast.LENGTH_LONG).show();
            switch (this.mode) {
                case 1:
                    // Cancelling the fund list restores the index the owner still holds.
                    this.selectedIndex = KFSJJfhsz.selectedFundIndexOf(this.owner);
                    break;
                case 2:
                    // Cancelling the bonus list sets the remembered index to 2, whatever was
                    // chosen before.
                    this.selectedIndex = 2;
                    break;
                default:
                    break;
            }
        }
    }
}
