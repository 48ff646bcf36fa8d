/*
 * Result response wrapping a single ClinicalNoteMedia; equality, hash and text depend only on that
 * media.
 */
package com.zaldezo.provider.mvvm.model.clinical_note;

import com.zaldezo.base.entity.response.ResultResponse;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteMediaResponse extends ResultResponse {

	private final ClinicalNoteMedia clinicalNoteMedia;

	public ClinicalNoteMediaResponse(ClinicalNoteMedia clinicalNoteMedia) {
		this.clinicalNoteMedia = clinicalNoteMedia;
	}

	/**
	 * Bit 1 of mask forces the media to null; the no-arg constructor passes 1, so it starts with
	 * no media.
	 */
	public ClinicalNoteMediaResponse(ClinicalNoteMedia media, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? (ClinicalNoteMedia) null : media);
	}

	public ClinicalNoteMediaResponse() {
		this(null, 1, null);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof ClinicalNoteMediaResponse)) return false;
		ClinicalNoteMediaResponse that = (ClinicalNoteMediaResponse) other;
		// State inherited from ResultResponse is not compared, so only the media decides equality.
		return Intrinsics.areEqual(this.clinicalNoteMedia, that.clinicalNoteMedia);
	}

	@Override
	public int hashCode() {
		ClinicalNoteMedia media = this.clinicalNoteMedia;
		// The hash is the media's hash, or 0 when none is set.
		return media != null ? media.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "ClinicalNoteMediaResponse(clinicalNoteMedia=" + clinicalNoteMedia + ")";
	}
}
