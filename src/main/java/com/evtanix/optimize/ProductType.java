package com.evtanix.optimize;

public enum ProductType {
    /**
     * 微贷
     */
    MICROLOAN, 
    /**
     * 微贷（xgsq入口）
     */
    MICROLOAN_XGSQ, 
    /**
     * 沪港通
     */
    HKSTOCK, 
    /**
     * 深港通
     */
    SGT_HKSTOCK, 
    /**
     * 开通开放式基金
     */
    OPENFUND, 
    /**
     * 风险测评
     */
    RISKTEST, 
    /**
     * 融资融券
     */
    RZRQ,
    /**
     * 异常
     */
    EXCEPITION,
    /**
     * 手机号
     */
    BINDPHONE
}
