package com.zaldezo.provider.entity.response.appointment;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The reply to the payment method request of an appointment.
 */
public class PaymentMethodResponse extends ResultResponse {
}
