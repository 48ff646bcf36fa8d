/*
 * Read-only record of a bank account that receives payouts: bank and holder names, a SWIFT or
 * routing code, the account number, a country id, a currency code and a local name. The values are
 * filled from outside and only exposed through getters.
 */
package com.zaldezo.provider.entity.model.money;

public class BankAccount {
    private String bankName;
    private String accountName;
    /**
     * This one field holds either a SWIFT code or a routing number, with nothing recording which.
     */
    private String swiftOrRouting;
    private String accountNumber;
    private int countryID;
    private String currencyCode;
    private String localName;

    public String getBankName() {
        return bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getSwiftOrRouting() {
        return swiftOrRouting;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public int getCountryID() {
        return countryID;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getLocalName() {
        return localName;
    }
}
