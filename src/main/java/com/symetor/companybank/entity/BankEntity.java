package com.symetor.companybank.entity;

/** A scanned bank card, as the page gets it. */
public class BankEntity {
    public String bankcardNumber;
    public String bankcardBankName;
    public String bankcardBandIdentificationNumber;
    public String bankcardCardName;
    public String bankcardCardType;
}
