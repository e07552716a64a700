package com.evtanix.optimize;

/** An activity host that keeps the runtime parameter (the stock, ...) of each page by page id. */
public interface ParamProvider {

    RuntimeParam getRuntimeParam(int pageId);
}
