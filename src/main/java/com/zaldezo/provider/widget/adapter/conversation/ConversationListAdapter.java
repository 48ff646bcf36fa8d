/*
 * Binds conversation summaries into list rows that show the other participant's name, the last
 * message with a sender-aware or photo variant, a relative timestamp, an unread marker and an
 * avatar or initials. RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward to
 * inflateViewHolder and bindViewHolder, and every row uses one layout. Order matters inside
 * bindViewHolder. The name, message and time texts are set first, and only then is each one
 * rebuilt as a bold or regular span, depending on whether the current user has seen the last
 * message. The date formatters, the current user id and the two fonts are set up once, in the
 * field initialisers and the constructor.
 */
package com.zaldezo.provider.widget.adapter.conversation;

import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.ProviderApplication;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.mvvm.utils.NameFormatter;
import com.zaldezo.provider.util.CommonUtils;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.TextFormatUtils;
import com.zaldezo.provider.util.ViewClickHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ConversationListAdapter extends HolderCacheAdapter {
    /**
     * Long date for messages older than yesterday. Day-first or month-first is chosen once from
     * the application's locale setting.
     */
    final DateFormat dateFormat = new SimpleDateFormat(DateFormats.isDayFirstLocale(ProviderApplication.getInstance()) ?
            "dd, MMM, yyyy" : "MMM, dd, yyyy", Locale.getDefault());
    final DateFormat timeFormat = new SimpleDateFormat(DateFormats.timePattern.toPattern(), Locale.getDefault());
    /**
     * Parses server timestamps as UTC, with the zone set in the constructor, and Locale.US keeps
     * parsing independent of the device language. The read check also uses it to parse the
     * participant's seen-to time.
     */
    final DateFormat serverDateFormat = new SimpleDateFormat(DateFormats.dateTimeFormat.toPattern(), Locale.US);
    /**
     * Device-zone copy of the server pattern. It is used only to read the message instant back for
     * the today and yesterday checks.
     */
    final DateFormat normalizedDateFormat = new SimpleDateFormat(DateFormats.dateTimeFormat.toPattern(), Locale.US);
    private List<ConversationListResponse.Conversation> conversations = new ArrayList<>();
    /**
     * Read once, when the adapter is built. It decides which related user is "me", whether the
     * last message was mine, and whether unread styling can apply.
     */
    private long currentUserId = UserPreferences.INSTANCE.getUserId();
    private BaseScreenFragment fragment;
    /**
     * Loaded once in the constructor and reused on every bind to style the name, message and time
     * spans.
     */
    Typeface  boldTypeface, regularTypeface;

    public ConversationListAdapter(BaseScreenFragment fragment, List<ConversationListResponse.Conversation> conversations) {
        this.conversations = conversations;
        this.fragment = fragment;
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Fonts come from the fragment's context at construction time and are not reloaded later.
        boldTypeface =  ResourcesCompat.getFont(fragment.getContext(), R.font.avenir_next_bold);
        regularTypeface = ResourcesCompat.getFont(fragment.getContext(), R.font.avenir_next_regular);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public ConversationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_list_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    /**
     * Fills one row on a holder that may be reused. Both the unread and the read branch set
     * colours, spans and the new-message flag, so a reused holder does not keep the previous row's
     * styling. Out-of-range positions return unchanged.
     */
    public void bindViewHolder(ConversationViewHolder viewHolder, final int position) {
        if (position < 0 || position >= conversations.size()) return;

        ConversationListResponse.Conversation conversationResponse = conversations.get(position);
        // Hands the adapter's listener to the holder on every bind, so the static holder's click
        // handler sees the current listener.
        viewHolder.setListener(listener);
        List<ConversationListResponse.RelatedUser> users = conversationResponse.getRelatedUsers();
        // With no related users, the row is blanked and the method returns early, so a reused
        // holder shows no leftover name, text or image.
        if (users.isEmpty()) {
            Log.e("error", "may be server error, i don't known why :(");
            viewHolder.nameView.setText("");
            viewHolder.messageView.setText("");
            viewHolder.timeView.setText("");
            viewHolder.avatarInitialsView.setText("");
            viewHolder.avatarImage.setVisibility(View.GONE);
            viewHolder.newMessageFlag.setVisibility(View.INVISIBLE);
            return;
        }

        // Only the first two related users are looked at. With users [A, B] and current user B, me
        // is B and the other is A. With current user A, me is A and the other is B.
        ConversationListResponse.RelatedUser compactParticipant = users.get(0);
        ConversationListResponse.RelatedUser myParticipant = null;
        if (users.size() >= 2) {
            if (currentUserId == compactParticipant.getUserID()) {
                myParticipant = users.get(0);
                compactParticipant = users.get(1);
            } else {
                myParticipant = users.get(1);
            }
        } else {
            // With a single related user, that user is treated as me, and the other side becomes a
            // new participant with user id 0, a fixed first name and an empty last name.
            myParticipant = users.get(0);
            compactParticipant = new ConversationListResponse.RelatedUser();
            compactParticipant.setUserID(0L);
            compactParticipant.setFirstName("ZaldeZo");
            compactParticipant.setLastName("");
        }

        String titleUser = NameFormatter.INSTANCE.formatName("", "", compactParticipant.getFirstName(), compactParticipant.getLastName());
        // The role check ignores case, and physicians get their formatted name wrapped in the
        // doctor-prefix string.
        if ("PHYSICIAN".equalsIgnoreCase(compactParticipant.getRoleType())) {
            viewHolder.nameView.setText(fragment.getString(R.string.prefix_doctor, titleUser));
        } else {
            viewHolder.nameView.setText(titleUser);
        }
        if (currentUserId == conversationResponse.getLastUserID()) {
            if (!TextFormatUtils.isBlank(conversationResponse.getLastMessage())) {
                viewHolder.messageView.setText(fragment.getString(R.string.msg_from_me, conversationResponse.getLastMessage()));
            } else {
                viewHolder.messageView.setText(R.string.photo_from_me);
            }
        } else {
            if (!TextFormatUtils.isBlank(conversationResponse.getLastMessage())) {
                viewHolder.messageView.setText(conversationResponse.getLastMessage());
            } else {
                viewHolder.messageView.setText(fragment.getString(R.string.photo_from_other, compactParticipant.getFirstName()));
            }
        }

        // A null or unparsable lastMessageTimeUTC is caught and leaves the time blank. The read
        // check below parses the same value again and falls back to read if that fails.
        try {
            // server time to UTC
            Date serverDate = serverDateFormat.parse(conversationResponse.getLastMessageTimeUTC());

            // UTC to Local Date
            String strUTCDateToLocalDate = normalizedDateFormat.format(serverDate);
            Date localDate = normalizedDateFormat.parse(strUTCDateToLocalDate);
            // The day checks use localDate, and the text formats serverDate in the device zone:
            // the clock time for today, the yesterday string, or dateFormat for older messages.
            if (DateFormats.isSameDay(new Date(), localDate)) {
                viewHolder.timeView.setText(timeFormat.format(serverDate));
            } else if (DateFormats.isYesterday(localDate)) {
                viewHolder.timeView.setText(R.string.format_yesterday);
            } else {
                viewHolder.timeView.setText(dateFormat.format(serverDate));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            viewHolder.timeView.setText("");
        }

        boolean isRead = true;
        if (currentUserId != conversationResponse.getLastUserID()) {
            try {
                // server time to UTC
                Date serverDate = serverDateFormat.parse(conversationResponse.getLastMessageTimeUTC());

                String strLastReadTime = myParticipant.getTimeSeenTo();
                // Without a seen-to time, the value DateFormats.getStartOfDay gives for the
                // message time is used as the last-read point.
                Date lastReadTime = TextFormatUtils.isBlank(strLastReadTime) ? DateFormats.getStartOfDay(serverDate) :
                        serverDateFormat.parse(strLastReadTime);

                // A seen-to time equal to the message time counts as read. With a message at
                // 10:00:05 UTC and a seen-to time of 10:00:00, before() is true, so isRead becomes
                // false and the row is styled unread.
                isRead = !lastReadTime.before(serverDate);
                if (!isRead) {
                    viewHolder.timeView.setTextColor(ViewClickHelper.getColor(fragment.getContext(),R.color.purple_light));
                    viewHolder.messageView.setTextColor(ViewClickHelper.getColor(fragment.getContext(),R.color.greyish_brown_two));

                    // Each text is rebuilt from its plain string, which drops earlier spans and
                    // applies the bold font. That is why all three texts must already hold their
                    // final content at this point.
                    viewHolder.timeView.setText(CommonUtils.toHtmlSpanned(viewHolder.timeView.getText().toString(),Boolean.valueOf(true),boldTypeface), TextView.BufferType.SPANNABLE);
                    viewHolder.nameView.setText(CommonUtils.toHtmlSpanned(viewHolder.nameView.getText().toString(),Boolean.valueOf(true),boldTypeface), TextView.BufferType.SPANNABLE);
                    viewHolder.messageView.setText(CommonUtils.toHtmlSpanned(viewHolder.messageView.getText().toString(),Boolean.valueOf(true),boldTypeface), TextView.BufferType.SPANNABLE);
                    viewHolder.newMessageFlag.setVisibility(View.VISIBLE);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                isRead = true;
            }
        }

        // Read rows, including every row whose last message is mine, get gray text, regular-weight
        // spans and a hidden new-message flag.
        if(isRead){
            viewHolder.timeView.setTextColor(ViewClickHelper.getColor(fragment.getContext(),R.color.gray));
            viewHolder.messageView.setTextColor(ViewClickHelper.getColor(fragment.getContext(),R.color.gray));

            viewHolder.timeView.setText(CommonUtils.toHtmlSpanned(viewHolder.timeView.getText().toString(),Boolean.valueOf(true),regularTypeface), TextView.BufferType.SPANNABLE);
            viewHolder.nameView.setText(CommonUtils.toHtmlSpanned(viewHolder.nameView.getText().toString(),Boolean.valueOf(true),regularTypeface), TextView.BufferType.SPANNABLE);
            viewHolder.messageView.setText(CommonUtils.toHtmlSpanned(viewHolder.messageView.getText().toString(),Boolean.valueOf(true),regularTypeface), TextView.BufferType.SPANNABLE);
            viewHolder.newMessageFlag.setVisibility(View.INVISIBLE);
        }


        // A blank URL shows initials from the first and last name. Otherwise the image is loaded,
        // with the default avatar drawable as the placeholder.
        if (TextFormatUtils.isBlank(compactParticipant.getImageURL())) {
            viewHolder.avatarImage.setVisibility(View.GONE);
            viewHolder.avatarInitialsView.setVisibility(View.VISIBLE);
            viewHolder.avatarInitialsView.setText(TextFormatUtils.initials(compactParticipant.getFirstName(), compactParticipant.getLastName()));
        } else {
            viewHolder.avatarImage.setVisibility(View.VISIBLE);
            viewHolder.avatarInitialsView.setVisibility(View.GONE);
            String imageUrl = DeviceUtils.INSTANCE.stripQuery(compactParticipant.getImageURL());
            // Glide is skipped when the holder already shows the same query-stripped URL, so a URL
            // whose only change is its query string does not reload. The full URL is what Glide
            // loads.
            if (!viewHolder.imageUrl.equals(imageUrl)) {
                viewHolder.imageUrl = imageUrl;
                Glide.with(viewHolder.avatarImage.getContext())
                        .load(compactParticipant.getImageURL())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_avatar_default))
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
        return conversations.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ConversationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    /**
     * Static nested class, so it keeps no reference to the adapter instance. It looks up the row's
     * child views once, at creation.
     */
    static class ConversationViewHolder extends BindableViewHolder {
        public TextView nameView, avatarInitialsView, timeView, messageView;
        public ImageView avatarImage;
        public String imageUrl = "";
        public View itemView;
        public View newMessageFlag;
        public ConversationViewHolder(View itemView) {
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
                    if (listener != null) {
                        // getAdapterPosition may be RecyclerView.NO_POSITION for a row that is
                        // being removed. It reaches the listener unchecked.
                        listener.onItemClick(ConversationViewHolder.this, v, getAdapterPosition(), false);
                    }
                }
            });
        }
    }
}
