/*
 * Shows one image from a shared list of photo items in a zoomable PhotoView, as a single page of
 * the image pager. The pager passes in the whole list plus this page's index, and onCreateView
 * picks that item's URL. loadImage then fetches it with Glide while a loading view covers the
 * page. If the first request fails or delivers no drawable, loadFallbackImage sends a second plain
 * request for the same URL, and whichever request delivers a drawable hides the loading view. Both
 * requests write into the photoView and loadingView fields, so they depend on onCreateView having
 * set them first.
 */
package com.zaldezo.provider.fragment.onboard;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.PhotoViewItem;
import com.zaldezo.provider.listener.OnItemSelectionListener;
import com.zaldezo.provider.mvvm.base.BaseFragment;

import java.util.List;

/**
 * The click and item-selection callbacks are all empty here, and the page only loads and shows its
 * image.
 */
public class DocumentImageFragment extends BaseFragment
		implements View.OnClickListener, OnItemSelectionListener {

	private PhotoView photoView;
	private View loadingView;
	/**
	 * Index into photoItems for this page. onCreateView calls photoItems.get(position), so with 3
	 * items only 0, 1 and 2 work.
	 */
	private int position;
	private List<PhotoViewItem> photoItems;

	public DocumentImageFragment() {
		//required empty constructor
	}

	public static DocumentImageFragment newInstance(int position,
															List<PhotoViewItem> photoItems) {
		DocumentImageFragment fragment = new DocumentImageFragment();
		fragment.position = position;
		fragment.photoItems = photoItems;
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
		View contentView = inflater.inflate(R.layout.adaper_document_image_detail_view, container, false);

		photoView = (PhotoView) contentView.findViewById(R.id.image);
		loadingView = contentView.findViewById(R.id.image_loading_view);

		loadingView.setVisibility(View.VISIBLE);

		String url = photoItems.get(position).getUrl();
		loadImage(url, photoView);
		return contentView;
	}

	private void loadImage(final String url, final PhotoView view) {
		loadingView.setVisibility(View.VISIBLE);

		// The drawable goes to a custom target instead of straight into the view, so the loading
		// view is hidden only when a drawable actually arrives.
		Glide.with(getContext())
				.load(url)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model,
												Target<Drawable> target, boolean isFirstResource) {
						loadFallbackImage(url);
						// Returning false lets Glide go on with its usual failure handling, while
						// the retry runs as a separate request.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model,
												   Target<Drawable> target, DataSource dataSource,
												   boolean isFirstResource) {
						return false;
					}
				})
				.into(new SimpleTarget<Drawable>() {
					@Override
					public void onResourceReady(Drawable drawable, @Nullable Transition<? super Drawable> transition) {
						// A null drawable is handled like a failure and takes the same fallback
						// path.
						if (drawable != null) {
							view.setImageDrawable(drawable);
							loadingView.setVisibility(View.GONE);
						} else {
							loadFallbackImage(url);
						}
					}
				});
	}

	private void loadFallbackImage(final String url) {
		try {
			// This request has no listener, so only a delivered drawable changes the page. An
			// exception while building the request is printed and swallowed.
			Glide.with(getContext())
					.load(url)
					.into(new SimpleTarget<Drawable>() {
						@Override
						public void onResourceReady(Drawable drawable, @Nullable Transition<? super Drawable> transition) {
							loadingView.setVisibility(View.GONE);
							photoView.setImageDrawable(drawable);
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void onKeyBackPress() {
		//Empty implementation
	}

	@Override
	protected String getSimpleClassName() {
		return "Document Image Detail View Page";
	}

	@Override
	public void onItemSelected(int position) {

	}

	@Override
	public void onItemDeselected(int position) {

	}
}
