package com.zaldezo.provider.mvvm.model.clinicalNoteV2.icd

/**
 * One ICD diagnosis code and its text.
 */
data class ICD(
    val code: String,
    val description: String?,
    val id: Long?,
    val text: String,
)
