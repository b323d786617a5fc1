/*
 * A plain holder for one customer's details, kept as nine text fields that are read and written
 * through matching getters and setters with no checking or conversion. Every field is a String, so
 * the Serializable marker needs nothing more for Java serialization to copy the whole object.
 */
package com.meldemex.singhalcomputers.model;

import java.io.Serializable;

/**
 * The customer of a complaint, from its "Customer" object. Serializable with its complainItem.
 */
public class customerItem implements Serializable {
    /**
     * Every field starts as the empty string, so a getter whose setter was never called returns ""
     * rather than null. A setter stores whatever it is passed, null included.
     */
    private String mId = "";
    private String mCode = "";
    private String mName = "";
    private String mMobile = "";
    private String mAddress = "";
    private String mArea = "";
    private String mCity = "";
    private String mCustomerType = "";
    private String mOtherNo = "";

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getArea() {
        return mArea;
    }

    public void setArea(String area) {
        this.mArea = area;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getCustomerType() {
        return mCustomerType;
    }

    public void setCustomerType(String customerType) {
        this.mCustomerType = customerType;
    }

    public String getOtherNo() {
        return mOtherNo;
    }

    public void setOtherNo(String otherNo) {
        this.mOtherNo = otherNo;
    }
}
