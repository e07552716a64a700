/*
 * Data receiver with empty callbacks that only registers itself on request.
 */
package com.evtanix.optimize;

public class DefaultStockRequest implements DataReceiver {

    public int sendRequest()
    {
        // Stays -1 when registration throws RequestException, so -1 is the failure result.
        int i = -1;
        try{
            i = InstanceRegistry.register(this);
        }
        catch (RequestException e){
            e.printStackTrace();
        }
        return i;
    }

    @Override
    public void receive(QuoteBase data){
    }

    @Override
    public void request(){
    }
}
