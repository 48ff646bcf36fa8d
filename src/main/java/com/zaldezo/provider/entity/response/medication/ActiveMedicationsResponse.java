package com.zaldezo.provider.entity.response.medication;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The reply to the patient's active medication list request.
 */
public class ActiveMedicationsResponse extends ResultResponse {
}
