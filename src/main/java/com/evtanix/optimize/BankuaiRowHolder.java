/*
 * Groups the four number views and two divider views of one sector row; the no-argument
 * constructor leaves every field null until it is set.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.DigitalTextView;

/**
 * 版块行信息
 * */
public class BankuaiRowHolder{
	DigitalTextView riseView;
	DigitalTextView percentView;
	DigitalTextView changeView;
	DigitalTextView priceView;
	View topDivider;
	View bottomDivider;

	BankuaiRowHolder() {}
}
