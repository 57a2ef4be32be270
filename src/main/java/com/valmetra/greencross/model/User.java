/*
 * Plain holder for one user: four String fields and a boolean status, each with a getter and
 * setter and no other logic.
 */
package com.valmetra.greencross.model;

public class User {
    private String id;
    private String name;
    /**
     * email is stored as given; nothing here checks its format.
     */
    private String email;
    private String fname;
    /**
     * Defaults to false and changes only through setStatus.
     */
    private boolean status;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
