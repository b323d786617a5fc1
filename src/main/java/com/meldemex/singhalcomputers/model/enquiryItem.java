package com.meldemex.singhalcomputers.model;

/**
 * One row of a date, a person and a status text; the stages screen fills it from a complaint stage.
 */
public class enquiryItem {
    private String mEnquiryDate = "";
    private String mAllotedTo = "";
    private String mStatus = "";

    public String getEnquiryDate() {
        return mEnquiryDate;
    }

    public void setEnquiryDate(String enquiryDate) {
        this.mEnquiryDate = enquiryDate;
    }

    public String getAllotedTo() {
        return mAllotedTo;
    }

    public void setAllotedTo(String allotedTo) {
        this.mAllotedTo = allotedTo;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }
}
