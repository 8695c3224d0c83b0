/*
 * Plain holder of five strings (message, customer care, email id, office address, company info).
 * Each setter stores its argument as given and each getter returns it unchanged, with no checks;
 * fields stay null until set. AppUtils.compinfolist holds instances of it.
 */
package com.EvreTor;

public class ModelCompany {

    private String Message,CustomerCare,EmailId,OfficeAddress,CompanyInfo;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getCustomerCare() {
        return CustomerCare;
    }

    public void setCustomerCare(String customerCare) {
        this.CustomerCare = customerCare;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        this.EmailId = emailId;
    }

    public String getOfficeAddress() {
        return OfficeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.OfficeAddress = officeAddress;
    }

    public String getCompanyInfo() {
        return CompanyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.CompanyInfo = companyInfo;
    }
}
