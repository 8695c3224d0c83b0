/*
 * Pairs a bank name with an IFSC string, each held in a field with a plain getter and setter and
 * no checks.
 */
package com.EvreTor;

public class ModelIfsc {

    private String bank_name,ifsc;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }
}
