package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote

import android.util.Log
import java.util.Calendar
import kotlin.jvm.internal.Ref

// Logs the milliseconds elapsed since the captured start time
internal class TimingLogRunnable(private val start: Ref.LongRef) : Runnable {
    override fun run() {
        // start.element is read at run time, so changes made to the shared start before this runs
        // are included.
        Log.d("devtest", (Calendar.getInstance().timeInMillis - start.element).toString())
    }
}
