package com.evtanix.optimize;

/**
 * Plain holder of five strings, all null until set; code has only a setter. The unit (shares a
 * contract stands for) is never set here, so getUnit gives null.
 */
public class QuoteRecord {
    private String name;
    private String code;
    private String price;
    private String rate;
    private String volume;
    private String unit;

    public String getPrice() {
        return this.price;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return this.rate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVolume() {
        return this.volume;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
