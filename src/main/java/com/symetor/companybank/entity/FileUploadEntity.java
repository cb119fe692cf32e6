package com.symetor.companybank.entity;

/** The form fields sent with an uploaded card picture. */
public class FileUploadEntity {
    public String USERID;
    public String BRANCHID;
    public String TXCODE;
    public String File_Date;
    public String CCB_IBSVersion;
    public String ACTION;
    public String File_Nm;
}
