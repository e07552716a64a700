/*
 * Displays one indicator parameter taken from an IndexParamModel. onFinishInflate binds the child
 * views and attaches a text watcher and a seek-bar listener, both given this item. setModel then
 * fills the texts, hides the parts the model leaves null, and sets the seek bar range from the
 * model's scope text. setModel uses views bound in onFinishInflate, so it must run after
 * inflation, as the callers do by inflating the row first.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtanix.android.view.DrawLine;
import com.evtanix.optimize.BitmapLoader;
import com.evtanix.optimize.IndexParamModel;
import com.evtanix.optimize.ParamSeekBarListener;
import com.evtanix.optimize.ParamTextWatcher;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * 指标参数设值项,对应指标参数模型.
 * 
 */
public class IndexSettingParamItem extends RelativeLayout {

    /** 左边编辑框上面的说明; */
    private TextView declearText;

    /** 编辑框; */
    private EditText editText;

    /** 编辑框左边的名称. */
    private TextView nameText;

    /** 细分隔线; */
    private DrawLine drawLine;

    /** 编辑框右边的范围值. */
    private TextView scopeText;

    /** 最右边的单位. */
    private TextView unitText;

    /** seekBar的最小值. */
    private int minValue = 1;

    /** seekBar的最大值. */
    private int maxValue = 250;

    /** 参数最小值. */
    private TextView seekBarMinText;

    /** 参数最大值. */
    private TextView seekBarMaxText;

    /** 参数滑动条. */
    private SeekBar seekBar;

    /** 参数模型. */
    private IndexParamModel model;

    public IndexSettingParamItem(Context context) {
        super(context);
    }

    public IndexSettingParamItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexSettingParamItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 解析参数的值,分割字符串.
     * 
     * @param scope 参数数值
     * 
     * @return String[] 分割后的字符串数组
     */
    private String[] parseRange(String scope) {
        // Collects runs of decimal digits. A run is stored when the next non-digit character is
        // reached, filling the two slots in order, and any slot not filled stays "0". For example
        // "(1~250)" stores "1" at '~' and "250" at ')', giving {"1","250"}.
        String[] scopes = new String[] { "0", "0" };

        if (scope != null && !"".equals(scope)) {
            int index = 0;
            String number = "";
            for (int i = 0; i < scope.length(); i++) {
                if (scope.charAt(i) >= '0' && scope.charAt(i) <= '9') {
                    number += scope.charAt(i);
                } else if (!"".equals(number)) {
                    scopes[index] = number;

                    number = "";
                    index++;
                }
            }
        }
        return scopes;
    }

    /**
     * 获取model.
     * 
     * @return IndexParamModel Value
     */
    public IndexParamModel getModel() {
        // Returns the model last passed to setModel, or null if setModel has not been called.
        return model;
    }

    /**
     * 当View中所有的子控件均被映射成xml后触发. 初始化并加入监听.
     */
    @Override
    protected void onFinishInflate() {
        // Binds every child view, so setModel must come after this.
        declearText = (TextView) findViewById(R.id.index_param_declear);
        declearText.setTextColor(BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));
        declearText.setBackgroundColor(BitmapLoader.getColor(getContext(), R.color.text_background_gray));
        nameText = (TextView) findViewById(R.id.index_param_name);
        nameText.setTextColor(BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));
        editText = (EditText) findViewById(R.id.index_param_edit);
        
        // The watcher is given this item, so it can reach the row's model and views.
        editText.addTextChangedListener(new ParamTextWatcher(this));
        editText.setBackgroundResource(BitmapLoader.getDrawableId(getContext(), R.drawable.edit_set_param));
        editText.setTextColor(BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));
        scopeText = (TextView) findViewById(R.id.index_param_edit_scope);
        unitText = (TextView) findViewById(R.id.index_param_danwei);
        unitText.setTextColor(BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));
        drawLine = (DrawLine) findViewById(R.id.draw_line);
        seekBarMinText = (TextView) findViewById(R.id.setparam_seekbar_min);
        seekBarMaxText = (TextView) findViewById(R.id.setparam_seekbar_max);
        seekBarMinText.setTextColor(BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));
        seekBarMaxText.setTextColor(BitmapLoader.getColor(getContext(), R.color.hangqing_xuangu_rukou_textcolor));
        seekBar = (SeekBar) findViewById(R.id.setparam_seekbar);

        seekBar.setProgressDrawable(getContext().getResources().getDrawable(
                BitmapLoader.getDrawableId(getContext(), R.drawable.seekbar_style)));

        // The seek-bar listener also gets this item.
        seekBar.setOnSeekBarChangeListener(new ParamSeekBarListener(this));
        super.onFinishInflate();
    }

    /**
     * 设置model.
     * 
     * @param paramModel
     *            Value 指标参数Model
     */
    public void setModel(IndexParamModel paramModel) {
        // Stored before the views are filled, so getModel returns the new model from here on.
        model = paramModel;

        if (!paramModel.showDrawLine) {
            drawLine.setVisibility(View.GONE);

        } else {
            drawLine.setIndex(paramModel.index);
            drawLine.setVisibility(View.GONE);
        }

        // Each optional text field that is null in the model hides its view instead of showing
        // empty text.
        if (paramModel.declear == null) {
            declearText.setVisibility(View.GONE);

        } else {
            declearText.setText(paramModel.declear);
            declearText.setVisibility(View.VISIBLE);
        }

        if (paramModel.name == null) {
            nameText.setVisibility(View.GONE);

        } else {
            nameText.setText(paramModel.name);
            nameText.setVisibility(View.VISIBLE);
        }

        // Without a scope the range falls back to 1..250, and the seek bar max is the span, 249.
        if (paramModel.scope == null) {
            scopeText.setVisibility(View.GONE);
            seekBarMinText.setText("1");
            seekBarMaxText.setText("250");
            minValue = 1;
            maxValue = 250;
            seekBar.setMax(maxValue - minValue);
        } else {
            scopeText.setText(paramModel.scope);
            // The scope text is split into bounds; "(2~100)" gives min 2 and max 100, so
            // setMax(98). Only digit characters are collected, so Integer.valueOf gets numeric
            // text.
            String[] paramValues = parseRange(paramModel.scope);
            System.out.println("mmmmmm" + paramValues[0] + "mmmmmm" + paramValues[1]);
            seekBarMinText.setText(paramValues[0]);
            seekBarMaxText.setText(paramValues[1]);
            maxValue = Integer.valueOf(paramValues[1]);
            minValue = Integer.valueOf(paramValues[0]);
            seekBar.setMax(maxValue - minValue);
        }

        // The editor gets the model value after the bounds are set.
        editText.setText(paramModel.value);

        if (paramModel.unit == null) {
            unitText.setVisibility(View.GONE);

        } else {
            unitText.setText(paramModel.unit);
            unitText.setVisibility(View.VISIBLE);
        }
    }
}
