/*
 * Sends one holdings-table request and hands any table reply back to the component. Call
 * setRequestParams before request, which dispatches the stored type, code and parameters with the
 * id returned by registering this with the component. receive forwards only DataTableSource
 * responses to notifyTableUpdate and ignores every other response type.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqChicangListComponent;

/**
 * 请求
 */
public class ChicangTableRequest implements DataReceiver {
    
    final RzrqChicangListComponent component;
    
    private int requestType;

    private int requestCode;

    private String requestParams;

    public ChicangTableRequest(RzrqChicangListComponent component){
        this.component=component;
    }
    
    public void setRequestParams(int requestType, int requestCode, String requestParams) {
        this.requestType = requestType;
        this.requestCode = requestCode;
        this.requestParams = requestParams;
    }

    public void receive(BaseResponse response) {
        if ((response instanceof DataTableSource))
            component.notifyTableUpdate((DataTableSource)response);
    }

    @Override
    public void request() {
        RequestDispatcher.request(this.requestType, this.requestCode, RzrqChicangListComponent.registerReceiver(component, this), this.requestParams);
    }
    
}
