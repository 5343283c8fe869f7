/*
 * Holds one Ismirf record with a Long key irfrfnum, a link to one Ismidm, several String fields
 * and creation details, all read and written through plain accessors with no checks.
 */
package org.obvevo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Ismirf  implements Serializable {

    private Long irfrfnum;
    /**
     * Reference to the owning Ismidm. setIsmidm replaces it but does not add this record to that
     * Ismidm's ismirfs set, so the two sides stay in step only if the caller updates both.
     */
    private Ismidm ismidm;
    private String irfismname;
    private String irfname;
    private String irfdesc;
    private String irftestdata;
    private Date irfcreatedate;
    private Long irfcreatedby;


    public Long getIrfrfnum() {
        return irfrfnum;
    }

    public void setIrfrfnum(Long irfrfnum) {
        this.irfrfnum = irfrfnum;
    }

    public Ismidm getIsmidm() {
        return ismidm;
    }

    public void setIsmidm(Ismidm ismidm) {
        this.ismidm = ismidm;
    }

    public String getIrfismname() {
        return irfismname;
    }

    public void setIrfismname(String irfismname) {
        this.irfismname = irfismname;
    }

    public String getIrfname() {
        return irfname;
    }

    public void setIrfname(String irfname) {
        this.irfname = irfname;
    }

    public String getIrfdesc() {
        return irfdesc;
    }

    public void setIrfdesc(String irfdesc) {
        this.irfdesc = irfdesc;
    }

    public String getIrftestdata() {
        return irftestdata;
    }

    public void setIrftestdata(String irftestdata) {
        this.irftestdata = irftestdata;
    }

    public Date getIrfcreatedate() {
        return irfcreatedate;
    }

    public void setIrfcreatedate(Date irfcreatedate) {
        this.irfcreatedate = irfcreatedate;
    }

    public Long getIrfcreatedby() {
        return irfcreatedby;
    }

    public void setIrfcreatedby(Long irfcreatedby) {
        this.irfcreatedby = irfcreatedby;
    }

    /**
     * Prints only irfrfnum, so the linked Ismidm and its sets are not visited; an irfrfnum of 3
     * ends the text with [irfrfnum=3].
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("irfrfnum", getIrfrfnum())
            .toString();
    }

}
