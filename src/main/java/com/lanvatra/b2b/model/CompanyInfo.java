/*
 * Serializable record of a company's settlement details: profile, contact, bank account and
 * inv-prefixed fields, all Strings with plain getters and setters. The fields are declared in one
 * order and the accessors are listed alphabetically. toString follows declaration order, so a new
 * field has to be added in all three places by hand.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

//结算详细信息
public class CompanyInfo implements Serializable,NotObfuscateInterface{

	/**
	 * Changing this id, or making incompatible field changes, stops earlier serialized instances
	 * from being read back.
	 */
	private static final long serialVersionUID = -7633924554804461722L;
	
	
	/**
	 * All 24 fields are Strings that stay null until set; nothing in this class validates or
	 * normalises the values.
	 */
	private String areaInfo;
	private String companyDescription;
	private String companyAddress;
	/**
	 * The inv-prefixed fields are independent values; no method here copies them from the company
	 * or contact fields or checks them against those fields.
	 */
	private String invRecMobphone;
	private String companyFax;
	/**
	 * Held as a String, although toString prints it without the quotes the other fields get.
	 */
	private String companyMemberId;
	private String invRecName;
	/**
	 * Free text; this class gives it no fixed set of values.
	 */
	private String state;
	private String invRegBaccount;
	private String invGotoAddr;
	private String companyUrl;
	private String contactsName;
	private String invRegPhone;
	private String invCode;
	private String invRegAddr;
	private String invRecProvince;
	private String contactsPhone;
	private String invContent;
	/**
	 * Separate from invCompany and bankAccountName; no method here links these values.
	 */
	private String name;
	private String invCompany;
	/**
	 * Stored as text, so leading zeros and separators are kept exactly as given.
	 */
	private String bankAccountNumber;
	private String companyZip;
	private String invRegBname;
	private String bankAccountName;
	
	
	/**
	 * The accessors follow the alphabetical order of the field names, so a new getter and setter
	 * pair can be placed by name.
	 */
	public String getAreaInfo() {
		return areaInfo;
	}
	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}
	public String getBankAccountName() {
		return bankAccountName;
	}
	public void setBankAccountName(String bankAccountName) {
		this.bankAccountName = bankAccountName;
	}
	public String getBankAccountNumber() {
		return bankAccountNumber;
	}
	public void setBankAccountNumber(String bankAccountNumber) {
		this.bankAccountNumber = bankAccountNumber;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
	public String getCompanyDescription() {
		return companyDescription;
	}
	public void setCompanyDescription(String companyDescription) {
		this.companyDescription = companyDescription;
	}
	public String getCompanyFax() {
		return companyFax;
	}
	public void setCompanyFax(String companyFax) {
		this.companyFax = companyFax;
	}
	public String getCompanyMemberId() {
		return companyMemberId;
	}
	public void setCompanyMemberId(String companyMemberId) {
		this.companyMemberId = companyMemberId;
	}
	public String getCompanyUrl() {
		return companyUrl;
	}
	public void setCompanyUrl(String companyUrl) {
		this.companyUrl = companyUrl;
	}
	public String getCompanyZip() {
		return companyZip;
	}
	public void setCompanyZip(String companyZip) {
		this.companyZip = companyZip;
	}
	public String getContactsName() {
		return contactsName;
	}
	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}
	public String getContactsPhone() {
		return contactsPhone;
	}
	public void setContactsPhone(String contactsPhone) {
		this.contactsPhone = contactsPhone;
	}
	public String getInvCode() {
		return invCode;
	}
	public void setInvCode(String invCode) {
		this.invCode = invCode;
	}
	public String getInvCompany() {
		return invCompany;
	}
	public void setInvCompany(String invCompany) {
		this.invCompany = invCompany;
	}
	public String getInvContent() {
		return invContent;
	}
	public void setInvContent(String invContent) {
		this.invContent = invContent;
	}
	public String getInvGotoAddr() {
		return invGotoAddr;
	}
	public void setInvGotoAddr(String invGotoAddr) {
		this.invGotoAddr = invGotoAddr;
	}
	public String getInvRecMobphone() {
		return invRecMobphone;
	}
	public void setInvRecMobphone(String invRecMobphone) {
		this.invRecMobphone = invRecMobphone;
	}
	public String getInvRecName() {
		return invRecName;
	}
	public void setInvRecName(String invRecName) {
		this.invRecName = invRecName;
	}
	public String getInvRecProvince() {
		return invRecProvince;
	}
	public void setInvRecProvince(String invRecProvince) {
		this.invRecProvince = invRecProvince;
	}
	public String getInvRegAddr() {
		return invRegAddr;
	}
	public void setInvRegAddr(String invRegAddr) {
		this.invRegAddr = invRegAddr;
	}
	public String getInvRegBaccount() {
		return invRegBaccount;
	}
	public void setInvRegBaccount(String invRegBaccount) {
		this.invRegBaccount = invRegBaccount;
	}
	public String getInvRegBname() {
		return invRegBname;
	}
	public void setInvRegBname(String invRegBname) {
		this.invRegBname = invRegBname;
	}
	public String getInvRegPhone() {
		return invRegPhone;
	}
	public void setInvRegPhone(String invRegPhone) {
		this.invRegPhone = invRegPhone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	@Override
	public String toString() {
		// Prints all 24 fields in declaration order, each quoted except companyMemberId, so a null
		// field shows as 'null'.
		return "CompanyInfo{" +
				"areaInfo='" + areaInfo + '\'' +
				", companyDescription='" + companyDescription + '\'' +
				", companyAddress='" + companyAddress + '\'' +
				", invRecMobphone='" + invRecMobphone + '\'' +
				", companyFax='" + companyFax + '\'' +
				", companyMemberId=" + companyMemberId +
				", invRecName='" + invRecName + '\'' +
				", state='" + state + '\'' +
				", invRegBaccount='" + invRegBaccount + '\'' +
				", invGotoAddr='" + invGotoAddr + '\'' +
				", companyUrl='" + companyUrl + '\'' +
				", contactsName='" + contactsName + '\'' +
				", invRegPhone='" + invRegPhone + '\'' +
				", invCode='" + invCode + '\'' +
				", invRegAddr='" + invRegAddr + '\'' +
				", invRecProvince='" + invRecProvince + '\'' +
				", contactsPhone='" + contactsPhone + '\'' +
				", invContent='" + invContent + '\'' +
				", name='" + name + '\'' +
				", invCompany='" + invCompany + '\'' +
				", bankAccountNumber='" + bankAccountNumber + '\'' +
				", companyZip='" + companyZip + '\'' +
				", invRegBname='" + invRegBname + '\'' +
				", bankAccountName='" + bankAccountName + '\'' +
				'}';
	}
}
