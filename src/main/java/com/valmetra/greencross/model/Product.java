/*
 * Plain holder for one product: seven String fields and two boolean flags, each with a getter and
 * setter and no other logic.
 */
package com.valmetra.greencross.model;

public class Product {
    private String id;
    private String name;
    private String packingType;
    private String shipper;
    /**
     * mrp, shipper and quantity are text, so they are not parsed or range-checked here.
     */
    private String mrp;
    /**
     * status is a String kept apart from the two boolean flags.
     */
    private String status;
    private String quantity;
    /**
     * Both flags default to false until their setters run.
     */
    private boolean isfavourite;
    private boolean isAdded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackingType() {
        return packingType;
    }

    public void setPackingType(String packingType) {
        this.packingType = packingType;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * The getter is named isfavourite() while the setter is setIsfavourite, so callers need both
     * exact names.
     */
    public boolean isfavourite() {
        return isfavourite;
    }

    public void setIsfavourite(boolean isfavourite) {
        this.isfavourite = isfavourite;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }
}
