package com.meldemex.singhalcomputers.model;

import java.io.Serializable;

/**
 * One complaint or service job as the list screens parse it. Serializable, since it travels to the
 * detail screens as the "complainDetail" extra.
 */
public class complainItem implements Serializable {
    private String mAssignedTo = "";
    private int mAssignedToID = 0;
    private String mComplainDate = "";
    private String mComplainDesc = "";
    private String mProblemCategoryId = "";
    private String mProblemCategory = "";
    private String mComplainNumber = "";
    private String mReceivedBy = "";
    private int mReceivedByID = 0;
    private String mComplainBy = "";
    private String mDescription = "";
    private String mModel = "";
    private String mScheduleDate = "";
    private String mStatus = "";
    private int mStatusColor = 0;
    private String mType = "";
    private String mCustomerOTP = "";
    private String mCompStage = "";
    private String mSolveDate = "";
    private String mWorkDesc = "";
    private customerItem mCustomerItemObj = null;

    public String getAssignedTo() {
        return mAssignedTo;
    }

    public void setAssignedTo(String assignedTo) {
        this.mAssignedTo = assignedTo;
    }

    public int getAssignedToID() {
        return mAssignedToID;
    }

    public void setAssignedToID(int assignedToID) {
        this.mAssignedToID = assignedToID;
    }

    public String getComplainDate() {
        return mComplainDate;
    }

    public void setComplainDate(String complainDate) {
        this.mComplainDate = complainDate;
    }

    public String getComplainDesc() {
        return mComplainDesc;
    }

    public void setComplainDesc(String complainDesc) {
        this.mComplainDesc = complainDesc;
    }

    public String getProblemCategoryId() {
        return mProblemCategoryId;
    }

    public void setProblemCategoryId(String problemCategoryId) {
        this.mProblemCategoryId = problemCategoryId;
    }

    public String getProblemCategory() {
        return mProblemCategory;
    }

    public void setProblemCategory(String problemCategory) {
        this.mProblemCategory = problemCategory;
    }

    public String getComplainNumber() {
        return mComplainNumber;
    }

    public void setComplainNumber(String complainNumber) {
        this.mComplainNumber = complainNumber;
    }

    public String getReceivedBy() {
        return mReceivedBy;
    }

    public void setReceivedBy(String receivedBy) {
        this.mReceivedBy = receivedBy;
    }

    public int getReceivedByID() {
        return mReceivedByID;
    }

    public void setReceivedByID(int receivedByID) {
        this.mReceivedByID = receivedByID;
    }

    public String getComplainBy() {
        return mComplainBy;
    }

    public void setComplainBy(String complainBy) {
        this.mComplainBy = complainBy;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        this.mModel = model;
    }

    public String getScheduleDate() {
        return mScheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.mScheduleDate = scheduleDate;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public int getStatusColor() {
        return mStatusColor;
    }

    public void setStatusColor(int statusColor) {
        this.mStatusColor = statusColor;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getCustomerOTP() {
        return mCustomerOTP;
    }

    public void setCustomerOTP(String customerOTP) {
        this.mCustomerOTP = customerOTP;
    }

    public String getCompStage() {
        return mCompStage;
    }

    public void setCompStage(String compStage) {
        this.mCompStage = compStage;
    }

    public String getSolveDate() {
        return mSolveDate;
    }

    public void setSolveDate(String solveDate) {
        this.mSolveDate = solveDate;
    }

    public String getWorkDesc() {
        return mWorkDesc;
    }

    public void setWorkDesc(String workDesc) {
        this.mWorkDesc = workDesc;
    }

    public customerItem getCustomerItemObj() {
        return mCustomerItemObj;
    }

    public void setCustomerItemObj(customerItem customerItemObj) {
        this.mCustomerItemObj = customerItemObj;
    }
}
