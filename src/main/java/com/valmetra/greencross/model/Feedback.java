/*
 * Plain holder for one feedback entry: five String fields, each with a getter and setter and no
 * other logic.
 */
package com.valmetra.greencross.model;

public class Feedback {
    private String id;
    private String name;
    private String fname;
    /**
     * msg is stored as given, including empty or null.
     */
    private String msg;
    /**
     * Kept as text; nothing in this class parses or orders by date.
     */
    private String date;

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

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
