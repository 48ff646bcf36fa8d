package com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate

/**
 * A named preset of medical tests.
 */
data class PresetResponse(
    val name: String?,
    val description: String?,
    val code: String?,
)
