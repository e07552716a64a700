/*
 * Receives the whole parameter list after StockParamList.refreshWith updates it.
 */
package com.evtanix.optimize;

import java.util.List;

public interface ParamListener
{
    void onParamsChanged(final List<KlineParams> params);
}
