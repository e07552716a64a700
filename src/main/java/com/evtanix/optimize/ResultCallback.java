/*
 * Callback that receives one AdResource as the result of an operation.
 */
package com.evtanix.optimize;

public interface ResultCallback {

    void onResult(AdResource result);

}
