/*
 * Holds one transfer report entry as thirteen String fields with accessors. All fields start null,
 * and values are stored without checks or conversion.
 */
package com.EvreTor;

public class ModelTransferRpt {

    /**
     * Field names keep their mixed case (RemiterMobile, AccountNumber, IFSC, Amount, Status), and
     * the accessors follow it, so getIFSC and getRemiterMobile are the names callers use. Amount
     * and datetime are strings, so any arithmetic or sorting needs parsing first.
     */
    private String id,datetime,RemiterMobile,AccountNumber,IFSC,Amount,Status,mode,oprator_id,bene_name,statuscode,response,extra1;

    public void setId(String id) {
        this.id = id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getRemiterMobile() {
        return RemiterMobile;
    }

    public void setRemiterMobile(String RemiterMobile) {
        this.RemiterMobile = RemiterMobile;
    }

    public String getAccountNumber() {
        return AccountNumber;
    }

    public void setAccountNumber(String AccountNumber) {
        this.AccountNumber = AccountNumber;
    }

    public String getIFSC() {
        return IFSC;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getOprator_id() {
        return oprator_id;
    }

    public void setOprator_id(String oprator_id) {
        this.oprator_id = oprator_id;
    }

    public String getBene_name() {
        return bene_name;
    }

    public void setBene_name(String bene_name) {
        this.bene_name = bene_name;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }
}
