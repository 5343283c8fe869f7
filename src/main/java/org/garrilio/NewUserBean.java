/*
 * Carries one user's sign-on details as seventeen String fields, each read and written through a
 * plain getter and setter pair with no checks. Null and empty values pass straight through. The
 * class has no equals or hashCode, so two beans holding the same values still compare unequal
 * under equals.
 */
package org.garrilio;

/**
 * A user as the email-based sign-on service registers and updates it.
 */
public class NewUserBean {
	/**
	 * Kept exactly as passed in; nothing in this class trims it, changes its case or checks its
	 * form.
	 */
	private String emailid;
	/**
	 * setPassword stores the string as given, with no conversion, and getPassword hands back that
	 * same string.
	 */
	private String password;
	private String siteid;
	private String firstname;
	private String middlename;
	private String lastname;
	private String sitereg;
	private String ipaddress;
	private String city;
	private String state;
	private String country;
	private String secques;
	private String secans;
	/**
	 * pin, dob and mobile are Strings rather than numbers or dates, so a pin such as 0712 keeps
	 * its leading zero, and dob holds whatever text the caller supplies, unparsed.
	 */
	private String pin;
	private String dob;
	private String gender;
	private String mobile;

	public String getEmailid() {
		return emailid;
	}

	public void setEmailid(String emailid) {
		this.emailid = emailid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSiteid() {
		return siteid;
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getMiddlename() {
		return middlename;
	}

	public void setMiddlename(String middlename) {
		this.middlename = middlename;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getSitereg() {
		return sitereg;
	}

	public void setSitereg(String sitereg) {
		this.sitereg = sitereg;
	}

	public String getIpaddress() {
		return ipaddress;
	}

	public void setIpaddress(String ipaddress) {
		this.ipaddress = ipaddress;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getSecques() {
		return secques;
	}

	public void setSecques(String secques) {
		this.secques = secques;
	}

	public String getSecans() {
		return secans;
	}

	public void setSecans(String secans) {
		this.secans = secans;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
