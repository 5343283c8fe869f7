/*
 * Holds one Ismidm record: a Long key idmrfnum, a run of String settings, a creation Date and
 * creator id, and two sets named ismirps and ismirfs. Ismirf and Ismirp each point back to a
 * single Ismidm through their own ismidm field. Every accessor only reads or replaces a field, and
 * each field starts null. Because the class is Serializable, the contents of the two sets must
 * also be serializable for it to be written out.
 */
package org.obvevo;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Ismidm  implements Serializable {

    /**
     * Key of the record, null on a new object until setIdmrfnum is called; it is the only field
     * that toString prints.
     */
    private Long idmrfnum;
    private String idmcndname;
    private String idmdesc;
    private String idmurl;
    private String idmfield1;
    private String idmfield2;
    private String idmfield3;
    private String idmcndprotocol;
    private String idminvoker;
    private String idmissync;
    private String idmmethod;
    private String idmrelog;
    private String idmrqlogon;
    private String idmrespoparser;
    /**
     * getIdmcreatedate returns the stored Date object itself, and Date is mutable, so a caller
     * that changes it changes this record too.
     */
    private Date idmcreatedate;
    private Long idmcreatedby;
    /**
     * Raw sets with no element type: elements come out as Object and must be cast, and nothing
     * stops a set from holding mixed types.
     */
    private Set ismirps;
    private Set ismirfs;


    public Long getIdmrfnum() {
        return idmrfnum;
    }

    public void setIdmrfnum(Long idmrfnum) {
        this.idmrfnum = idmrfnum;
    }

    public String getIdmcndname() {
        return idmcndname;
    }

    public void setIdmcndname(String idmcndname) {
        this.idmcndname = idmcndname;
    }

    public String getIdmdesc() {
        return idmdesc;
    }

    public void setIdmdesc(String idmdesc) {
        this.idmdesc = idmdesc;
    }

    public String getIdmurl() {
        return idmurl;
    }

    public void setIdmurl(String idmurl) {
        this.idmurl = idmurl;
    }

    public String getIdmfield1() {
        return idmfield1;
    }

    public void setIdmfield1(String idmfield1) {
        this.idmfield1 = idmfield1;
    }

    public String getIdmfield2() {
        return idmfield2;
    }

    public void setIdmfield2(String idmfield2) {
        this.idmfield2 = idmfield2;
    }

    public String getIdmfield3() {
        return idmfield3;
    }

    public void setIdmfield3(String idmfield3) {
        this.idmfield3 = idmfield3;
    }

    public String getIdmcndprotocol() {
        return idmcndprotocol;
    }

    public void setIdmcndprotocol(String idmcndprotocol) {
        this.idmcndprotocol = idmcndprotocol;
    }

    public String getIdminvoker() {
        return idminvoker;
    }

    public void setIdminvoker(String idminvoker) {
        this.idminvoker = idminvoker;
    }

    public String getIdmissync() {
        return idmissync;
    }

    public void setIdmissync(String idmissync) {
        this.idmissync = idmissync;
    }

    public String getIdmmethod() {
        return idmmethod;
    }

    public void setIdmmethod(String idmmethod) {
        this.idmmethod = idmmethod;
    }

    public String getIdmrelog() {
        return idmrelog;
    }

    public void setIdmrelog(String idmrelog) {
        this.idmrelog = idmrelog;
    }

    public String getIdmrqlogon() {
        return idmrqlogon;
    }

    public void setIdmrqlogon(String idmrqlogon) {
        this.idmrqlogon = idmrqlogon;
    }

    public String getIdmrespoparser() {
        return idmrespoparser;
    }

    public void setIdmrespoparser(String idmrespoparser) {
        this.idmrespoparser = idmrespoparser;
    }

    public Date getIdmcreatedate() {
        return idmcreatedate;
    }

    public void setIdmcreatedate(Date idmcreatedate) {
        this.idmcreatedate = idmcreatedate;
    }

    public Long getIdmcreatedby() {
        return idmcreatedby;
    }

    public void setIdmcreatedby(Long idmcreatedby) {
        this.idmcreatedby = idmcreatedby;
    }

    /**
     * Returns the held set itself, not a copy, so adding to or removing from it changes this
     * record's contents.
     */
    public Set getIsmirps() {
        return ismirps;
    }

    public void setIsmirps(Set ismirps) {
        this.ismirps = ismirps;
    }

    public Set getIsmirfs() {
        return ismirfs;
    }

    public void setIsmirfs(Set ismirfs) {
        this.ismirfs = ismirfs;
    }

    /**
     * Prints only idmrfnum in ToStringBuilder's default style. An id of 7 gives the class name, an
     * @ and a hash, then [idmrfnum=7]. A null id prints as <null>, and the two sets are never
     * walked.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("idmrfnum", getIdmrfnum())
            .toString();
    }

}
