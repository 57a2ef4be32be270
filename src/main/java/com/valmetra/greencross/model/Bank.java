/*
 * Plain holder for one bank record: nine String fields, each with a getter and setter and no other
 * logic, so every field stays null until set and no value is checked, trimmed or parsed.
 */
package com.valmetra.greencross.model;

public class Bank {
    private String id;
    private String name;
    private String acNo;
    private String acName;
    private String ifsc;
    private String branch;
    private String city;
    private String state;
    /**
     * Kept as text like every other field, so values such as acNo, ifsc and pincode keep any
     * leading zeros and are never range-checked.
     */
    private String pincode;

    public String getId() {
        return id;
    }

    /**
     * Setters simply replace the stored reference; passing null clears a field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAcNo() {
        return acNo;
    }

    public void setAcNo(String acNo) {
        this.acNo = acNo;
    }

    public String getAcName() {
        return acName;
    }

    public void setAcName(String acName) {
        this.acName = acName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
