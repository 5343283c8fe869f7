/*
 * A serializable data holder whose six fields are reached only through getters and setters, none
 * of which checks or converts a value.
 */
package org.obvevo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Ismirl  implements Serializable {

    private Long irlrfnum;
    private Date irlcreatedate;
    private Long irlcreatedby;
    private String irldeleted;
    private Long irlidmrfnum;
    private Date irlmodidate;

    /**
     * Sets every field except irlrfnum, which stays null until setIrlrfnum is called; the
     * no-argument constructor leaves all six fields null.
     */
    public Ismirl(Date irlcreatedate, Long irlcreatedby, String irldeleted, Long irlidmrfnum, Date irlmodidate) {
        this.irlcreatedate = irlcreatedate;
        this.irlcreatedby = irlcreatedby;
        this.irldeleted = irldeleted;
        this.irlidmrfnum = irlidmrfnum;
        this.irlmodidate = irlmodidate;
    }

    public Ismirl() {
    }


    public Long getIrlrfnum() {
        return irlrfnum;
    }

    public void setIrlrfnum(Long irlrfnum) {
        this.irlrfnum = irlrfnum;
    }

    public Date getIrlcreatedate() {
        return irlcreatedate;
    }

    public void setIrlcreatedate(Date irlcreatedate) {
        this.irlcreatedate = irlcreatedate;
    }

    public Long getIrlcreatedby() {
        return irlcreatedby;
    }

    public void setIrlcreatedby(Long irlcreatedby) {
        this.irlcreatedby = irlcreatedby;
    }

    public String getIrldeleted() {
        return irldeleted;
    }

    public void setIrldeleted(String irldeleted) {
        this.irldeleted = irldeleted;
    }

    public Long getIrlidmrfnum() {
        return irlidmrfnum;
    }

    public void setIrlidmrfnum(Long irlidmrfnum) {
        this.irlidmrfnum = irlidmrfnum;
    }

    public Date getIrlmodidate() {
        return irlmodidate;
    }

    public void setIrlmodidate(Date irlmodidate) {
        this.irlmodidate = irlmodidate;
    }

    /**
     * Prints only irlrfnum, so two instances that differ in any other field give the same text;
     * equals is Object's, so instances compare by identity.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("irlrfnum", getIrlrfnum())
            .toString();
    }

}
