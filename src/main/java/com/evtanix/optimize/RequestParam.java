/*
 * Carries the account and qsid that go with a request, and reports a fixed type.
 */
package com.evtanix.optimize;

/* 请求附加参数对象 */
public class RequestParam
{

    protected String account;
    protected String qsid;
    
    public RequestParam()
    {
        
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getQsid()
    {
        return qsid;
    }

    public void setQsid(String qsid)
    {
        this.qsid = qsid;
    }
    
    /**
     * Returns "1" for every instance, whatever account or qsid is set.
     */
    public String getType()
    {
        return "1";
    }
}
