/*
 * Handler for the personal-info page. Code 0 hands a PersonalInfoData to the page, code 1 shows
 * the message text in a dialog, and other codes are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.zheshang.ModifyPersonalInfo;

public class ModifyInfoHandler extends Handler {

    final ModifyPersonalInfo owner;

    public ModifyInfoHandler(ModifyPersonalInfo context) {
        this.owner = context;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: // 加载个人信息数据
                // Cast without a type check, so senders of code 0 must pass a PersonalInfoData or
                // null.
                ModifyPersonalInfo.setPersonalInfo(owner,
                        (PersonalInfoData) message.obj);
                break;
            case 1: // 显示提示信息
                owner.showRetDialog(message.obj.toString());
                break;
            default:
                break;
        }
    }
}
