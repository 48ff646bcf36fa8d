/*
 * Connects MyPracticesFragment to its layout. The constructor assigns the refresh layout and the
 * list, and sends clicks on the invitation button to onClickInvitation. unbind clears both and
 * removes that listener.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class MyPracticesFragment_ViewBinding implements Unbinder {

    private MyPracticesFragment target;

    private View invitationView;

    public MyPracticesFragment_ViewBinding(final MyPracticesFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.practicesRecycler = Utils.findRequiredViewAsType(source, R.id.list_practices, "field 'practicesRecycler'", RecyclerView.class);
        invitationView = Utils.findRequiredView(source, R.id.btn_have_invitation, "method 'onClickInvitation'");
        // DebouncingOnClickListener drops further clicks that arrive before the next frame, so a
        // double tap opens the invitation screen only once.
        invitationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInvitation();
            }
        });
    }

    @Override
    public void unbind() {
        MyPracticesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.practicesRecycler = null;

        // The listener is removed so the button no longer references the fragment after unbinding.
        invitationView.setOnClickListener(null);
        invitationView = null;
    }
}
