/*
 * Lists the practices connected to the user, leaving out the entry with office ID 0, in a
 * swipe-to-refresh RecyclerView. A load starts on a pull to refresh or when setInternalChange is
 * called with true. Tapping a row opens either a practice profile or the practice editor,
 * depending on the org ID. The disconnect button asks for confirmation and then calls the server.
 * The plus button and the invitation button hand new screens to removeFragment.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.listener.OnItemClickListener;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.entity.response.practice.PracticeListResponse;
import com.zaldezo.provider.entity.response.practice.PracticeProfileResponse;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.fragment.onboard.InvitationCodeFragment;
import com.zaldezo.provider.fragment.onboard.PracticeProfileFragment;
import com.zaldezo.provider.widget.adapter.practice.PracticeAdapter;

import java.util.ArrayList;
import java.util.Objects;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyPracticesFragment extends ActionBarFragment implements SwipeRefreshLayout.OnRefreshListener {
	@BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.list_practices) RecyclerView practicesRecycler;
	/**
	 * Replaced as a whole on each successful load. Row clicks and disconnects index into this
	 * list.
	 */
	ArrayList<OfficeInfo> practices;
	PracticeAdapter practiceAdapter;

	@Override
	protected void onContentViewCreated(View contentView) {
		ButterKnife.bind(this, contentView);
		getTitleView().setText(R.string.fragment_my_practices_title);
		getBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});
		getRightButton1().setImageResource(R.drawable.white_plus_icon);
		getRightButton1().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchPracticeFragment searchPracticeFragment = SearchPracticeFragment.newInstance();
				// The search screen is passed to removeFragment, not pushed on top like the row
				// screens below.
				removeFragment(searchPracticeFragment);
			}
		});
		getRightButton2().setVisibility(View.GONE);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	void loadPractices() {
		swipeRefreshLayout.setRefreshing(true);

		// Objects.requireNonNull throws NullPointerException at once if lifecycleHelper is null,
		// before any request is made.
		final RequestManager.RequestCallback<PracticeListResponse> requestCallback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<PracticeListResponse>() {
			@Override
			public void onSuccess(PracticeListResponse practiceListResponse, Response response) {
				swipeRefreshLayout.setRefreshing(false);
				hideProgress();
				if (practiceListResponse.isSuccess()) {
					ArrayList<OfficeInfo> practiceList = practiceListResponse.getOfficeInfoList();
					// Walks backwards so removals do not shift indices still to be checked. For
					// example, IDs [5, 0, 7] lose index 1 and become [5, 7].
					for (int i = practiceList.size()-1; i >= 0 ; --i) {
						if (practiceList.get(i).getOfficeID() == 0L) {
							practiceList.remove(i);
						}
					}
					practices = practiceList;
					setupRecycler();
				} else {
					showErrorMessage(practiceListResponse.getMessage());
				}
			}

			@Override
			public void onFailure(RetrofitError error) {
				showRetrofitErrorDialog(error);
				swipeRefreshLayout.setRefreshing(false);
				hideProgress();
			}
		};

		createApi(requestCallback).getPractices(tokenValue, userId, requestCallback);
	}

	void setupRecycler() {
		// A new adapter and layout manager are created on every load, so no state of the previous
		// adapter carries over.
		practiceAdapter = new PracticeAdapter(getContext(), practices);
		practicesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		practicesRecycler.setAdapter(practiceAdapter);
		practiceAdapter.setListener(new OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position, boolean isLongPress) {
				// The office is looked up at click time from the current list, so a position from
				// a reloaded list still maps to a current entry.
				OfficeInfo practice = practices.get(position);
				switch (view.getId()) {
					case R.id.btnDisconnect:
						System.out.println("disconnect position = " + position);
						confirmDisconnect(position);
						break;
					default:
						// Offices with a positive org ID open the practice profile, with the
						// office wrapped in a new response object. All others open
						// EditPracticeFragment.
						if (practice.getOrgID() > 0) {
							PracticeProfileResponse response = new PracticeProfileResponse();
							response.setOfficeInfo(practice);
							PracticeProfileFragment onboardOtherPracticeFragment = PracticeProfileFragment.newInstance(response, null, 0);
							pushFragmentWithDefaults(onboardOtherPracticeFragment);
						} else {
							EditPracticeFragment fragment = EditPracticeFragment.newInstance(practice, true);
							pushFragmentWithDefaults(fragment);
						}
						break;
				}
			}
		});
	}

	void confirmDisconnect(final int position) {
		new AlertDialog.Builder(getContext()).setTitle(R.string.app_name).setMessage(R.string.msg_disconnect_practice)
				.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						disconnectPractice(position);
					}
				})
				.setNegativeButton(R.string.dialog_no, null).show();
	}

	void disconnectPractice(final int position) {
		showProgress();
		// The office object is captured here rather than the position, so the success callback can
		// find it even if the list changed while the request ran.
		final OfficeInfo office = practices.get(position);
		RequestManager.RequestCallback<ResultResponse> requestCallback = Objects.requireNonNull(lifecycleHelper).new RequestCallback<ResultResponse>() {
			@Override
			public void onSuccess(ResultResponse resultResponse, Response response) {
				if (resultResponse.isSuccess()) {
					// Removes the row at once if it is still listed. The reload that follows then
					// replaces the whole list from the server.
					int index = practices.indexOf(office);
					if (index >= 0) {
						practices.remove(index);
						practiceAdapter.notifyItemRemoved(index);
					}
					loadPractices();
				} else {
					showErrorMessage(resultResponse.getMessage());
				}
				// Progress is hidden after a successful disconnect even though loadPractices has
				// just started. The reload shows its own swipe-refresh spinner instead.
				hideProgress();
			}

			@Override
			public void onFailure(RetrofitError error) {
				hideProgress();
				showRetrofitErrorDialog(error);
			}
		};

		createApi(requestCallback).disassociatePractice(office.getEcpOfficeID(), tokenValue, userId, requestCallback);
	}

	@Override
	public void onRefresh() {
		loadPractices();
	}

	@Override
	protected void setInternalChange(boolean fetchData) {
		// With true, a load starts and the blocking progress is shown as well. Both load callbacks
		// hide that progress.
		if (fetchData) {
			loadPractices();
			showProgress();
		}
	}

	@Override
	protected String getSimpleClassName() {
		return "My Patient Screen";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_practices;
	}

	@OnClick(R.id.btn_have_invitation)
	void onClickInvitation() {
		// The argument 2 is passed to InvitationCodeFragment as is, and the screen is handed to
		// removeFragment like the search screen.
		InvitationCodeFragment invitationCodeFragment = InvitationCodeFragment.newInstance(2);
		removeFragment(invitationCodeFragment);
	}
}
