/*
 * Serializable bean holding nine fields behind getter and setter pairs, with a no-argument
 * constructor and two constructors that fill every field except rnvrfnum.
 */
package org.obvevo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Ismrnv implements Serializable {

	/**
	 * No constructor sets this; only setRnvrfnum assigns it, and it is the only field toString
	 * reports.
	 */
	private Long rnvrfnum;
	/**
	 * Date fields keep the caller's Date reference as given and the getters return that same
	 * object, so a change made through either side is shared.
	 */
	private Date rnvcreatedate;
	private Long rnvcreatedby;
	private String rnvdeleted;
	private Long rnvirfrfnum;
	private Date rnvmodidate;
	private String rnvname;
	private Long rnvrltrfnum;
	private String rnvvalue;

	/**
	 * Sets eight fields including rnvcreatedby; rnvrfnum stays null.
	 */
	public Ismrnv(Date rnvcreatedate, Long rnvcreatedby, String rnvdeleted,
			Long rnvirfrfnum, Date rnvmodidate, String rnvname,
			Long rnvrltrfnum, String rnvvalue) {
		this.rnvcreatedate = rnvcreatedate;
		this.rnvcreatedby = rnvcreatedby;
		this.rnvdeleted = rnvdeleted;
		this.rnvirfrfnum = rnvirfrfnum;
		this.rnvmodidate = rnvmodidate;
		this.rnvname = rnvname;
		this.rnvrltrfnum = rnvrltrfnum;
		this.rnvvalue = rnvvalue;
	}

	/**
	 * Leaves every field null until setters fill it.
	 */
	public Ismrnv() {
	}

	/**
	 * Same as the eight-argument constructor but omits rnvcreatedby, which stays null along with
	 * rnvrfnum.
	 */
	public Ismrnv(Date rnvcreatedate, String rnvdeleted, Long rnvirfrfnum,
			Date rnvmodidate, String rnvname, Long rnvrltrfnum, String rnvvalue) {
		this.rnvcreatedate = rnvcreatedate;
		this.rnvdeleted = rnvdeleted;
		this.rnvirfrfnum = rnvirfrfnum;
		this.rnvmodidate = rnvmodidate;
		this.rnvname = rnvname;
		this.rnvrltrfnum = rnvrltrfnum;
		this.rnvvalue = rnvvalue;
	}

	public Long getRnvrfnum() {
		return this.rnvrfnum;
	}

	public void setRnvrfnum(Long rnvrfnum) {
		this.rnvrfnum = rnvrfnum;
	}

	public Date getRnvcreatedate() {
		return this.rnvcreatedate;
	}

	public void setRnvcreatedate(Date rnvcreatedate) {
		this.rnvcreatedate = rnvcreatedate;
	}

	public Long getRnvcreatedby() {
		return this.rnvcreatedby;
	}

	public void setRnvcreatedby(Long rnvcreatedby) {
		this.rnvcreatedby = rnvcreatedby;
	}

	public String getRnvdeleted() {
		return this.rnvdeleted;
	}

	public void setRnvdeleted(String rnvdeleted) {
		this.rnvdeleted = rnvdeleted;
	}

	public Long getRnvirfrfnum() {
		return this.rnvirfrfnum;
	}

	public void setRnvirfrfnum(Long rnvirfrfnum) {
		this.rnvirfrfnum = rnvirfrfnum;
	}

	public Date getRnvmodidate() {
		return this.rnvmodidate;
	}

	public void setRnvmodidate(Date rnvmodidate) {
		this.rnvmodidate = rnvmodidate;
	}

	public String getRnvname() {
		return this.rnvname;
	}

	public void setRnvname(String rnvname) {
		this.rnvname = rnvname;
	}

	public Long getRnvrltrfnum() {
		return this.rnvrltrfnum;
	}

	public void setRnvrltrfnum(Long rnvrltrfnum) {
		this.rnvrltrfnum = rnvrltrfnum;
	}

	public String getRnvvalue() {
		return this.rnvvalue;
	}

	public void setRnvvalue(String rnvvalue) {
		this.rnvvalue = rnvvalue;
	}

	/**
	 * Built with commons-lang ToStringBuilder from rnvrfnum alone, so two instances that differ
	 * only in other fields print alike, and an unset rnvrfnum shows as the builder's null marker.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("rnvrfnum", getRnvrfnum())
				.toString();
	}

}
