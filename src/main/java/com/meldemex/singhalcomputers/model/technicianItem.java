/*
 * Holds one technician or employee record as a flat set of string fields, each with a plain getter
 * and setter and no other logic. Every field starts as an empty string, so a freshly built object
 * returns "" rather than null from any getter until a setter stores something else. Implementing
 * Serializable lets the whole record travel as one value through Java serialization, and since
 * every field is a String nothing extra is needed for that. Fields are filled and read one at a
 * time, in no required order.
 */
package com.meldemex.singhalcomputers.model;

import java.io.Serializable;

public class technicianItem implements Serializable {
    /**
     * Every field below defaults to "", and no setter checks or trims its argument, so a null
     * passed to a setter is stored and later returned as null by the matching getter.
     */
    private String mActive ="";
    private String mArea ="";
    private String mCity ="";
    /**
     * The city is held twice, as mCity and as mCityId, and the two setters are independent, so a
     * caller that changes one must also set the other to keep them consistent.
     */
    private String mCityId ="";
    private String mCode ="";
    /**
     * Kept apart from mPassword; nothing in this class compares the two, so any check that they
     * match has to happen in the calling code.
     */
    private String mConfirmPassword ="";
    private String mContact1 ="";
    private String mContact2 ="";
    private String mCountry ="";
    private String mCurrentAddress ="";
    /**
     * Dates and times here, like mDOB, mRecordTime and mShiftTime, are plain strings with no
     * parsing, so their format is exactly whatever the setter received.
     */
    private String mDOB ="";
    private String mDepartment ="";
    private String mDesignation ="";
    private String mEmail1 ="";
    private String mEmail2 ="";
    private String mEmergencyContact ="";
    private String mFatherMobile ="";
    private String mFatherName ="";
    private String mFullName ="";
    private String mGrade ="";
    private String mHR ="";
    private String mIMEI ="";
    private String mId ="";
    private String mMainAddress ="";
    private String mPassword ="";
    private String mPhoto ="";
    private String mRecordTime ="";
    private String mRegMobile ="";
    private String mReportingManager ="";
    private String mSex ="";
    private String mShiftTime ="";
    private String mState ="";
    /**
     * As with the city pair, mState and mStateId are set separately and nothing here keeps them in
     * step.
     */
    private String mStateId ="";
    private String mStatus ="";
    private String mTypeId ="";
    private String mUserName ="";
    private String mUserType ="";

    /**
     * Getters hand back the stored reference directly; String is immutable, so callers cannot
     * alter the record through a returned value.
     */
    public String getActive() {
        return mActive;
    }

    public void setActive(String active) {
        this.mActive = active;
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

    public String getCityId() {
        return mCityId;
    }

    public void setCityId(String cityId) {
        this.mCityId = cityId;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getConfirmPassword() {
        return mConfirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.mConfirmPassword = confirmPassword;
    }

    public String getContact1() {
        return mContact1;
    }

    public void setContact1(String contact1) {
        this.mContact1 = contact1;
    }

    public String getContact2() {
        return mContact2;
    }

    public void setContact2(String contact2) {
        this.mContact2 = contact2;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public String getCurrentAddress() {
        return mCurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        this.mCurrentAddress = currentAddress;
    }

    public String getDOB() {
        return mDOB;
    }

    public void setDOB(String DOB) {
        this.mDOB = DOB;
    }

    public String getDepartment() {
        return mDepartment;
    }

    public void setDepartment(String department) {
        this.mDepartment = department;
    }

    public String getDesignation() {
        return mDesignation;
    }

    public void setDesignation(String designation) {
        this.mDesignation = designation;
    }

    public String getEmail1() {
        return mEmail1;
    }

    public void setEmail1(String email1) {
        this.mEmail1 = email1;
    }

    public String getEmail2() {
        return mEmail2;
    }

    public void setEmail2(String email2) {
        this.mEmail2 = email2;
    }

    public String getEmergencyContact() {
        return mEmergencyContact;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.mEmergencyContact = emergencyContact;
    }

    public String getFatherMobile() {
        return mFatherMobile;
    }

    public void setFatherMobile(String fatherMobile) {
        this.mFatherMobile = fatherMobile;
    }

    public String getFatherName() {
        return mFatherName;
    }

    public void setFatherName(String fatherName) {
        this.mFatherName = fatherName;
    }

    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        this.mFullName = fullName;
    }

    public String getGrade() {
        return mGrade;
    }

    public void setGrade(String grade) {
        this.mGrade = grade;
    }

    public String getHR() {
        return mHR;
    }

    public void setHR(String HR) {
        this.mHR = HR;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public void setIMEI(String IMEI) {
        this.mIMEI = IMEI;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getMainAddress() {
        return mMainAddress;
    }

    public void setMainAddress(String mainAddress) {
        this.mMainAddress = mainAddress;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        this.mPhoto = photo;
    }

    public String getRecordTime() {
        return mRecordTime;
    }

    public void setRecordTime(String recordTime) {
        this.mRecordTime = recordTime;
    }

    public String getRegMobile() {
        return mRegMobile;
    }

    public void setRegMobile(String regMobile) {
        this.mRegMobile = regMobile;
    }

    public String getReportingManager() {
        return mReportingManager;
    }

    public void setReportingManager(String reportingManager) {
        this.mReportingManager = reportingManager;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        this.mSex = sex;
    }

    public String getShiftTime() {
        return mShiftTime;
    }

    public void setShiftTime(String shiftTime) {
        this.mShiftTime = shiftTime;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getStateId() {
        return mStateId;
    }

    public void setStateId(String stateId) {
        this.mStateId = stateId;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getTypeId() {
        return mTypeId;
    }

    public void setTypeId(String typeId) {
        this.mTypeId = typeId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String userType) {
        this.mUserType = userType;
    }
}
