package com.evtanix.android.component.zheshang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evtanix.android.component.FirstPageNaviBar;
import com.evtanix.optimize.NaviBarMenuClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The broker's home title bar (layout component_firstpage_navibar_zszq): the user-centre button, which opens the
 * left drawer (or the login when no user is signed in), the title, the day/night switch and the message-centre icon.
 */
public class FirstPageNaviBarZszq extends FirstPageNaviBar {

    private ImageView menuIcon;
    private ImageView msgCenterIcon;

    public FirstPageNaviBarZszq(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menuIcon = (ImageView) findViewById(R.id.navi_menu);
        msgCenterIcon = (ImageView) findViewById(R.id.navi_msgcenter);
        menuIcon.setOnClickListener(new NaviBarMenuClickListener(this));
    }

    /** Puts the user-centre button back to its closed look (the drawer turns it while it opens). */
    public void transformIcon() {
        menuIcon.setRotation(0);
        menuIcon.setImageResource(R.drawable.zs_user_icon);
    }

    public static ImageView getMsgCenterIcon(FirstPageNaviBarZszq bar) {
        return bar.msgCenterIcon;
    }
}
