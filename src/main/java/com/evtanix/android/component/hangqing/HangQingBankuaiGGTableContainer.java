/*
 * Hosts the bankuai stock table with two buttons that act as a two-tab switch. After inflation,
 * initViews finds the table, buttons and divider by id, wires both buttons to onClick, selects the
 * first tab and applies theme colors. A click only restyles the buttons through selectTab and
 * leaves the table alone. The title bar gets a search view on the right, and the bottom area is
 * reported hidden.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.ComponentContainer;
import com.evtanix.optimize.ResourceUtils;
import com.evtanix.optimize.TitleBarViewFactory;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class HangQingBankuaiGGTableContainer extends LinearLayout implements ComponentContainer,View.OnClickListener{
    private HangQingBankuaiGGTable bankuaiTable;
    private Button lingzhanggu;
    private Button lingdiegu;
    private TextView textDivider;

    public HangQingBankuaiGGTableContainer(Context context) {
        super(context);

    }

    public HangQingBankuaiGGTableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }
    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        title.setRightView(TitleBarViewFactory.createSearchView(getContext()));
        return title;
    }
    private void initViews() {
        // The inflated layout must contain myBankuaiGGTable, lingzhanggu, lingdiegu and
        // text_divider; the buttons and divider are used at once, so a missing one fails here.
        bankuaiTable = (HangQingBankuaiGGTable) findViewById(R.id.myBankuaiGGTable);
        lingzhanggu = (Button) findViewById(R.id.lingzhanggu);
        lingzhanggu.setOnClickListener(this);
        lingdiegu = (Button) findViewById(R.id.lingdiegu);
        lingdiegu.setOnClickListener(this);
        // Runs after both buttons are found, because selectTab styles both of them.
        selectTab(0);

        setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.global_bg));
        textDivider = (TextView)findViewById(R.id.text_divider);
        textDivider.setBackgroundColor(ResourceUtils.getColor(getContext(), R.color.list_divide_color));
    }
    /**
     * 选中标签，0：第一个；其他：第二个
     *
     * @param index
     */
    private void selectTab(int index) {
        // Both buttons are restyled on every call, so exactly one shows the selected text color
        // and background; each side keeps its own left or right shape.
        if (index == 0) {
            lingzhanggu.setTextColor(ResourceUtils.getColor(getContext(), R.color.lingzhanggu_select_textcolor));
            lingzhanggu.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.btn_select_left_bg));
            lingdiegu.setTextColor(ResourceUtils.getColor(getContext(), R.color.lingzhanggu_unselect_textcolor));
            lingdiegu.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.btn_unselect_right_bg));
        } else {
            lingzhanggu.setTextColor(ResourceUtils.getColor(getContext(), R.color.lingzhanggu_unselect_textcolor));
            lingzhanggu.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.btn_unselect_left_bg));
            lingdiegu.setTextColor(ResourceUtils.getColor(getContext(), R.color.lingzhanggu_select_textcolor));
            lingdiegu.setBackgroundResource(ResourceUtils.getDrawableRes(getContext(), R.drawable.btn_select_right_bg));
        }
    }

    @Override
    public void onClick(View v) {
        // Views other than the two buttons are ignored.
        if (v == lingzhanggu) {
            selectTab(0);
        } else if (v == lingdiegu) {
            selectTab(1);
        }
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
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups need the inflated children, so they wait until inflation finishes.
        initViews();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }
}
