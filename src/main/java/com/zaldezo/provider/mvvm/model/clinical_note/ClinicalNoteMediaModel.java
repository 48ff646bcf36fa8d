/*
 * Bundles one note entry's type, its ClinicalNoteMedia or ClinicalNoteMedication, text content,
 * bolts upload and create tasks, URLs and a Bitmap. Type and both records can be replaced through
 * setters, while content is fixed at construction. equals, hashCode and toString cover all nine
 * fields in declaration order.
 */
package com.zaldezo.provider.mvvm.model.clinical_note;

import android.graphics.Bitmap;

import bolts.Task;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteMediaModel {

	private String				type;
	private ClinicalNoteMedia		clinicalNoteMedia;
	private ClinicalNoteMedication		clinicalNoteMedication;
	private final String			content;
	/**
	 * The tasks are typed Void, so they report completion or failure without carrying a result.
	 */
	private Task<Void>			uploadTask;
	private Task<Void>			createTask;
	private String				fileUrl;
	private String				thumbUrl;
	private Bitmap				bitmap;

	public ClinicalNoteMediaModel(String type, ClinicalNoteMedia clinicalNoteMedia, ClinicalNoteMedication clinicalNoteMedication, String content, Task<Void> uploadTask, Task<Void> createTask, String fileUrl, String thumbUrl, Bitmap bitmap) {
		this.type			= type;
		this.clinicalNoteMedia		= clinicalNoteMedia;
		this.clinicalNoteMedication	= clinicalNoteMedication;
		this.content			= content;
		this.uploadTask			= uploadTask;
		this.createTask			= createTask;
		this.fileUrl			= fileUrl;
		this.thumbUrl			= thumbUrl;
		this.bitmap			= bitmap;
	}

	/**
	 * Mask bits map to the parameters in order, from 1 for type up to 256 for bitmap; each set bit
	 * replaces that argument with null, and marker is ignored. Mask 48 (16 + 32), for example,
	 * drops both tasks and keeps the rest.
	 */
	public ClinicalNoteMediaModel(String type, ClinicalNoteMedia clinicalNote, ClinicalNoteMedication clinicalNoteMedication, String content, Task uploadTask, Task createTask, String fileUrl, String thumbUrl, Bitmap bitmap, int mask, DefaultConstructorMarker marker) {
		this((mask & 1) != 0 ? (String) null : type, (mask & 2) != 0 ? (ClinicalNoteMedia) null : clinicalNote, (mask & 4) != 0 ? (ClinicalNoteMedication) null : clinicalNoteMedication, (mask & 8) != 0 ? (String) null : content, (mask & 16) != 0 ? (Task) null : uploadTask, (mask & 32) != 0 ? (Task) null : createTask, (mask & 64) != 0 ? (String) null : fileUrl, (mask & 128) != 0 ? (String) null : thumbUrl, (mask & 256) != 0 ? (Bitmap) null : bitmap);
	}

	public final String getType()									{ return this.type; }

	/**
	 * type, clinicalNoteMedia and clinicalNoteMedication feed hashCode, so changing them while the
	 * model is a HashMap key or HashSet element leaves it filed under its old hash.
	 */
	public final void setType(String type)								{ this.type = type; }

	public final void setClinicalNoteMedia(ClinicalNoteMedia clinicalNote)				{ this.clinicalNoteMedia = clinicalNote; }
	public final ClinicalNoteMedia getClinicalNoteMedia()						{ return this.clinicalNoteMedia; }
	public final void setClinicalNoteMedication(ClinicalNoteMedication clinicalNote)		{ this.clinicalNoteMedication = clinicalNote; }
	public final ClinicalNoteMedication getClinicalNoteMedication()					{ return this.clinicalNoteMedication; }
	/**
	 * Passes 511, the nine low bits, so every field starts null.
	 */
	public ClinicalNoteMediaModel() {
		this(null, null, null, null, null, null, null, null, null, 511, null);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof ClinicalNoteMediaModel)) return false;
		ClinicalNoteMediaModel that = (ClinicalNoteMediaModel) other;
		// The tasks and the bitmap take part through their own equals, so two models with the same
		// media but different task or bitmap objects match only if those objects report equal.
		return Intrinsics.areEqual(this.type, that.type)
		       && Intrinsics.areEqual(this.clinicalNoteMedia, that.clinicalNoteMedia)
		       && Intrinsics.areEqual(this.clinicalNoteMedication, that.clinicalNoteMedication)
		       && Intrinsics.areEqual(this.content, that.content)
		       && Intrinsics.areEqual(this.uploadTask, that.uploadTask)
		       && Intrinsics.areEqual(this.createTask, that.createTask)
		       && Intrinsics.areEqual(this.fileUrl, that.fileUrl)
		       && Intrinsics.areEqual(this.thumbUrl, that.thumbUrl)
		       && Intrinsics.areEqual(this.bitmap, that.bitmap);
	}

	@Override
	public int hashCode() {
		int result = 0;
		// Uses the same nine fields as equals in the same order, each folded as 31 * result + hash
		// with null as 0, which keeps equal models on equal hashes.
		result = 31 * result + (type != null ? type.hashCode() : 0);
		result = 31 * result + (clinicalNoteMedia != null ? clinicalNoteMedia.hashCode() : 0);
		result = 31 * result + (clinicalNoteMedication != null ? clinicalNoteMedication.hashCode() : 0);
		result = 31 * result + (content != null ? content.hashCode() : 0);
		result = 31 * result + (uploadTask != null ? uploadTask.hashCode() : 0);
		result = 31 * result + (createTask != null ? createTask.hashCode() : 0);
		result = 31 * result + (fileUrl != null ? fileUrl.hashCode() : 0);
		result = 31 * result + (thumbUrl != null ? thumbUrl.hashCode() : 0);
		result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "ClinicalNoteMediaModel(type=" + type + ", clinicalNoteMedia=" + clinicalNoteMedia + ", clinicalNoteMedication=" + clinicalNoteMedication + ", content=" + content + ", uploadTask=" + uploadTask + ", createTask=" + createTask + ", fileUrl=" + fileUrl + ", thumbUrl=" + thumbUrl + ", bitmap=" + bitmap + ")";
	}
}
