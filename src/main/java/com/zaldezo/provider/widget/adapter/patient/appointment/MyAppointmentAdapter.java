/*
 * Shows a list of appointments in which section headers and appointment rows are mixed, the kind
 * chosen from each item's current status string. Headers show a fixed upcoming or past title. Rows
 * show patient name, type icon, time and avatar, and are registered with the inherited item
 * manager by position. Upcoming rows allow a right swipe and past rows do not. A click on the
 * cancel button or on a closed row turns swiping off and then reports the holder, view and
 * position to the inherited listener.
 */
package com.zaldezo.provider.widget.adapter.patient.appointment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.appointment.Appointment;
import com.zaldezo.provider.util.DateFormats;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyAppointmentAdapter extends HolderCacheAdapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Held by reference and read directly by the count and bind methods, so a caller that changes
     * it must notify the adapter.
     */
    private List<Appointment> appointments;

    public MyAppointmentAdapter(Context context, List<Appointment> appointments) {
        this.context = context;
        this.appointments = appointments;
    }

    /**
     * Clears tvTime when the client time is empty, so a recycled view never keeps its old
     * text. Otherwise the text is "<day pattern> | <time pattern>", both built from the same
     * parsed millis.
     */
    public static void setAppointmentTime(Context context, Appointment appointment, TextView tvTime) {
        if (!TextUtils.isEmpty(appointment.getApptTimeClient())) {
            // A fixed pattern and locale mean parsing does not depend on the device's locale
            // settings.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            long millis = DateUtils.parseMillis(appointment.getApptTimeClient(), sdf);
            tvTime.setText(DateUtils.formatMillis(millis, DateFormats.weekDayMonthDay) + " | " +
                    DateUtils.formatMillis(millis, DateFormats.timePattern));
        } else {
            tvTime.setText("");
        }
    }

    // View types: 3 upcoming header, 4 upcoming, 5 past header, 6 past
    @Override
    public int getItemViewType(int position) {
        // The constant sits on the left of equals, so a null status matches nothing and falls
        // through to type 6.
        String status = appointments.get(position).getCurrentStatus();
        if ("UPCOMING_HEADER".equals(status)) {
            return 3;
        } else if ("UPCOMING".equals(status)) {
            return 4;
        } else if ("PAST_HEADER".equals(status)) {
            return 5;
        } else if ("PAST".equals(status)) {
        }
        // Any status other than the three header or upcoming ones, including "PAST", an unknown
        // value or null, becomes type 6.
        return 6;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 4 and 6 share the row layout and types 3 and 5 share the header layout; any other
        // type also gets a row.
        if (viewType == 4 || viewType == 6) {
            View view = inflater.inflate(R.layout.adapter_item_list_appointment_past_v2, parent, false);
            return new ViewHolderPast(view);
        } else if (viewType == 3 || viewType == 5) {
            View view = inflater.inflate(R.layout.adapter_item_list_appointment_header_v2, parent, false);
            return new HeaderViewHolder(view);
        }
        View v = inflater.inflate(R.layout.adapter_item_list_appointment_past_v2, parent, false);
        return new ViewHolderPast(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Appointment appointment = appointments.get(position);
        // The holder's view type is the one it was created with, which keeps the casts below
        // consistent with onCreateViewHolder.
        int type = holder.getItemViewType();
        if (type == 3 || type == 5) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            if (type == 3) {
                headerViewHolder.headerText.setText(R.string.frag_appointment_list_upcoming_appointment);
            } else {
                headerViewHolder.headerText.setText(R.string.frag_appointment_list_past_appointment);
            }
        } else if (type == 6) {
            ViewHolderPast viewHolderPast = (ViewHolderPast) holder;
            // Id and position are stored on the holder before the row is bound to its appointment.
            viewHolderPast.itemId = getItemId(position);
            viewHolderPast.position = position;
            viewHolderPast.tvName.setText(appointment.getPatientDisplayName());
            setTypeIcon(appointment, viewHolderPast.ivAppointmentType);
            setAppointmentTime(context, appointment, viewHolderPast.tvAppointmentTime);
            setAvatar(appointment, viewHolderPast.ivAvatar);
            // This setting is the only difference between the past and upcoming branches: past
            // rows cannot be swiped right.
            viewHolderPast.swipeLayout.setRightSwipeEnabled(false);
            mItemManger.bindView(holder.itemView, position);
        } else if (type == 4) {
            ViewHolderPast viewHolderPast = (ViewHolderPast) holder;
            viewHolderPast.itemId = getItemId(position);
            viewHolderPast.position = position;
            viewHolderPast.tvName.setText(appointment.getPatientDisplayName());
            setTypeIcon(appointment, viewHolderPast.ivAppointmentType);
            setAppointmentTime(context, appointment, viewHolderPast.tvAppointmentTime);
            setAvatar(appointment, viewHolderPast.ivAvatar);
            viewHolderPast.swipeLayout.setRightSwipeEnabled(true);
            mItemManger.bindView(holder.itemView, position);
        }
    }

    private void setTypeIcon(Appointment appointment, ImageView ivAppointmentType) {
        // Compared ignoring case; any other value, null included, gets the home-visit icon.
        if ("TELEMEDICINE".equalsIgnoreCase(appointment.getApptType())) {
            ivAppointmentType.setImageResource(R.drawable.ic_telemed_icon);
        } else {
            ivAppointmentType.setImageResource(R.drawable.ic_home_visit_icon);
        }
    }

    private void setAvatar(Appointment appointment, ImageView ivAvatar) {
        // An empty URL shows the default avatar. Otherwise Glide loads the image into the view,
        // and the new request takes the place of any earlier one on that view.
        if (StringUtils.isEmpty(appointment.getPatientImageURL())) {
            ivAvatar.setImageResource(R.drawable.ic_avatar_default);
        } else {
            Glide.with(ivAvatar.getContext()).load(appointment.getPatientImageURL()).into(ivAvatar);
        }
    }

    @Override
    public int getItemCount() {
        return appointments.size();
    }

    class ViewHolderPast extends BindableViewHolder implements View.OnClickListener {
        int position;
        long itemId;
        @BindView(R.id.tv_name)
        android.widget.TextView tvName;
        @BindView(R.id.iv_appointment_type)
        android.widget.ImageView ivAppointmentType;
        @BindView(R.id.tv_appointment_time)
        android.widget.TextView tvAppointmentTime;
        @BindView(R.id.btn_cancel)
        View cancelBtn;
        @BindView(R.id.iv_avatar)
        android.widget.ImageView ivAvatar;
        /**
         * Taken from the row's root view, so the row layout's root must be a SwipeLayout or the
         * constructor's cast throws.
         */
        SwipeLayout swipeLayout;

        @Override
        @OnClick(R.id.btn_cancel)
        public void onClick(View v) {
            // With no listener set, the click is dropped. Swiping is turned off before the
            // listener runs, and the position passed is the layout position.
            if (null != MyAppointmentAdapter.this.listener) {
                setSwipeEnabled(false);
                MyAppointmentAdapter.this.listener.onItemClick(ViewHolderPast.this, v, getLayoutPosition(), false);
            }
        }

        public ViewHolderPast(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view;
            // ButterKnife fills the @BindView fields and hooks the cancel button to onClick.
            ButterKnife.bind(this, view);
            swipeLayout.setOnItemClickListener(new SwipeLayout.OnItemClickListener() {
                @Override
                public void onItemClick(SwipeLayout sView, boolean left) {
                    // A tap is forwarded only while the row is closed, so tapping an open row does
                    // not report a click; this path passes the adapter position.
                    if (sView.getOpenStatus() == SwipeLayout.Status.Close && null != MyAppointmentAdapter.this.listener) {
                        setSwipeEnabled(false);
                        MyAppointmentAdapter.this.listener.onItemClick(ViewHolderPast.this, sView, getAdapterPosition(), false);
                    }
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
    TextView headerText;

    HeaderViewHolder(View item) {
        super(item);
        headerText = item.findViewById(R.id.tvHeader);
    }
}

    /**
     * Forwards to the inherited item manager; both click paths call it with false before notifying
     * the listener.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        mItemManger.setSwipeEnabled(swipeEnabled);
    }

    @Override
    public int getSwipeLayoutResourceId(int pos) {
        return R.id.swipe;
    }
}
