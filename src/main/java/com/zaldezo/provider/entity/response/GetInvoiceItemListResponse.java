package com.zaldezo.provider.entity.response;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The reply to the invoice items request.
 */
public class GetInvoiceItemListResponse extends ResultResponse {
}
