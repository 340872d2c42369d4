/*
 * Holds the logged-in member's details: member id, name, true name, avatar, company id and name,
 * address and invId. All are strings with plain getters and setters. Being Serializable, the whole
 * record can be stored or passed between screens in one piece.
 */
package com.lanvatra.b2b.model;

import com.lanvatra.b2b.common.NotObfuscateInterface;

import java.io.Serializable;

/**
 * The logged-in member.
 */
public class UserInfo implements Serializable, NotObfuscateInterface {
    private static final long serialVersionUID = 4172248016582191922L;

    /**
     * Every field is a String and stays null until its setter runs, so callers must allow for null
     * values.
     */
    private String memberId;
    private String memberName;
    private String memberTruename;
    private String memberAvatar;
    /**
     * The company id and name are set separately; nothing here keeps them consistent with each
     * other.
     */
    private String companyId;
    private String companyName;
    private String address;
    /**
     * Kept as text like the other fields; this class gives it no meaning or check.
     */
    private String invId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberTruename() {
        return memberTruename;
    }

    public void setMemberTruename(String memberTruename) {
        this.memberTruename = memberTruename;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInvId() {
        return invId;
    }

    public void setInvId(String invId) {
        this.invId = invId;
    }
}
