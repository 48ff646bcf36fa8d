/*
 * Pages through a list of photo items, one DocumentImageFragment per page, starting at a given
 * index. newInstance stores the list, the start index and the display mode. onCreateView wires the
 * back button and the pager, then jumps to the start index after a short delay. onPageSelected
 * records the current index, and when displayMode is 24 onPageScrolled writes it as a one-based
 * counter over the list size. The toolbar back button and the system back key both pop this
 * fragment.
 */
package com.zaldezo.provider.fragment.onboard;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.zaldezo.base.widget.CustomViewPager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;

import java.util.List;

public class ImageDetailFragment extends BaseScreenFragment
		implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private CustomViewPager viewPager;
	private List<PhotoViewItem> photoItems;
	private ImagePagerAdapter adapter;
	private int currentPosition;
	private ImageView backButton;
	private TextView positionText;
	/**
	 * Only the value 24 is tested: it shows the position counter, and any other value hides it.
	 */
	private int displayMode = 0;

	public ImageDetailFragment() {
		//required empty constructor
	}

	public static ImageDetailFragment newInstance(List<PhotoViewItem> photoItems, int currentPosition,
												  int displayMode) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		fragment.photoItems = photoItems;
		fragment.currentPosition = currentPosition;
		fragment.displayMode = displayMode;
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_document_image_detail_view, container, false);

		backButton = (ImageView) view.findViewById(R.id.iv_action_bar_back);
		positionText = (TextView) view.findViewById(R.id.tv_photo_position);
		if (displayMode == 24) {
			positionText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the counter's space in the layout.
			positionText.setVisibility(View.INVISIBLE);
		}
		backButton.setOnClickListener(this);

		viewPager = (CustomViewPager) view.findViewById(R.id.detailViewPager);
		viewPager.setOnClickListener(this);
		// The same list instance goes to the adapter and on to every page, and each page reads its
		// own index from it.
		adapter = new ImageDetailFragment.ImagePagerAdapter(getChildFragmentManager(), photoItems);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);

		// The jump is posted to run 100 ms after setup. Passing false moves straight to
		// currentPosition without the scroll animation.
		viewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(currentPosition, false);
			}
		}, 100);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_action_bar_back:
				popFragment();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the label from currentPosition, which onPageSelected keeps up to date. For example, index 2 of 5
	 * items shows "3/5".
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (displayMode == 24) {
			positionText.setText(currentPosition + 1 + "/" +
					photoItems.size());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		Log.d("ImageDetailView", "3 - " + position);
		currentPosition = position;
	}

	@Override
	protected void onKeyBackPress() {
		// Reuses the toolbar back button's click handling, so system back and the button both pop
		// this fragment.
		backButton.performClick();
	}

	@Nullable
	@Override
	protected View createContent(LayoutInflater inflater, @Nullable ViewGroup container) {
		return null;
	}

	@Override
	protected void onContentViewCreated(@Nullable View contentView) {
		//empty implementation
	}

	@Override
	protected String getSimpleClassName() {
		return "Image Detail View Screen";
	}

	class ImagePagerAdapter extends CacheFragmentStatePagerAdapter {

		private List<PhotoViewItem> photoItems;

		public ImagePagerAdapter(FragmentManager fm, List<PhotoViewItem> photoItems) {
			super(fm);
			this.photoItems = photoItems;
		}

		@Override
		protected Fragment createItem(int position) {
			return DocumentImageFragment.newInstance(position, photoItems);
		}

		@Override
		public int getCount() {
			return photoItems.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page from the list whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}
	}
}
