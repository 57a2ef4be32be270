/*
 * Holds a single String pid, null until setPid is called.
 */
package com.valmetra.greencross.model;

public class Favourite {
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
