/*
 * Lists patients from a search result, grouped by connection status, in rows that can be swiped to
 * reveal a disconnect or cancel-invite button. Each bind fills the name, a date of birth parsed
 * from a date-time string and reprinted as a short date, an avatar and a premium icon. It also
 * sets a section header or a bottom divider, which isGroupStart decides from neighbouring
 * statuses. setFollows swaps the list without notifying, so callers must notify afterwards, while
 * clear installs an empty list and notifies itself. Row taps, the Enter key and the button all
 * report to the listener with the row's adapter position, and the tap and button paths turn
 * swiping off first.
 */
package com.zaldezo.provider.widget.adapter.patient;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.patient.SearchPatientResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.ProviderUtilBase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class SearchPatientAdapter extends com.zaldezo.base.widget.recycler.HolderCacheAdapter<RecyclerView.ViewHolder> {


	/**
	 * View types for getItemViewType; any other record type is reported as TYPE_OTHER.
	 */
	public static int TYPE_CONNECTED = 1;
	public static int TYPE_PENDING = 2;
	public static int TYPE_OTHER = 3;

	/**
	 * Both formats are switched to UTC in the constructor, so a date of birth parsed by dobFormat
	 * prints as the same calendar day through displayFormat whatever the device's zone.
	 */
	final DateFormat displayFormat = new SimpleDateFormat(DateFormats.shortSlashDate.toPattern(), Locale.getDefault());
	final DateFormat dobFormat = new SimpleDateFormat(DateFormats.dateTimeFormat.toPattern(), Locale.getDefault());

	/**
	 * Protected so subclasses can read the row in their own bind; the adapter replaces this list
	 * rather than changing it in place.
	 */
	protected List<SearchPatientResponse.Follow> follows = new ArrayList<>();

	private BaseScreenFragment fragment;

	public SearchPatientAdapter(BaseScreenFragment fragment) {

		this.fragment = fragment;

		TimeZone tz = TimeZone.getTimeZone("UTC");
		displayFormat.setTimeZone(tz);
		dobFormat.setTimeZone(tz);
	}

	public List<SearchPatientResponse.Follow> getFollows() {
		return follows;
	}

	/**
	 * Shows no rows until the next setFollows; the list given earlier is left as it is.
	 */
	public void clear() {
		this.follows = new ArrayList<>();
		notifyDataSetChanged();
	}

	public void setFollows(List<SearchPatientResponse.Follow> follows) {
		this.follows = follows;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	/**
	 * Example: record types 1 and 2 pass through, while 0 or 7 become 3. Every type gets the same
	 * layout in inflateViewHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = follows.get(position).getViewType();
		if (type == TYPE_CONNECTED || type == TYPE_PENDING) {
			return type;
		}
		return TYPE_OTHER;
	}

	public SearchPatientViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_patient_list_item, parent, false);
		SearchPatientViewHolder holder = new SearchPatientViewHolder(view, this);
		// The rows report taps to the adapter's listener.
		holder.setListener(listener);
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

		SearchPatientResponse.Follow follow = follows.get(position);
		SearchPatientViewHolder patientViewHolder = (SearchPatientViewHolder) holder;

		patientViewHolder.nameText.setText(follow.getFullNameWithFallback());
		// Row 0 gets the my-patients header when its status is Connected or Outgoing, case
		// ignored; any other row gets the other-patients header where isGroupStart reports a new
		// group. A row 0 with a status such as Pending gets no header.
		if (position == 0 && ("Connected".equalsIgnoreCase(follow.getConnectionStatus()) || "Outgoing".equalsIgnoreCase(follow.getConnectionStatus()))) {
			patientViewHolder.headerView.setVisibility(View.VISIBLE);
			patientViewHolder.headerTitle.setText(R.string.frag_search_patient_my_patient_header);
		}
	else 	if (isGroupStart(position)) {
			patientViewHolder.headerView.setVisibility(View.VISIBLE);
			patientViewHolder.headerTitle.setText(R.string.frag_search_patient_other_patient_header);
		}
		else {
			patientViewHolder.headerView.setVisibility(View.GONE);
		}

		// The divider is hidden on the last row of a group, that is, when the next row starts one;
		// on the final row the check returns false and the divider shows.
		if(isGroupStart(position + 1)) {
			patientViewHolder.bottomDivider.setVisibility(View.GONE);
		}
		else {
			patientViewHolder.bottomDivider.setVisibility(View.VISIBLE);
		}

		patientViewHolder.swipeLayout.setRightSwipeEnabled(false);

		// Any parse failure, a null dob included, is logged and the dob text is cleared.
		try {
			long dob = dobFormat.parse(follow.getDob()).getTime();
			String dobString = displayFormat.format(dob);
			patientViewHolder.dobText.setText(dobString);
		}
		catch (Throwable t) {
			t.printStackTrace();
			patientViewHolder.dobText.setText("");
		}
		// Only Connected, case ignored, gets the disconnect label; every other status, null
		// included, gets the cancel-invite label.
		if ("Connected".equalsIgnoreCase(follow.getConnectionStatus())) {
			patientViewHolder.disconnectButton.setText(R.string.swipe_item_disconnect);
		}
		else {
			patientViewHolder.disconnectButton.setText(R.string.swipe_item_cancel_invite);
			if (!UserPreferences.INSTANCE.isNurse()) {
				patientViewHolder.swipeLayout.setRightSwipeEnabled(false);
			}
		}
		// Glide crops the image to a circle and shows the default avatar while it loads.
		if (follow.isDefaultAvatar() || ProviderUtilBase.isNullOrEmpty(follow.getImageURL())) {
			patientViewHolder.avatarView.setImageResource(R.drawable.ic_avatar_default);
		}
		else {
			Glide.with(patientViewHolder.avatarView.getContext())
				.load(follow.getImageURL())
				.apply(com.bumptech.glide.request.RequestOptions.circleCropTransform().placeholder(R.drawable.ic_avatar_default))
				.into(patientViewHolder.avatarView);
		}

		if (follow.isPremium() || follow.isMaternity()) {
			patientViewHolder.premiumIcon.setVisibility(View.VISIBLE);
		}
		else {
			patientViewHolder.premiumIcon.setVisibility(View.GONE);
		}

		// Hidden for every row here; a subclass that shows it must do so after calling this
		// method.
		patientViewHolder.masterGroup.setVisibility(View.GONE);

		mItemManger.bindView(patientViewHolder.swipeLayout, position);

	}

	/**
	 * Returns false outside 0 to size - 1, so callers may pass position + 1 past the end. Row 0
	 * starts a group only when its status is empty, and a later row only when the previous status
	 * is non-empty and differs from its own, case ignored. Example: the statuses Connected,
	 * Connected, empty, Pending give true only for row 2, since row 1 matches row 0 and row 3
	 * follows an empty status.
	 */
	private boolean isGroupStart(int position) {
		if (position < 0 || position > follows.size() - 1) return false;
		if (position == 0 && StringUtils.isEmpty(follows.get(position).getConnectionStatus())) return true;
		if (position > 0 && (StringUtils.isEmpty(follows.get(position - 1).getConnectionStatus()) ||
				follows.get(position - 1).getConnectionStatus().equalsIgnoreCase(follows.get(position).getConnectionStatus())) == false)
			return true;
		return false;
	}

	@Override
	public int getItemCount() {
		return follows.size();
	}

	class SearchPatientViewHolder extends BindableViewHolder {

		public TextView nameText;
		public TextView dobText;
		public TextView premiumLabel;
		public TextView headerTitle;
		public ImageView premiumIcon;
		public ImageView avatarView;
		public View headerView;
		public View bottomDivider;
		public SwipeLayout swipeLayout;
		public Button disconnectButton;
		public Group masterGroup;
		public TextView masterAccountText;

		public SearchPatientAdapter adapter;

		public SearchPatientViewHolder(final View v, final SearchPatientAdapter adapter) {
			super(v);

			this.adapter = adapter;

			swipeLayout = v.findViewById(R.id.swipe);
			headerView = v.findViewById(R.id.header_item);
			masterGroup = v.findViewById(R.id.master_group);
			masterAccountText = v.findViewById(R.id.tv_master_account);
			bottomDivider = v.findViewById(R.id.bottom_divider);
			headerTitle = v.findViewById(R.id.tv_header_title);
			nameText = v.findViewById(R.id.tv_patient_name);
			dobText = v.findViewById(R.id.tv_patient_dob);
			premiumLabel = v.findViewById(R.id.tv_premium_label);
			premiumIcon = v.findViewById(R.id.aspli_imv_premium);
			avatarView = v.findViewById(R.id.iv_patient_avatar);
			disconnectButton = v.findViewById(R.id.btnDisconnect);

			swipeLayout.setOnItemClickListener(new SwipeLayout.OnItemClickListener() {
				@Override
				public void onItemClick(SwipeLayout layout, boolean isLeft) {
					// Only a tap on a closed layout counts; while the row is open or moving, the
					// tap is ignored. Swiping is turned off before the listener runs.
					if (layout.getOpenStatus() == SwipeLayout.Status.Close) {
						if (listener != null) {
							adapter.setSwipeEnabled(false);
							listener.onItemClick(SearchPatientViewHolder.this, layout, getAdapterPosition(), false);
						}
					}
				}
			});

			swipeLayout.setOnKeyListener((view, i, keyEvent) -> onKey(view, i, keyEvent));

			// The button itself is passed as the view, so the listener can tell a button press
			// from a row tap, which passes the swipe layout.
			disconnectButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					adapter.setSwipeEnabled(false);
					listener.onItemClick(SearchPatientViewHolder.this, v, getAdapterPosition(), false);
				}
			});
		}

		/**
		 * Fires only on the Enter key's release, so one press reports once, and returns false so
		 * the key event is not consumed.
		 */
		private boolean onKey(View view, int i, KeyEvent keyEvent) {
			if (keyEvent.getAction() == KeyEvent.ACTION_UP && (KeyEvent.KEYCODE_ENTER == i)) {
				listener.onItemClick(this, view, getAdapterPosition(), false);
			}
			return false;
		}
	}

	public void setSwipeEnabled(boolean enabled) {
		mItemManger.setSwipeEnabled(enabled);
	}

	/**
	 * Every row's swipe layout has this id, the same one the holder looks up.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}
}
