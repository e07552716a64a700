package com.evtanix.android.weituo.component.microloan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The steps of opening a micro-loan shown above its pages: the current step (1 on) stands out. */
public class MicroLoanPermissionOpenTopC extends LinearLayout {

	public MicroLoanPermissionOpenTopC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStep(int step) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i + 1 == step ? Color.RED : Color.GRAY);
			}
		}
	}
}
