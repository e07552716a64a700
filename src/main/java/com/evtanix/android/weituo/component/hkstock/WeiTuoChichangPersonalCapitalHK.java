package com.evtanix.android.weituo.component.hkstock;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;

/** The capital panel of the Hong Kong connect holdings: the same figures from the capital query 3183/1807. */
public class WeiTuoChichangPersonalCapitalHK extends WeiTuoChichangPersonalCapital {
    public WeiTuoChichangPersonalCapitalHK(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameId = 3183;
    }
}
