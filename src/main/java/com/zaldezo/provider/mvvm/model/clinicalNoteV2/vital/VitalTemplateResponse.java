/*
 * Response whose DataResponse payload is a list of VitalUnit entries.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital;

import com.zaldezo.base.entity.response.DataResponse;

import java.util.List;

public final class VitalTemplateResponse extends DataResponse<List<VitalUnit>> {
}
