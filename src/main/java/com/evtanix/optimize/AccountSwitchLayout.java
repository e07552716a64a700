/*
 * Builds the switch dialog's content: a title, a one-pixel divider, the account list, another
 * divider and an inflated bottom view, stacked vertically. Tapping the bottom view asks the owning
 * dialog to start the login page flow and then closes the list dialog. onMeasure caps the list
 * height once the whole layout grows tall.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

class AccountSwitchLayout extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    final AccountSwitchDialog owner;
    private View bottomView = null;
    private AccountListView mAccountlist;

    public AccountSwitchLayout(AccountSwitchDialog owner, Context context) {
        super(context);
        this.owner = owner;
        initViews();
    }

    private void initViews() {
        this.mAccountlist = new AccountListView(this.owner, getContext());
        this.mAccountlist.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This divider is replaced below by a one-pixel ColorDrawable, which is the one that
        // stays.
        this.mAccountlist.setDivider(getResources().getDrawable(R.color.list_divide_color));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        this.titleView = new TextView(getContext());
        this.titleView.setText("切换账号");
        this.titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.switch_account_title_height)));
        this.titleView.setGravity(Gravity.CENTER);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.switch_account_title_height_textsize));
        this.bottomView = inflater.inflate(R.layout.weituo_yyb_switch_account_bottom, null);
        this.bottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.switch_account_bottom_height)));
        this.bottomView.setOnClickListener(this);
        View divider1 = new View(getContext());
        View divider2 = new View(getContext());
        // Both dividers share this single params object, one pixel high and full width.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider1.setLayoutParams(param);
        divider2.setLayoutParams(param);
        divider1.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        divider2.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
        this.mAccountlist.setDivider(new ColorDrawable(ResourceUtils.getColor(getContext(), R.color.list_divide_color)));
        this.mAccountlist.setDividerHeight(1);
        this.titleView.setTextColor(ResourceUtils.getColor(getContext(), R.color.text_dark_color));
        addView(this.titleView);
        addView(divider1);
        addView(this.mAccountlist);
        addView(divider2);
        addView(this.bottomView);
    }

    @Override
    public void onClick(View v) {
        if (v == this.bottomView) {
            // startAccountLogin runs before dismiss. accountDialog was assigned by
            // showAccountDialog right after it built this layout.
            this.owner.startAccountLogin();
            this.owner.accountDialog.dismiss();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = getResources().getDisplayMetrics().heightPixels;
        // Limit the list height when the layout takes half of the screen or more
        if (maxHeight * 0.5 <= getMeasuredHeight()) {
            // The cast holds because LinearLayout's addView converted the list's plain ViewGroup
            // params into LinearLayout params.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.mAccountlist.getLayoutParams();
            // On a 1920 px screen the threshold is 960 px and the list becomes 768 px;
            // setLayoutParams requests another layout pass for the new height.
            lp.height = (int) (maxHeight * 0.4);
            this.mAccountlist.setLayoutParams(lp);
        }
    }
}
