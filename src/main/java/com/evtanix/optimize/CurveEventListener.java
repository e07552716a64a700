/*
 * Turns any struct-change callback into a measure request on the curve view's handler, so the view
 * is re-measured and then redrawn on that handler's looper.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.curve.view.CurveSurfaceView;

public class CurveEventListener implements StructCallback {

    final CurveSurfaceView view;

    public CurveEventListener(CurveSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onStructChanged(int id, CurveEvent evt) {
        Logger.d("curveview", "curveviewonEventAction:ok");
        this.view.handler.sendEmptyMessage(CurveSurfaceView.WHAT_MEASURE);
    }
}
