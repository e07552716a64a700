/*
 * Lists the push messages of one forum inside a PushMessageList view. parseRuntimeParam takes pid,
 * fid and fname from a Bundle carried by a kind-12 param. These are the same keys that
 * UserCenterForZheshang.onItemClick puts. It keeps the name for the title bar and asks the list to
 * load that forum's messages. onPageFinishInflate must bind the list first, because parsing,
 * foregrounding and removal all use it.
 */
package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.push.PushMessageList;
import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParam;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PushMessageListZszq extends LinearLayout implements PageComponent, ComponentContainer {

    private PushMessageList messageList;
    /**
     * Comes from the fname key and drives whether a title bar is shown.
     */
    private String forumName;

    public PushMessageListZszq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushMessageListZszq(Context context) {
        super(context);
    }

    public int OnNotifyProcess(String value) {
        return 0;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct titleStruct = null;
        // TextUtils.isEmpty covers both null and "", so before any param arrives this returns null
        // and no title is shown.
        if (!TextUtils.isEmpty(forumName)) {
            titleStruct = new TitleStruct();
            TextView titleText = (TextView) TitleBarViewFactory.createTitleText(getContext(), forumName);
            titleStruct.setMiddleView(titleText);
        }
        return titleStruct;
    }

    @Override
    public void lock() {

    }

    @Override
    public void onActivity() {

    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public void onForeground() {
        // back from a message: its row shows the read mark that the message page set
        PushMessageList.getAdapter(messageList).notifyDataSetChanged();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
        messageList = (PushMessageList) findViewById(R.id.pushmsg_list);
    }

    @Override
    public void onRemove() {
        // Passes removal on to the list view.
        messageList.onRemove();
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        if (param == null) {
            return;
        }
        // Only kind 12 is handled, and its value must then be a Bundle because it is cast
        // directly.
        if (param.getKind() == 12) {
            Bundle bundle = (Bundle) param.getValue();
            String pid = bundle.getString("pid");
            String fid = bundle.getString("fid");
            forumName = bundle.getString("fname");
            // fid goes first and pid second, with a fixed "-1" as the third argument; a key
            // missing from the Bundle reaches the list as null.
            messageList.requestDataByForumId(fid, pid, "-1");
        }
    }

    @Override
    public void unlock() {

    }
}
