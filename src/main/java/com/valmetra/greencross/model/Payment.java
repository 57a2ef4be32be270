/*
 * Plain holder for one payment: fourteen String fields and one boolean, each with a getter and
 * setter and no logic, so values are stored exactly as given and Strings stay null until set.
 */
package com.valmetra.greencross.model;

public class Payment {
    private String pid;
    private String username;
    private String firm;
    /**
     * pmode is free text; nothing here ties it to which of the other fields are filled.
     */
    private String pmode;
    /**
     * amt is text, so sums or comparisons need parsing by the caller, and a non-numeric value is
     * accepted.
     */
    private String amt;
    private String date;
    /**
     * cashbr and casharea sit beside the chq fields in the same object; nothing stops both groups
     * being set or both left null, so readers must decide by pmode or by null checks which ones
     * apply.
     */
    private String cashbr;
    private String casharea;
    private String chqbank;
    private String chqacno;
    private String chqacname;
    private String chqno;
    /**
     * userid and pid are separate; setting one never fills the other.
     */
    private String userid;
    private String address;
    /**
     * Defaults to false and is independent of every String field.
     */
    private boolean bStatus;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public String getPmode() {
        return pmode;
    }

    public void setPmode(String pmode) {
        this.pmode = pmode;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCashbr() {
        return cashbr;
    }

    public void setCashbr(String cashbr) {
        this.cashbr = cashbr;
    }

    public String getCasharea() {
        return casharea;
    }

    public void setCasharea(String casharea) {
        this.casharea = casharea;
    }

    public String getChqbank() {
        return chqbank;
    }

    public void setChqbank(String chqbank) {
        this.chqbank = chqbank;
    }

    public String getChqacno() {
        return chqacno;
    }

    public void setChqacno(String chqacno) {
        this.chqacno = chqacno;
    }

    public String getChqacname() {
        return chqacname;
    }

    public void setChqacname(String chqacname) {
        this.chqacname = chqacname;
    }

    public String getChqno() {
        return chqno;
    }

    public void setChqno(String chqno) {
        this.chqno = chqno;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isbStatus() {
        return bStatus;
    }

    public void setbStatus(boolean bStatus) {
        this.bStatus = bStatus;
    }
}
