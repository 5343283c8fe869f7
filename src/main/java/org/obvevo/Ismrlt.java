/*
 * A serializable data holder whose six fields are reached only through getters and setters, none
 * of which checks or converts a value.
 */
package org.obvevo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Ismrlt  implements Serializable {

    private Long rltrfnum;
    private Date rltcreatedate;
    private Long rltcreatedby;
    private String rltdeleted;
    private Long rltidmrfnum;
    private Date rltmodidate;

    /**
     * Sets every field except rltrfnum, which stays null until setRltrfnum is called; the
     * no-argument constructor leaves all six fields null.
     */
    public Ismrlt(Date rltcreatedate, Long rltcreatedby, String rltdeleted, Long rltidmrfnum, Date rltmodidate) {
        this.rltcreatedate = rltcreatedate;
        this.rltcreatedby = rltcreatedby;
        this.rltdeleted = rltdeleted;
        this.rltidmrfnum = rltidmrfnum;
        this.rltmodidate = rltmodidate;
    }

    public Ismrlt() {
    }


    public Long getRltrfnum() {
        return rltrfnum;
    }

    public void setRltrfnum(Long rltrfnum) {
        this.rltrfnum = rltrfnum;
    }

    public Date getRltcreatedate() {
        return rltcreatedate;
    }

    public void setRltcreatedate(Date rltcreatedate) {
        this.rltcreatedate = rltcreatedate;
    }

    public Long getRltcreatedby() {
        return rltcreatedby;
    }

    public void setRltcreatedby(Long rltcreatedby) {
        this.rltcreatedby = rltcreatedby;
    }

    public String getRltdeleted() {
        return rltdeleted;
    }

    public void setRltdeleted(String rltdeleted) {
        this.rltdeleted = rltdeleted;
    }

    public Long getRltidmrfnum() {
        return rltidmrfnum;
    }

    public void setRltidmrfnum(Long rltidmrfnum) {
        this.rltidmrfnum = rltidmrfnum;
    }

    public Date getRltmodidate() {
        return rltmodidate;
    }

    public void setRltmodidate(Date rltmodidate) {
        this.rltmodidate = rltmodidate;
    }

    /**
     * Prints only rltrfnum, so two instances that differ in any other field give the same text;
     * equals is Object's, so instances compare by identity.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("rltrfnum", getRltrfnum())
            .toString();
    }

}
