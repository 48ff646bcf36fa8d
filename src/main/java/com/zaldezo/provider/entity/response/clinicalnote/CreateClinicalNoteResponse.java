package com.zaldezo.provider.entity.response.clinicalnote;

import com.zaldezo.base.entity.response.ResultResponse;

/**
 * The reply to creating or updating a clinical note.
 */
public class CreateClinicalNoteResponse extends ResultResponse {
}
