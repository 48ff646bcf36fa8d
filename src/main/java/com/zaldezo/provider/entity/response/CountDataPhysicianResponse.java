package com.zaldezo.provider.entity.response;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The reply to the unread message count request.
 */
public class CountDataPhysicianResponse extends ResultResponse {
}
