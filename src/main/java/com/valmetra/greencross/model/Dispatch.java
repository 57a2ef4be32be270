/*
 * Plain holder for one dispatch entry: six String fields with getter and setter pairs and no
 * logic, all null until set.
 */
package com.valmetra.greencross.model;

public class Dispatch {
    private String id;
    private String name;
    /**
     * date is free text; nothing here parses or checks its format.
     */
    private String date;
    /**
     * check is a String, not a boolean, so whatever marker the caller stores is kept verbatim.
     */
    private String check;
    private String uid;
    private String fname;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }
}
