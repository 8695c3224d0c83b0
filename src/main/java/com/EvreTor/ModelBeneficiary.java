/*
 * Holds one beneficiary record as twelve String fields with getter and setter accessors. Nothing
 * is validated or converted, so nulls and empty strings are stored exactly as given. Every field
 * stays null until its setter runs, since no constructor sets any value.
 */
package com.EvreTor;

public class ModelBeneficiary {

    /**
     * Every field is a String, including the dates, status flags and verification state. Callers
     * therefore have to parse or compare these values as text.
     */
    private String id,name,mobile,account,bank,status,last_success_date,last_success_name,last_success_imps,ifsc,imps,verifystatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLast_success_date(String last_success_date) {
        this.last_success_date = last_success_date;
    }

    public String getLast_success_name() {
        return last_success_name;
    }

    public void setLast_success_name(String last_success_name) {
        this.last_success_name = last_success_name;
    }

    public void setLast_success_imps(String last_success_imps) {
        this.last_success_imps = last_success_imps;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setImps(String imps) {
        this.imps = imps;
    }

    public String getVerifystatus() {
        return verifystatus;
    }

    public void setVerifystatus(String verifystatus) {
        this.verifystatus = verifystatus;
    }
}
