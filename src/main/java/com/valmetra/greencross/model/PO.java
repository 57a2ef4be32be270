/*
 * Plain holder of nine String fields, each with a getter and setter and no other logic, so every
 * field is null until set and nothing is validated.
 */
package com.valmetra.greencross.model;

public class PO {
    private String id;
    private String companyName;
    /**
     * date is unparsed text; no format is enforced here.
     */
    private String date;
    private String productName;
    /**
     * mrp and batchSize are text, so they keep whatever form the caller gave and need parsing
     * before any arithmetic.
     */
    private String mrp;
    private String packingType;
    private String batchSize;
    /**
     * remark may be null or empty; nothing here substitutes a default.
     */
    private String remark;
    private String sendto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getPackingType() {
        return packingType;
    }

    public void setPackingType(String packingType) {
        this.packingType = packingType;
    }

    public String getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(String batchSize) {
        this.batchSize = batchSize;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendto() {
        return sendto;
    }

    public void setSendto(String sendto) {
        this.sendto = sendto;
    }
}
