/*
 * Binds a list of UserChatRequestItemResponse entries into rows that show the patient's name, the
 * request text (or a photo notice when the text is empty), a relative timestamp and either an
 * avatar image or initials. RecyclerView calls onCreateViewHolder and onBindViewHolder, which
 * forward to inflateViewHolder and bindViewHolder, and every row uses the same layout and view
 * type. The date formatters are fields shared by all binds. The constructor switches
 * serverDateFormat to UTC so server strings are read as UTC, while the display formatters use the
 * device time zone. A click on a row goes to the adapter's listener with the holder's current
 * adapter position.
 */
package com.zaldezo.provider.widget.adapter.conversation;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.UserChatRequestItemResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.ProviderUtilBase;
import com.zaldezo.provider.util.ViewClickHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ChatRequestAdapter extends HolderCacheAdapter {
    /**
     * Short numeric date for requests older than yesterday. Day-first or month-first is chosen
     * once, when the adapter is created, from the application's locale setting.
     */
    final DateFormat dateFormat = new SimpleDateFormat(DateFormats.isDayFirstLocale(ProviderApplication.getInstance()) ?
            "dd/MM/yy" : "MM/dd/yy", Locale.getDefault());
    /**
     * Clock-time pattern from DateFormats, used for requests created today. Like dateFormat, it
     * formats in the device's default time zone.
     */
    final DateFormat timeFormat = new SimpleDateFormat(DateFormats.timePattern.toPattern(), Locale.getDefault());
    /**
     * Reads the server's dateCreated strings. Locale.US keeps parsing independent of the device
     * language, and the constructor sets this formatter's zone to UTC.
     */
    final DateFormat serverDateFormat = new SimpleDateFormat(DateFormats.dateTimeFormat.toPattern(), Locale.US);
    /**
     * Same pattern as serverDateFormat but left in the device's default zone. bindViewHolder
     * passes each parsed instant through it before the day checks.
     */
    final DateFormat normalizedDateFormat = new SimpleDateFormat(DateFormats.dateTimeFormat.toPattern(), Locale.US);
    /**
     * The constructor stores the caller's list by reference, so later changes to that list are
     * seen here once RecyclerView is notified.
     */
    private List<UserChatRequestItemResponse> requests = new ArrayList<>();
    private long currentUserId = UserPreferences.INSTANCE.getUserId();
    private BaseScreenFragment fragment;

    public ChatRequestAdapter(BaseScreenFragment fragment, List<UserChatRequestItemResponse> requests) {
        this.requests = requests;
        this.fragment = fragment;
        // This must run before any bind, because this one formatter is shared by every row.
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public RequestViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_list_request_conversation, parent, false);
        return new RequestViewHolder(view);
    }

    /**
     * Fills one row on a holder that RecyclerView may have reused, so typefaces, colours, the
     * new-message flag and avatar visibility are set on every call. Positions outside the list
     * return without touching the holder.
     */
    public void bindViewHolder(RequestViewHolder viewHolder, final int position) {
        if (position < 0 || position >= requests.size()) return;

        UserChatRequestItemResponse userChatRequestItemResponse = requests.get(position);


        String titleUser = userChatRequestItemResponse.getPatientName();
        viewHolder.nameView.setText(titleUser);

        // Clears any bold style left on a reused row, since request rows always use the normal
        // weight.
        viewHolder.timeView.setTypeface(viewHolder.timeView.getTypeface(), Typeface.NORMAL);
        viewHolder.nameView.setTypeface(viewHolder.nameView.getTypeface(),Typeface.NORMAL);
        viewHolder.messageView.setTypeface(viewHolder.messageView.getTypeface(),Typeface.NORMAL);

        // Request rows always use these two colours and keep the new-message flag hidden. They are
        // still set on each bind because the holder's views may carry another row's styling.
        viewHolder.timeView.setTextColor(ViewClickHelper.getColor(fragment.getContext(),R.color.purple_light));
        viewHolder.messageView.setTextColor(ViewClickHelper.getColor(fragment.getContext(),R.color.greyish_brown_two));
        viewHolder.newMessageFlag.setVisibility(View.INVISIBLE);

        // Empty or null request text is shown as a photo notice that uses the patient's first
        // name.
        if (TextUtils.isEmpty(userChatRequestItemResponse.getPatientChatRequest())) {
            viewHolder.messageView.setText(fragment.getString(R.string.photo_from_other, userChatRequestItemResponse.getPatientFirstName()));
        } else {
            viewHolder.messageView.setText(userChatRequestItemResponse.getPatientChatRequest());
        }


        // Any failure here, such as a null or unparsable dateCreated, is caught and leaves the
        // time text blank instead of breaking the bind.
        try {
            // parse server time
            Date serverDate = serverDateFormat.parse(userChatRequestItemResponse.getDateCreated());

            // UTC to Local Date
            String strUTCDateToLocalDate = normalizedDateFormat.format(serverDate);
            // localDate is the same instant read back through the device-zone formatter, cut to
            // the pattern's precision. The today and yesterday checks use it, while the displayed
            // text formats serverDate.
            Date localDate = normalizedDateFormat.parse(strUTCDateToLocalDate);
            // A request from earlier today shows only its clock time, one from the previous
            // calendar day shows the yesterday string, and anything older shows dateFormat.
            if (DateFormats.isSameDay(new Date(), localDate)) {
                viewHolder.timeView.setText(timeFormat.format(serverDate));
            } else if (DateFormats.isYesterday(localDate)) {
                viewHolder.timeView.setText(R.string.format_yesterday);
            } else {
                viewHolder.timeView.setText(dateFormat.format(serverDate));
            }
        } catch (Throwable e) {
            viewHolder.timeView.setText("");
            e.printStackTrace();
        }

        // A blank image URL switches the row to initials built from the first and last name.
        // Otherwise the image view is shown and the initials are hidden.
        if (ProviderUtilBase.isBlank(userChatRequestItemResponse.getPatientImageURL())) {
            viewHolder.avatarImage.setVisibility(View.GONE);
            viewHolder.avatarInitialsView.setVisibility(View.VISIBLE);
            viewHolder.avatarInitialsView.setText(ProviderUtilBase.initials(userChatRequestItemResponse.getPatientFirstName(), userChatRequestItemResponse.getPatientLastName()));
        } else {
            viewHolder.avatarImage.setVisibility(View.VISIBLE);
            viewHolder.avatarInitialsView.setVisibility(View.GONE);
            String imageUrl = DeviceUtils.INSTANCE.stripQuery(userChatRequestItemResponse.getPatientImageURL());
            // The holder remembers the query-stripped URL it last loaded, so rebinding the same
            // image, even with a different query string, skips a new Glide request. Glide is still
            // given the full URL with its query.
            if (!viewHolder.imageUrl.equals(imageUrl)) {
                viewHolder.imageUrl = imageUrl;
                Glide.with(viewHolder.avatarImage.getContext())
                        .load(userChatRequestItemResponse.getPatientImageURL())
                        .into(viewHolder.avatarImage);
            }
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RequestViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    /**
     * Inner, non-static class, so its click handler can reach the adapter's listener. It looks up
     * the row's child views once, when the holder is created.
     */
    class RequestViewHolder extends BindableViewHolder {
        public TextView nameView, avatarInitialsView, timeView, messageView;
        public ImageView avatarImage;
        public String imageUrl = "";
        public View itemView;
        public View newMessageFlag;

        public RequestViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            avatarInitialsView = (TextView) itemView.findViewById(R.id.tv_avatar);
            timeView = (TextView) itemView.findViewById(R.id.tv_last_message_time);
            messageView = (TextView) itemView.findViewById(R.id.tv_last_message_text);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_patient_avatar);
            newMessageFlag = itemView.findViewById(R.id.flag_new_msg);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // uses the adapter's listener, not the holder's
                    if (ChatRequestAdapter.this.listener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION if the row was
                        // removed before the click. That value reaches the listener unchecked.
                        ChatRequestAdapter.this.listener.onItemClick(RequestViewHolder.this, v, getAdapterPosition(), false);
                    }
                }
            });
        }
    }
}
