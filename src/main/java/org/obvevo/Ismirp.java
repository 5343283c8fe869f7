/*
 * Holds one Ismirp record with a Long key irprfnum, a link to one Ismidm, String fields including
 * irpdefault and irpmandatory, and creation details, all set and read through plain accessors.
 */
package org.obvevo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Ismirp  implements Serializable {

    private Long irprfnum;
    /**
     * Points back to the owning Ismidm. Setting it leaves that Ismidm's ismirps set untouched, so
     * the caller must add this record there to keep both sides in step.
     */
    private Ismidm ismidm;
    private String irpismname;
    private String irpname;
    private String irpdesc;
    private String irpdefault;
    /**
     * irpdefault and irpmandatory are plain Strings, so any text is accepted, and nothing here
     * turns them into a boolean or checks a value against a list.
     */
    private String irpmandatory;
    private Date irpcreatedate;
    private Long irpcreatedby;


    public Long getIrprfnum() {
        return irprfnum;
    }

    public void setIrprfnum(Long irprfnum) {
        this.irprfnum = irprfnum;
    }

    public Ismidm getIsmidm() {
        return ismidm;
    }

    public void setIsmidm(Ismidm ismidm) {
        this.ismidm = ismidm;
    }

    public String getIrpismname() {
        return irpismname;
    }

    public void setIrpismname(String irpismname) {
        this.irpismname = irpismname;
    }

    public String getIrpname() {
        return irpname;
    }

    public void setIrpname(String irpname) {
        this.irpname = irpname;
    }

    public String getIrpdesc() {
        return irpdesc;
    }

    public void setIrpdesc(String irpdesc) {
        this.irpdesc = irpdesc;
    }

    public String getIrpdefault() {
        return irpdefault;
    }

    public void setIrpdefault(String irpdefault) {
        this.irpdefault = irpdefault;
    }

    public String getIrpmandatory() {
        return irpmandatory;
    }

    public void setIrpmandatory(String irpmandatory) {
        this.irpmandatory = irpmandatory;
    }

    public Date getIrpcreatedate() {
        return irpcreatedate;
    }

    public void setIrpcreatedate(Date irpcreatedate) {
        this.irpcreatedate = irpcreatedate;
    }

    public Long getIrpcreatedby() {
        return irpcreatedby;
    }

    public void setIrpcreatedby(Long irpcreatedby) {
        this.irpcreatedby = irpcreatedby;
    }

    /**
     * Prints only irprfnum, so a record with irprfnum 4 ends in [irprfnum=4] and the Ismidm link
     * is never followed.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("irprfnum", getIrprfnum())
            .toString();
    }

}
