/*
 * Changeable pair of an entry key and its action code, held by a ProductChannelManager.
 * updateEntryValue can replace the code.
 */
package com.evtanix.optimize;

/**
 * 产品实体
 * 
 */
class ProductEntry2{

    final ProductChannelManager owner;
    /**
     * 入口参数
     */
    public String key;
    /**
     * 产品枚举参数
     */
    public int value;

    public ProductEntry2(ProductChannelManager manager, String key, int value) {
        this.owner = manager;
        this.key = key;
        this.value = value;
    }
}
