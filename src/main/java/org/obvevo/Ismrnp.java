/*
 * A serializable data holder whose nine fields, including a name and value pair of Strings, are
 * reached only through getters and setters, none of which checks or converts a value.
 */
package org.obvevo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Ismrnp  implements Serializable {

    private Long rnprfnum;
    private Date rnpcreatedate;
    private Long rnpcreatedby;
    private String rnpdeleted;
    /**
     * rnpirlrfnum and rnpirprfnum are two separate Long fields, each set only by the constructor
     * or by its own setter; nothing here ties their values to any other object.
     */
    private Long rnpirlrfnum;
    private Long rnpirprfnum;
    private Date rnpmodidate;
    private String rnpname;
    private String rnpvalue;

    /**
     * Sets every field except rnprfnum, which stays null until setRnprfnum is called; the
     * no-argument constructor leaves all nine fields null.
     */
    public Ismrnp(Date rnpcreatedate, Long rnpcreatedby, String rnpdeleted, Long rnpirlrfnum, Long rnpirprfnum, Date rnpmodidate, String rnpname, String rnpvalue) {
        this.rnpcreatedate = rnpcreatedate;
        this.rnpcreatedby = rnpcreatedby;
        this.rnpdeleted = rnpdeleted;
        this.rnpirlrfnum = rnpirlrfnum;
        this.rnpirprfnum = rnpirprfnum;
        this.rnpmodidate = rnpmodidate;
        this.rnpname = rnpname;
        this.rnpvalue = rnpvalue;
    }

    public Ismrnp() {
    }


    public Long getRnprfnum() {
        return rnprfnum;
    }

    public void setRnprfnum(Long rnprfnum) {
        this.rnprfnum = rnprfnum;
    }

    public Date getRnpcreatedate() {
        return rnpcreatedate;
    }

    public void setRnpcreatedate(Date rnpcreatedate) {
        this.rnpcreatedate = rnpcreatedate;
    }

    public Long getRnpcreatedby() {
        return rnpcreatedby;
    }

    public void setRnpcreatedby(Long rnpcreatedby) {
        this.rnpcreatedby = rnpcreatedby;
    }

    public String getRnpdeleted() {
        return rnpdeleted;
    }

    public void setRnpdeleted(String rnpdeleted) {
        this.rnpdeleted = rnpdeleted;
    }

    public Long getRnpirlrfnum() {
        return rnpirlrfnum;
    }

    public void setRnpirlrfnum(Long rnpirlrfnum) {
        this.rnpirlrfnum = rnpirlrfnum;
    }

    public Long getRnpirprfnum() {
        return rnpirprfnum;
    }

    public void setRnpirprfnum(Long rnpirprfnum) {
        this.rnpirprfnum = rnpirprfnum;
    }

    public Date getRnpmodidate() {
        return rnpmodidate;
    }

    public void setRnpmodidate(Date rnpmodidate) {
        this.rnpmodidate = rnpmodidate;
    }

    public String getRnpname() {
        return rnpname;
    }

    public void setRnpname(String rnpname) {
        this.rnpname = rnpname;
    }

    public String getRnpvalue() {
        return rnpvalue;
    }

    public void setRnpvalue(String rnpvalue) {
        this.rnpvalue = rnpvalue;
    }

    /**
     * Prints only rnprfnum, so instances with equal rnprfnum but different rnpname or rnpvalue
     * give the same text; equals is Object's, so instances compare by identity.
     */
    public String toString() {
        return new ToStringBuilder(this)
            .append("rnprfnum", getRnprfnum())
            .toString();
    }

}
