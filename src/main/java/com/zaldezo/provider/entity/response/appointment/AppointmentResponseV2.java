package com.zaldezo.provider.entity.response.appointment;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The reply to the appointment list request.
 */
public class AppointmentResponseV2 extends ResultResponse {
}
