/*
 * Shows a list of photo URLs in a swipeable pager of zoomable images, starting at a given index. A
 * counter reads current position plus one over the total. The close button reports cancellation to
 * the target. newInstance has to supply the list and the start index, since onContentViewCreated
 * uses both directly.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zaldezo.base.widget.ZoomableImageView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;

import java.util.ArrayList;
import java.util.Locale;

public class PracticePhotosFullScreenFragment extends BaseScreenFragment
        implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.text_counter)
    TextView pageCounterTextView;

    /**
     * Stored as given and passed on to the pager adapter, so both read the same list object.
     */
    ArrayList<String> photoUrls;
    /**
     * The start page, kept up to date by onPageSelected.
     */
    int currentPosition;

    public static PracticePhotosFullScreenFragment newInstance(ArrayList<String> photoUrls, int position) {
        PracticePhotosFullScreenFragment fragment = new PracticePhotosFullScreenFragment();
        fragment.photoUrls = photoUrls;
        fragment.currentPosition = position;
        return fragment;
    }

    @Override
    protected View createContent(LayoutInflater layoutInflater, ViewGroup container) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_practice_photos_full_screen,
                container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        ButterKnife.bind(this, contentView);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new PhotoPagerAdapter(photoUrls));
        viewPager.setCurrentItem(currentPosition);
        // The counter is 1-based; starting at index 2 of 5 photos shows "3/5". Locale.US keeps
        // ASCII digits.
        pageCounterTextView.setText(String.format(Locale.US, "%d/%d",
                currentPosition + 1, photoUrls.size()));
    }

    @Override
    @OnClick(R.id.btn_close)
    public void onClick(View v) {
        // Checks the id because this method is the OnClickListener for any view it is attached to.
        if (v.getId() == R.id.btn_close) {
            notifyTargetCanceled();
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Practice Photo Full Screen";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Storing the index keeps currentPosition in step with the page on screen.
        currentPosition = position;
        pageCounterTextView.setText(String.format(Locale.US, "%d/%d",
                currentPosition + 1, photoUrls.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates one full-size zoomable image per URL. The page view itself is the key object
     * returned by instantiateItem, which is why isViewFromObject compares by identity and
     * destroyItem just removes that view.
     */
    public static class PhotoPagerAdapter extends PagerAdapter {

        ArrayList<String> photoUrls;

        public PhotoPagerAdapter(ArrayList<String> photoUrls) {
            this.photoUrls = photoUrls;
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Adds the view to the container before returning it, because PagerAdapter expects
         * instantiateItem to attach its page.
         */
        public View createPageView(ViewGroup container, int position) {
            ZoomableImageView imageView = new ZoomableImageView(container.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, params);
            String url = photoUrls.get(position);

            // Glide loads the image asynchronously and fills the view when the image arrives.
            Glide.with(container.getContext())
                    .load(url)
                    .into(imageView);
            return imageView;
        }
    }
}
