/*
 * Result response carrying a list of ClinicalNoteItem entries; equality, hash and text depend only
 * on that list.
 */
package com.zaldezo.provider.mvvm.model.clinical_note;

import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalList.ClinicalNoteItem;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteListResponse extends ResultResponse {

	private final List<ClinicalNoteItem> data;

	public ClinicalNoteListResponse(List<ClinicalNoteItem> data) {
		this.data = data;
	}

	/**
	 * Bit 1 of mask forces data to null; the no-arg constructor passes 1, so it always starts with
	 * null data.
	 */
	public ClinicalNoteListResponse(List data, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? (List) null : data);
	}

	public final List<ClinicalNoteItem> getData()	{ return this.data; }

	public ClinicalNoteListResponse() {
		this(null, 1, null);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof ClinicalNoteListResponse)) return false;
		ClinicalNoteListResponse that = (ClinicalNoteListResponse) other;
		// Only data is compared, and state inherited from ResultResponse plays no part, so
		// responses that differ only there still compare equal.
		return Intrinsics.areEqual(this.data, that.data);
	}

	@Override
	public int hashCode() {
		List<ClinicalNoteItem> data = this.data;
		return data != null ? data.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "ClinicalNoteListResponse(data=" + data + ")";
	}
}
