/*
 * Response model extending ResultResponse with a list of BankAccount entries behind a getter.
 */
package com.zaldezo.provider.entity.response.money;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.entity.model.money.BankAccount;

import java.util.ArrayList;

/**
 * Model for bank account list response
 */
public class BankAccountListResponse extends ResultResponse {
    /**
     * Private with no setter, so outside code can fill it only by reflection.
     */
    private ArrayList<BankAccount> bankAccountList;

    public ArrayList<BankAccount> getBankAccountList() {
        return bankAccountList;
    }
}
