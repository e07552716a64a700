/*
 * Watches the owner's code field and, once its text is exactly six characters, sends one query
 * carrying that code; any other edit clears the product name and several table fields. A flag kept
 * on the owner is armed whenever the text is shorter than six and disarmed after sending, so the
 * query fires once each time the text grows to six.
 */
package com.evtanix.optimize;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.component.kfsjj.KFSJJjjrg;

public class CodeTextWatcher implements TextWatcher {
    final KFSJJjjrg owner;

    public CodeTextWatcher(KFSJJjjrg owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the owner's field rather than the passed Editable.
        if (KFSJJjjrg.getCodeEditText(this.owner).getText() != null) {
            String code = KFSJJjjrg.getCodeEditText(this.owner).getText().toString();
            if (code.length() < 6) {
                KFSJJjjrg.setCodeFilled(this.owner, true);
            }
            // Example: typing five characters arms the flag, and the sixth sends the query.
            // Editing while still at six sends nothing. Deleting one character re-arms the flag.
            if (code.length() == 6 && KFSJJjjrg.isCodeFilled(this.owner)) {
                KFSJJjjrg.setCodeFilled(this.owner, false);
                String params = "reqtype=262144\nctrlcount=1\nctrlid_0=36676\nctrlvalue_0=" + code;
                KFSJJjjrg.hideAllKeyboards(this.owner);
                RequestDispatcher.request(2632, 2021, KFSJJjjrg.instanceIdOf(this.owner), params);
                return;
            }
            // Reached for any text that did not trigger a send, including six characters with the
            // flag already cleared.
            KFSJJjjrg.getProductNameView(this.owner).setText("");
            KFSJJjjrg.getDynamicTable(this.owner).clearData(new int[]{36678, 36680, 36681, 36682, 65328});
        }
    }
}
