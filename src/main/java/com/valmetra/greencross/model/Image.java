/*
 * Plain holder for one image entry: six String fields with getter and setter pairs, all null until
 * set and never validated.
 */
package com.valmetra.greencross.model;

public class Image {
    /**
     * url is a plain String; nothing here checks or opens it.
     */
    private String url;
    private String name;
    /**
     * mrp is text, so any arithmetic on it needs parsing by the caller.
     */
    private String mrp;
    private String packing;
    private String detail;
    private String date;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
