/*
 * Stand-in for lightSky's InfiniteIndicator (cn.lightsky.infiniteindicator; not served by the
 * registry): a pager of slides that wraps around, with a row of dots showing the current slide.
 */
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class InfiniteIndicatorLayout extends FrameLayout {

    public enum IndicatorPosition { Center_Bottom, Center_Top }

    private final List<BaseSliderView> slides = new ArrayList<>();
    private final ViewPager pager;
    private final CircleIndicator indicator;

    public InfiniteIndicatorLayout(Context context) {
        this(context, null);
    }

    public InfiniteIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Wrapping is finite here: the pager holds 100 copies of the slides and starts on
                // the first one, so it cannot be swiped back from the first slide, and nothing
                // scrolls on its own, whereas the library's layout pages endlessly and can
                // auto-scroll.
                return slides.size() < 2 ? slides.size() : slides.size() * 100;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = slides.get(position % slides.size()).getView();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CircleIndicator(context);
        indicator.setViewPager(pager, slides);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void addSlider(BaseSliderView slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        indicator.invalidate();
    }

    public void setIndicatorPosition(IndicatorPosition position) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                | (position == IndicatorPosition.Center_Top ? Gravity.TOP : Gravity.BOTTOM);
        indicator.requestLayout();
    }

    public CircleIndicator getPagerIndicator() {
        return indicator;
    }
}
