package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.detail

/** The tablet's note detail: the same read-only screen, opened in the tablet's content pane. */
class ClinicalNoteDetailFragment2 : com.zaldezo.provider.mvvm.ui.clinical_note.detail.ClinicalNoteDetailFragment2()
