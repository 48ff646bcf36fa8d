package com.zaldezo.provider.entity.response.money;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The reply to the bank account page request.
 */
public class GetUserBankAccountUrlResponse extends ResultResponse {
}
