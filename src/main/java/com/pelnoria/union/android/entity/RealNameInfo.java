package com.pelnoria.union.android.entity;

/**
 * Real-name data; ageRange is the identity level (0 unknown or tourist, 4 adult).
 */
public class RealNameInfo {

    private String fullName;
    private String idCard;
    private int realNameType;
    private int ageRange;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getRealNameType() {
        return realNameType;
    }

    public void setRealNameType(int realNameType) {
        this.realNameType = realNameType;
    }

    public int getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(int ageRange) {
        this.ageRange = ageRange;
    }

    // The identity value sent with the report: the ID-card number
    public String getRealNameTypeValue() {
        return idCard;
    }
}
