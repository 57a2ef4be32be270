/*
 * Plain holder for one order: eight String fields plus one boolean, each with a getter and setter
 * and no other logic.
 */
package com.valmetra.greencross.model;

public class Order {
    private String id;
    private String name;
    /**
     * date is unparsed text.
     */
    private String date;
    /**
     * check is stored as a String, not a boolean.
     */
    private String check;
    private String company;
    private String uid;
    private String city;
    /**
     * status (text) and bStatus (boolean) are independent; setting one never updates the other, so
     * callers must keep them in step themselves.
     */
    private String status;
    /**
     * Defaults to false until setbStatus is called.
     */
    private boolean bStatus;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isbStatus() {
        return bStatus;
    }

    public void setbStatus(boolean bStatus) {
        this.bStatus = bStatus;
    }
}
