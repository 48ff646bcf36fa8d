/*
 * Binds the template layout inside a swipe container that does not report direction. As in the
 * other binders, bindViews stores the looked-up child views on the item, resolveView fills them
 * through onResolved, and bindClick forwards copy button taps to onClick. The swipe-in, swipe-out,
 * cancel and head callbacks are all empty, so a swipe leaves the item's data and views untouched.
 * unbind releases the view references when the base class allows it.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class TabletPrescriptionTemplateItemView$SwipeViewBinder extends SwipeViewBinder<TabletPrescriptionTemplateItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public TabletPrescriptionTemplateItemView$SwipeViewBinder(TabletPrescriptionTemplateItemView view) {
        super(view, R.layout.tablet_itemview_prescription_template, false);
    }
    @Override
    protected void resolveView(TabletPrescriptionTemplateItemView view) {
        view.onResolved();
    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeHead(TabletPrescriptionTemplateItemView view) {

    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeHeadView) {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void recycleView() {
        TabletPrescriptionTemplateItemView view = getResolver();
    }

    @Override
    protected void unbind() {
        TabletPrescriptionTemplateItemView view = getResolver();
        boolean nullable = isNullable();
        if(view != null && nullable) {
            view.tipt_tv_expandGroupTitle = null;
            view.tipt_tv_expandGroupSubTitle = null;
            view.tipt_prescriptionHeader = null;
            view.tipt_imv_icon = null;
            view.tipt_phv_medications = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViewPosition(TabletPrescriptionTemplateItemView view, int position) {
        view.position = position;
    }

    @Override
    protected void bindSwipeOut(TabletPrescriptionTemplateItemView view) {

    }

    @Override
    protected void bindSwipeIn(TabletPrescriptionTemplateItemView view) {

    }

    @Override
    protected void bindViews(TabletPrescriptionTemplateItemView view, SwipePlaceHolderView.FrameView holderView) {
        view.tipt_tv_expandGroupTitle = (TextView) holderView.findViewById(R.id.tipt_tv_expandGroupTitle);
        view.tipt_tv_expandGroupSubTitle = (TextView) holderView.findViewById(R.id.tipt_tv_expandGroupSubTitle);
        view.tipt_prescriptionHeader = holderView.findViewById(R.id.tipt_prescriptionHeader);
        view.tipt_imv_icon = (ImageView) holderView.findViewById(R.id.tipt_imv_icon);
        view.tipt_phv_medications = (PlaceHolderView) holderView.findViewById(R.id.tipt_phv_medications);
    }

    @Override
    protected void bindLongClick(TabletPrescriptionTemplateItemView view, SwipePlaceHolderView.FrameView holderView) {

    }

    @Override
    protected void bindClick(TabletPrescriptionTemplateItemView view, SwipePlaceHolderView.FrameView holderView) {
        holderView.findViewById(R.id.tipt_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onClick();
            }
        });

    }
}
