/*
 * Binds a chat thread to a RecyclerView, picking one of four row layouts by sender and by whether
 * a message is image-only, then filling in time headers, sender names, avatars, bodies and read or
 * sent receipts. Grouping is derived from neighbours: computeDisplayState compares each message
 * with the ones before and after through MessageGroupType and keeps the result in a cache keyed by
 * message id, also writing into the neighbours' entries. All message and seen times are parsed by
 * one static formatter that the constructor switches to UTC, so an adapter must exist before that
 * formatter is relied on. Receipts come from the other user's seen time and from the placeholder
 * id carried by unsent messages.
 */
package com.zaldezo.provider.widget.adapter.conversation;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.GlideException;
import com.zaldezo.base.util.ViewUtils;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.base.widget.recycler.HolderCacheAdapter;
import com.zaldezo.base.entity.response.message.ConversationListResponse;
import com.zaldezo.base.entity.response.message.ConversationMessageListResponse;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.ProviderUtilBase;
import com.zaldezo.provider.util.TextFormatUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ConversationAdapter extends HolderCacheAdapter  {

    /**
     * Shared by every adapter and by MessageGroupType; it uses the app's date-time pattern with US
     * locale, and its time zone is set to UTC only in the constructor.
     */
    public static final DateFormat utcDateFormat;

    static {
        utcDateFormat = new SimpleDateFormat(DateFormats.dateTimeFormat.toPattern(), Locale.US);
    }

    /**
     * Classifies the gap between two consecutive messages; bindMessage uses it to choose between a
     * time header, no separation, or a cluster spacer.
     */
    private enum MessageGroupType {
        NEW_SENDER,
        LESS_THAN_MINUTE,
        MORE_THAN_MINUTE,
        LESS_THAN_HOUR,
        MORE_THAN_HOUR;

        private static final long MILLIS_HOUR = 60000L * 60L;
        private static final long MILLIS_MINUTE = 60000L;

        public static MessageGroupType fromMessages(ConversationMessageListResponse.ConversationMessage m1, ConversationMessageListResponse.ConversationMessage m2) {
            // A change of sender wins over any time gap, and the times are not parsed in that
            // case.
            if (m1.getUserID() != m2.getUserID()) {
                return NEW_SENDER;
            }

            try {
                Date d1 = utcDateFormat.parse(m1.getUtcTime());
                Date d2 = utcDateFormat.parse(m2.getUtcTime());

                // A null parse result is treated as a tight group.
                if (d1 == null || d2 == null) {
                    return LESS_THAN_MINUTE;
                }

                // The absolute difference makes argument order irrelevant; e.g. 45,000 ms gives
                // LESS_THAN_MINUTE and 90,000 ms gives MORE_THAN_MINUTE.
                long millisDifference = Math.abs(d2.getTime() - d1.getTime());
                if (millisDifference < MILLIS_MINUTE) {
                    return LESS_THAN_MINUTE;
                } else if (millisDifference >= MILLIS_MINUTE && millisDifference < MILLIS_HOUR) {
                    return MORE_THAN_MINUTE;
                } else if (millisDifference <= MILLIS_HOUR) {
                    return LESS_THAN_HOUR;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Also the result when either time string fails to parse.
            return MORE_THAN_HOUR;
        }
    }

    /**
     * The cell sub-views exist only after createMessageViewHolder inflates the text or image cell,
     * which is why lookups are split between the constructor and bindViews.
     */
    static class MessageViewHolder extends BindableViewHolder {

        public TextView senderView;
        public View timeGroupView;
        public TextView timeGroupDayView;
        public TextView timeGroupTimeView;
        public TextView receiptView;
        public TextView avatarTextView;
        public ImageView avatarImageView;
        public ViewGroup cellContainer;
        public TextView cellTextView;
        public TextView triangleView;
        public ImageView cellImageView;
        public ContentLoadingProgressBar cellProgress;
        public Space clusterSpace;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // Only the container is found here so the cell layout can be inflated into it before
            // bindViews runs.
            cellContainer = itemView.findViewById(R.id.cell);
        }

        public void bindViews() {
            // Views missing from the inflated layouts come back null, e.g. cellImageView in a text
            // row; bindMessage reads them only for the matching view type.
            senderView = itemView.findViewById(R.id.sender);
            timeGroupView = itemView.findViewById(R.id.time_group);
            timeGroupDayView = itemView.findViewById(R.id.time_group_day);
            timeGroupTimeView = itemView.findViewById(R.id.time_group_time);
            clusterSpace = itemView.findViewById(R.id.cluster_space);
            receiptView = itemView.findViewById(R.id.receipt);
            avatarTextView = itemView.findViewById(R.id.tv_avatar);
            avatarImageView = itemView.findViewById(R.id.iv_avatar);
            cellTextView = itemView.findViewById(R.id.cell_text);
            triangleView = itemView.findViewById(R.id.triangle_msg);
            cellImageView = itemView.findViewById(R.id.cell_image);
            cellProgress = itemView.findViewById(R.id.cell_progress);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the holder's current adapter position, unlike the listener in
                    // bindMessage, which keeps the position from bind time.
                    if (listener != null) listener.onItemClick(MessageViewHolder.this, view, getAdapterPosition(), false);
                }
            });
        }

    }

    private long currentUserId;
    private List<ConversationMessageListResponse.ConversationMessage> messages = new ArrayList<>();

    private BaseScreenFragment fragment;

    private ConversationListResponse.RelatedUser currentUser;
    private ConversationListResponse.RelatedUser otherUser;
    private final DateFormat localTimeFormat;

    /**
     * Relation of one message to its neighbours; a null group means there is no neighbour on that
     * side or it has not been computed yet.
     */
    private static class MessageDisplayState {
        public MessageGroupType groupBefore;
        public MessageGroupType groupAfter;

        public boolean newDayBefore;
        public boolean newDayAfter;
    }

    /**
     * Keyed by ConversationMessageID. Unsent messages share a placeholder id, so their entries are
     * never read back.
     */
    private final Map<Long, MessageDisplayState> stateCache = new HashMap<>();

    public ConversationAdapter(BaseScreenFragment fragment, List<ConversationMessageListResponse.ConversationMessage> messages, ConversationListResponse.Conversation conversation, ConversationListResponse.RelatedUser currentUser, ConversationListResponse.RelatedUser otherUser) {
        currentUserId = UserPreferences.INSTANCE.getUserId();
        // The list is kept by reference, so a caller that changes it must notify the adapter for
        // counts and positions to stay in step.
        this.messages = messages;
        this.fragment = fragment;

        this.conversation = conversation;

        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // Changes the static formatter shared by every adapter and by MessageGroupType.
        utcDateFormat.setTimeZone(timeZone);

        this.currentUser = currentUser;
        this.otherUser = otherUser;

        // Time-only format in the device locale, used for header times and read receipts.
        localTimeFormat = new SimpleDateFormat(DateFormats.getLocalePattern(fragment.requireContext()), Locale.getDefault());
    }

    @Override
    public int getItemViewType(int position) {
        ConversationMessageListResponse.ConversationMessage msg = messages.get(position);

        // Image-only means blank text with a non-blank thumbnail; a message with both text and an
        // image is shown as text.
        boolean onlyImage = TextFormatUtils.isBlank(msg.getMessageText()) && !TextFormatUtils.isBlank(msg.getAttachmentThumbUrl());

        // Type codes: 1 own text, 2 own image, 3 other text, 4 other image;
        // createMessageViewHolder and bindMessage decode the same numbers.
        if (currentUserId == msg.getUserID()) {
            return onlyImage ? 2 : 1;
        } else {
            return onlyImage ? 4 : 3;
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup container, int viewType ) {
        return createMessageViewHolder(container, viewType);
    }

    public int getSectionIndex( int position ) {
        return 0;
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position ) {
        bindMessage((MessageViewHolder) viewHolder, position);
    }

    private ConversationListResponse.Conversation conversation;

    public MessageViewHolder createMessageViewHolder(ViewGroup container, int viewType) {
        // Types 1 and 2 are the current user's, 1 and 3 carry text; e.g. type 4 gives the
        // other-user row with the image cell.
        boolean myMessage = viewType == 1 || viewType == 2;
        int layoutId = myMessage ? R.layout.adapter_message_item_me : R.layout.adapter_message_item_them;

        MessageViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(layoutId, container, false);
        holder = new MessageViewHolder(view);

        boolean textMessage = viewType == 1 || viewType == 3;


        if (textMessage) {
            int textLayoutId = myMessage ? R.layout.layout_message_item_me_cell_text : R.layout.layout_message_item_their_cell_text;
            inflater.inflate(textLayoutId, holder.cellContainer, true);
        } else {
            int imageLayoutId = myMessage ? R.layout.layout_message_item_me_cell_image : R.layout.layout_message_item_their_cell_image;
            inflater.inflate(imageLayoutId, holder.cellContainer, true);
        }
        // Must come after the cell inflation, since cell_text, cell_image and cell_progress live
        // in the cell layout.
        holder.bindViews();

        return holder;
    }

    public void bindMessage(MessageViewHolder holder, int position) {
        final ConversationMessageListResponse.ConversationMessage msg = messages.get(position);
        // Set on each bind because holders are recycled between positions.
        holder.setListener(listener);
        // Besides returning this message's state, this writes the matching relation into the
        // cached states of both neighbours.
        MessageDisplayState state = computeDisplayState(msg, position);

        // A day-and-time header opens a group: first message, sender change, new local day, or a
        // gap of a minute or more (MORE_THAN_MINUTE or MORE_THAN_HOUR).
        if (state.groupBefore == null || state.groupBefore == MessageGroupType.NEW_SENDER || state.newDayBefore
                || state.groupBefore == MessageGroupType.MORE_THAN_MINUTE || state.groupBefore == MessageGroupType.MORE_THAN_HOUR) {

            Date date = null;
            try {
                date = utcDateFormat.parse(msg.getUtcTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An unparsable time falls back to the current moment so the header still renders.
            if (date == null) {
                date = new Date();
            }
            String dayText = formatDateHeader(holder.cellContainer.getContext(), date);
            holder.timeGroupDayView.setText(dayText);

            String timeText = localTimeFormat.format(date.getTime());
            holder.timeGroupTimeView.setText(" " + timeText);
            holder.timeGroupView.setVisibility(View.VISIBLE);
            holder.clusterSpace.setVisibility(View.GONE);
        } else if (state.groupBefore == MessageGroupType.LESS_THAN_MINUTE) {
            holder.clusterSpace.setVisibility(View.GONE);
            holder.timeGroupView.setVisibility(View.GONE);
        } else if (state.groupBefore == MessageGroupType.LESS_THAN_HOUR) {
            holder.clusterSpace.setVisibility(View.VISIBLE);
            holder.timeGroupView.setVisibility(View.GONE);
        }

        final int holderViewType = holder.getItemViewType();
        // Derived from the holder's own type, so it always matches the layout the row was inflated
        // with.
        boolean myMessage = holderViewType == 1 || holderViewType == 2 || holderViewType == 5;
        boolean textMessage = holderViewType == 1 || holderViewType == 3;
        
        // HIDE/SHOW SENDER NAME (OUR MESSAGES DON'T DISPLAY SENDER NAME)
        if (!myMessage) {
            // The other user's name shows only on the first message of a run from them; for a
            // PHYSICIAN role it goes through the prefix_doctor string.
            if (state.groupBefore == null || state.groupBefore == MessageGroupType.NEW_SENDER) {
                if ("PHYSICIAN".equalsIgnoreCase(otherUser.getRoleType())) {
                    holder.senderView.setText(
                            fragment.getString(R.string.prefix_doctor, otherUser.getFirstName())
                    );
                } else {
                    holder.senderView.setText(otherUser.getFirstName());
                }
                holder.senderView.setVisibility(View.VISIBLE);
            } else {
                holder.senderView.setVisibility(View.GONE);
            }
        }

        // Keeps the bind-time position; shared by the image cell and the avatar views.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onItemClick(holder, view, position, false);
            }
        };

        if (holderViewType != 5) {
            if (textMessage) {
                // Text rows just set the text; image rows show the progress bar until Glide
                // reports the load ready or failed.
                holder.cellTextView.setText(msg.getMessageText());

            } else {
                holder.cellProgress.setVisibility(View.VISIBLE);

                com.bumptech.glide.Glide.with(holder.cellImageView.getContext())
                        .load(msg.getAttachmentThumbUrl())
                        .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.mipmap.ic_launcher))
                        .listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                holder.cellProgress.setVisibility(View.GONE);
                                // Returning false lets Glide go on to update the target itself.
                                return false;
                            }

                            // Called from onResourceReady with the resource cast to a Drawable; it
                            // only hides the progress bar.
                            public boolean handleResourceReady(Drawable drawable, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                holder.cellProgress.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(holder.cellImageView);
                holder.cellImageView.setOnClickListener(clickListener);
            }
        }

        // COMMON CODE FOR ALL MESSAGES
        holder.avatarTextView.setOnClickListener(clickListener);
        // Avatar data comes from the current user for own rows and from the other user otherwise.
        final ConversationListResponse.RelatedUser user = myMessage ? currentUser : otherUser;
        final String imagePath = user.getImageURL();
        final ImageView imageView = holder.avatarImageView;
        // Only the other user's avatar image responds to taps; the own one is disabled, while the
        // initials view gets the listener in both cases.
        if (!myMessage)
            imageView.setOnClickListener(clickListener);
        else
            imageView.setEnabled(false);

        // With no image URL the avatar falls back to initials built from first and last name.
        if (ProviderUtilBase.isEmpty(imagePath)) {
            holder.avatarImageView.setVisibility(View.GONE);
            holder.avatarTextView.setVisibility(View.VISIBLE);
            holder.avatarTextView.setText(TextFormatUtils.initials(
                    myMessage ? currentUser.getFirstName() : otherUser.getFirstName(),
                    myMessage ? currentUser.getLastName() : otherUser.getLastName()));

        } else {
            imageView.setVisibility(View.VISIBLE);
            holder.avatarTextView.setVisibility(View.GONE);

            long userId = myMessage ? currentUser.getUserID() : otherUser.getUserID();

            com.bumptech.glide.Glide.with(imageView.getContext())
                    .load(imagePath)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_avatar_default))
                    .into(imageView);
        }

        // Own messages only: "read at" with a time, else "sent", else hidden; the bold typeface is
        // replaced only when the read text is shown.
        if (myMessage) {
            holder.receiptView.setVisibility(View.VISIBLE);
            holder.receiptView.setTypeface(Typeface.DEFAULT_BOLD);

            if (isMessageRead(position)) {

                Date date;
                try {
                    // The time shown is the other user's seen time, not the message's; if parsing
                    // throws, the current time is used.
                    date = utcDateFormat.parse(otherUser.getTimeSeenTo());
                } catch (Throwable t) {
                    t.printStackTrace();
                    date = new Date();
                }

                holder.receiptView.setTypeface(Typeface.DEFAULT);
                String timeText = localTimeFormat.format(date.getTime());
                ViewUtils.setText(holder.receiptView,
                        fragment.getString(R.string.conversation_message_read_at, timeText)
                );
            } else if (isMessageSent(position)) {
                holder.receiptView.setText(R.string.conversation_message_sent);
            } else {
                holder.receiptView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks only one own message as read: the one at or before the other user's seen time whose
     * next own message is after it. E.g. own messages at 10:00, 10:05 and 10:10 with seen 10:06:
     * 10:05 is read because 10:10 is later, while 10:00 is not because 10:05 is not after 10:06. A
     * missing seen time or any exception gives false.
     */
    private boolean isMessageRead(int position) {
        try {
            if (otherUser == null || TextUtils.isEmpty(otherUser.getTimeSeenTo())) {
                // we don't have info about the time seen
                return false;
            }
            Date seen = utcDateFormat.parse(otherUser.getTimeSeenTo());

            if (messages.isEmpty()) {
                // no messages
                return false;
            }
            final ConversationMessageListResponse.ConversationMessage msg = messages.get(position);
            Date msgTime = utcDateFormat.parse(msg.getUtcTime());

            // last item
            if (position == messages.size() - 1) {
                // The last message counts as read if it is at or before the seen time.
                return msgTime.before(seen) || msgTime.equals(seen);
            }

            // find next message sent by me
            ConversationMessageListResponse.ConversationMessage nextByMe = findNextOwnMessage(position);
            if (nextByMe != null) {
                Date nextTime = utcDateFormat.parse(nextByMe.getUtcTime());
                return (msgTime.before(seen) || msgTime.equals(seen))
                        && nextTime.after(seen);
            } else {
                // no next message
                return msgTime.before(seen) || msgTime.equals(seen);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same pattern as isMessageRead but uses the placeholder id: a sent message shows
     * "sent" only when its next own message is still unsent or there is none. E.g. sent A, sent B,
     * unsent C: only B qualifies.
     */
    private boolean isMessageSent(int position) {
        try {
            if (messages.isEmpty()) {
                // no messages
                return false;
            }

            ConversationMessageListResponse.ConversationMessage msg = messages.get(position);

            // last item
            if (position == messages.size() - 1) {
                return msg.getConversationMessageID() != -2131182223L; // pre-set id for messages not sent yet
            }

            // find next message sent by me
            ConversationMessageListResponse.ConversationMessage nextByMe = findNextOwnMessage(position);
            if (nextByMe != null) {
                return msg.getConversationMessageID() != -2131182223L
                        && nextByMe.getConversationMessageID() == -2131182223L;
            } else {
                return msg.getConversationMessageID() != -2131182223L;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Recursively walks forward from position + 1 to the first message whose user id equals the
     * current user's, and returns null once the end of the list is reached.
     */
    private ConversationMessageListResponse.ConversationMessage findNextOwnMessage(int position) {
        if (position >= messages.size() - 1) {
            return null;
        }
        ConversationMessageListResponse.ConversationMessage msg = messages.get(position + 1);
        if (msg != null && msg.getUserID() == currentUserId) {
            return msg;
        }

        return findNextOwnMessage(position + 1);
    }
    
    /**
     * Compares against local midnight today: later times give the "today" string, times in the 24
     * hours before midnight give "yesterday", and older ones the month, day and year. E.g. 23:00
     * the previous evening is after midnight minus 86,400,000 ms, so it reads as yesterday.
     */
    public static String formatDateHeader(Context context, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("LLL dd, yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long todayMillis = calendar.getTimeInMillis();
        long dayMillis = 1000 * 60 * 60 * 24;

        if (date.getTime() > todayMillis) {
            return context.getString(R.string.format_date_today);
        } else if (date.getTime() > todayMillis - dayMillis) {
            return context.getString(R.string.format_yesterday);
        } else{
            return dateFormat.format(date);
        }
    }

    /**
     * The Date getters read fields in the default time zone, so two UTC instants can land on
     * different local days; a null on either side counts as the same day.
     */
    private static boolean isDifferentDay(Date a, Date b) {
        return a != null && b != null &&
                (a.getYear() != b.getYear() || a.getMonth() != b.getMonth() || a.getDate() != b.getDate());
    }

    private void refreshItemOnUi(final ConversationMessageListResponse.ConversationMessage msg, final int position) {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Reuses or creates this message's state, then, for each neighbour, recomputes the relation
     * and copies it into the neighbour's entry too, so this row's groupBefore equals the previous
     * row's groupAfter. At position 0 groupBefore is left as it was, null for a fresh state, which
     * bindMessage treats as the start of a group.
     */
    private MessageDisplayState computeDisplayState(ConversationMessageListResponse.ConversationMessage currentMessage, int position) {
        MessageDisplayState currentState = cachedState(currentMessage);
        if (currentState == null) {
            currentState = new MessageDisplayState();
            stateCache.put(currentMessage.getConversationMessageID(), currentState);
        }

        final int positionBefore = position - 1;
        ConversationMessageListResponse.ConversationMessage messageBefore = (positionBefore >= 0) ? getMessageAt(positionBefore) : null;
        if (messageBefore != null) {
            MessageDisplayState beforeState;
            try {
                // If either time fails to parse, newDayBefore keeps its earlier value.
                currentState.newDayBefore = isDifferentDay(
                        utcDateFormat.parse(messageBefore.getUtcTime()),
                        utcDateFormat.parse(currentMessage.getUtcTime())
                );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            currentState.groupBefore = MessageGroupType.fromMessages(messageBefore, currentMessage);

            beforeState = cachedState(messageBefore);

            if (beforeState == null) {
                beforeState = new MessageDisplayState();
                stateCache.put(messageBefore.getConversationMessageID(), beforeState);
            } else if (beforeState.groupAfter != currentState.groupBefore || beforeState.newDayAfter != currentState.newDayBefore) {
                refreshItemOnUi(messageBefore, positionBefore);
            }

            // Mirrors the relation into the previous message's entry so both sides agree.
            beforeState.groupAfter = currentState.groupBefore;
            beforeState.newDayAfter = currentState.newDayBefore;
        }

        final int positionAfter = position + 1;
        ConversationMessageListResponse.ConversationMessage messageAfter = (positionAfter < getItemCount()) ? getMessageAt(positionAfter) : null;
        if (messageAfter != null) {
            MessageDisplayState afterState;
            try {
                currentState.newDayAfter = isDifferentDay(
                        utcDateFormat.parse(currentMessage.getUtcTime()),
                        utcDateFormat.parse(messageAfter.getUtcTime())
                );
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Same steps as above for the following message, bounded by getItemCount.
            currentState.groupAfter = MessageGroupType.fromMessages(currentMessage, messageAfter);

            afterState = cachedState(messageAfter);

            if (afterState == null) {
                afterState = new MessageDisplayState();
                stateCache.put(messageAfter.getConversationMessageID(), afterState);
            } else if (afterState.groupBefore != currentState.groupAfter || afterState.newDayBefore != currentState.newDayAfter) {
                refreshItemOnUi(messageAfter, positionAfter);
            }

            afterState.groupBefore = currentState.groupAfter;
            afterState.newDayBefore = currentState.newDayAfter;
        }

        return currentState;
    }

    private ConversationMessageListResponse.ConversationMessage getMessageAt(int position) {
        return messages.get(position);
    }

    /**
     * A null result makes computeDisplayState create a new state, which it then stores.
     */
    private MessageDisplayState cachedState(ConversationMessageListResponse.ConversationMessage msg) {
        // Unsent messages share a placeholder id, so each one gets a fresh state.
        if (msg.getConversationMessageID() == -2131182223L) {
            return null;
        }
        return stateCache.get(msg.getConversationMessageID());
    }

}
