/*
 * Describes one media attachment of a clinical note by identifier, type, guid, file and thumbnail
 * URLs and name. Only the identifier is final. equals, hashCode and toString cover the six fields
 * in declaration order.
 */
package com.zaldezo.provider.mvvm.model.clinical_note;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteMedia {

	private final Long	noteMediaID;
	private String		type;
	private String		guid;
	private String		fileUrl;
	private String		thumbUrl;
	private String		name;

	public ClinicalNoteMedia(Long noteMediaID, String type, String guid, String fileUrl, String thumbUrl, String name) {
		this.noteMediaID	= noteMediaID;
		this.type		= type;
		this.guid		= guid;
		this.fileUrl		= fileUrl;
		this.thumbUrl		= thumbUrl;
		this.name		= name;
	}

	/**
	 * Each mask bit nulls one parameter in order: 1 the identifier, 2 type, 4 guid, 8 fileUrl, 16
	 * thumbUrl and 32 name. Mask 5, for example, nulls the identifier and guid and keeps the rest.
	 */
	public ClinicalNoteMedia(Long noteMediaID, String type, String guid, String fileUrl, String thumbUrl, String name, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? (Long) null : noteMediaID, (mask & 2) != 0 ? (String) null : type, (mask & 4) != 0 ? (String) null : guid, (mask & 8) != 0 ? (String) null : fileUrl, (mask & 16) != 0 ? (String) null : thumbUrl, (mask & 32) != 0 ? (String) null : name);
	}

	public final String getType()		{ return this.type;	}
	public final String getGuid()		{ return this.guid;	}
	public final String getFileUrl()	{ return this.fileUrl;	}
	public final String getThumbUrl()	{ return this.thumbUrl;	}
	public final String getName()		{ return this.name;	}

	/**
	 * Passes 63, all six bits, so every field starts null.
	 */
	public ClinicalNoteMedia() {
		this(null, null, null, null, null, null, 63, null);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof ClinicalNoteMedia)) return false;
		ClinicalNoteMedia that = (ClinicalNoteMedia) other;
		// All six fields must match null-safely, noteMediaID included, so records pointing at the
		// same file but with different identifiers are unequal.
		return Intrinsics.areEqual(this.noteMediaID, that.noteMediaID)
		       && Intrinsics.areEqual(this.type, that.type)
		       && Intrinsics.areEqual(this.guid, that.guid)
		       && Intrinsics.areEqual(this.fileUrl, that.fileUrl)
		       && Intrinsics.areEqual(this.thumbUrl, that.thumbUrl)
		       && Intrinsics.areEqual(this.name, that.name);
	}

	@Override
	public int hashCode() {
		int result = 0;
		// A 31-based fold in field order with nulls as 0; if only name is set with hash h the
		// result is h.
		result = 31 * result + (noteMediaID != null ? noteMediaID.hashCode() : 0);
		result = 31 * result + (type != null ? type.hashCode() : 0);
		result = 31 * result + (guid != null ? guid.hashCode() : 0);
		result = 31 * result + (fileUrl != null ? fileUrl.hashCode() : 0);
		result = 31 * result + (thumbUrl != null ? thumbUrl.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ClinicalNoteMedia(noteMediaID=" + noteMediaID + ", type=" + type + ", guid=" + guid + ", fileUrl=" + fileUrl + ", thumbUrl=" + thumbUrl + ", name=" + name + ")";
	}
}
