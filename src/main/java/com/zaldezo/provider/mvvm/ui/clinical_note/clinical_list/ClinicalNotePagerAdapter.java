package com.zaldezo.provider.mvvm.ui.clinical_note.clinical_list;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldezo.provider.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Two fixed pages, all notes and my notes, both built from the same arguments.
 */
public final class ClinicalNotePagerAdapter extends FragmentStatePagerAdapter {
    public static final Companion Companion = new Companion(null);
    private final Bundle args;
    private final Context context;
    private AllClinicalNoteFragment allNotesFragment;
    private MyNotesFragment myNotesFragment;

    // Number of pages.
    @Override
    public int getCount() {
        return 2;
    }

    // Fragment shown on the given page.
    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 gives the all-notes page, matching the default title in getPageTitle().
        switch (position) {
            case 0:
                return this.allNotesFragment;
            case 1:
                return this.myNotesFragment;
            default:
                return this.allNotesFragment;
        }
    }

    // Tab title of the given page.
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return this.context.getString(R.string.clinical_note_list_all_notes);
            case 1:
                return this.context.getString(R.string.clinical_note_list_my_notes);
            default:
                return this.context.getString(R.string.clinical_note_list_all_notes);
        }
    }

    public final void refreshFragments() {
        // Refreshes both pages, whichever one is showing.
        this.myNotesFragment.refresh();
        this.allNotesFragment.refresh();
    }

    public ClinicalNotePagerAdapter(Context context, FragmentManager fm, Bundle args) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fm, "fm");
        this.context = context;
        this.args = args;
        // Both fragments are created once here and returned on every call to getItem(), so
        // refreshFragments reaches the instances this adapter hands out.
        this.allNotesFragment = AllClinicalNoteFragment.Companion.newInstance(this.args);
        this.myNotesFragment = MyNotesFragment.Companion.newInstance(this.args);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
