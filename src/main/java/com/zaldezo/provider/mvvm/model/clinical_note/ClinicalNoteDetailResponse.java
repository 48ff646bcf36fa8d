/*
 * Immutable pair of a ClinicalNote and its media list, with value-based equals, hashCode and
 * toString over both fields.
 */
package com.zaldezo.provider.mvvm.model.clinical_note;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteDetailResponse {

	private final ClinicalNote		clinicalNote;
	private final List<ClinicalNoteMedia>	clinicalNoteMediaList;

	public ClinicalNoteDetailResponse(ClinicalNote clinicalNote, List<ClinicalNoteMedia> clinicalNoteMediaList) {
		this.clinicalNote		= clinicalNote;
		this.clinicalNoteMediaList	= clinicalNoteMediaList;
	}

	/**
	 * Bit 1 of mask replaces clinicalNote with null and bit 2 replaces the media list; marker is
	 * ignored. With mask 2 the note is kept and the list is dropped.
	 */
	public ClinicalNoteDetailResponse(ClinicalNote clinicalNote, List clinicalNoteMediaList, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? (ClinicalNote) null : clinicalNote, (mask & 2) != 0 ? (List) null : clinicalNoteMediaList);
	}

	public final ClinicalNote getClinicalNote()								{ return this.clinicalNote; }

	public final List<ClinicalNoteMedia> getClinicalNoteMediaList()						{ return this.clinicalNoteMediaList; }

	/**
	 * Passes mask 3, with both bits set, so both fields end up null.
	 */
	public ClinicalNoteDetailResponse() {
		this(null, null, 3, null);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof ClinicalNoteDetailResponse)) return false;
		ClinicalNoteDetailResponse that = (ClinicalNoteDetailResponse) other;
		return Intrinsics.areEqual(this.clinicalNote, that.clinicalNote)
		       && Intrinsics.areEqual(this.clinicalNoteMediaList, that.clinicalNoteMediaList);
	}

	@Override
	public int hashCode() {
		int result = 0;
		// The note hash is multiplied by 31 and the list hash added, with nulls counting as 0; a
		// null note with list hash h gives h.
		result = 31 * result + (clinicalNote != null ? clinicalNote.hashCode() : 0);
		result = 31 * result + (clinicalNoteMediaList != null ? clinicalNoteMediaList.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ClinicalNoteDetailResponse(clinicalNote=" + clinicalNote + ", clinicalNoteMediaList=" + clinicalNoteMediaList + ")";
	}
}
