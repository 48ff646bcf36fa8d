package com.zaldezo.provider.entity.response.medication;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The reply to a medication name search.
 */
public class SearchMedicationNameResponse extends ResultResponse {
}
