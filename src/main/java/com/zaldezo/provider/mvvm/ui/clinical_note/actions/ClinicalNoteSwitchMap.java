/*
 * Declares an empty final class with no fields, methods or nested types.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.actions;

/**
 * Being final, it cannot be subclassed, and its implicit public no-argument constructor is its
 * only member.
 */
public final class ClinicalNoteSwitchMap {
}
