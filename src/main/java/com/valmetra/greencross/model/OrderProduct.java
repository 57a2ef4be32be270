/*
 * Pairs a name with a quantity, both as Strings, so the quantity is neither parsed nor checked for
 * being positive.
 */
package com.valmetra.greencross.model;

public class OrderProduct {
    private String proName;
    private String proQty;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProQty() {
        return proQty;
    }

    public void setProQty(String proQty) {
        this.proQty = proQty;
    }
}
