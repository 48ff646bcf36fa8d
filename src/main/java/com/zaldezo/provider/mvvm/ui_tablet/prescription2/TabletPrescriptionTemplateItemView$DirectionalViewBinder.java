/*
 * Binds a TabletPrescriptionTemplateItemView to the prescription template layout inside a
 * directional swipe container. bindViews looks up the five child views and stores them on the
 * item. resolveView then fills them through the item's onResolved, and bindClick sends taps on the
 * copy button to the item's onClick. bindViewPosition keeps the item's position field current, and
 * unbind clears the stored views when the base class allows it. The swipe and direction callbacks
 * have empty bodies, so swiping changes nothing on the item itself.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class TabletPrescriptionTemplateItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<TabletPrescriptionTemplateItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public TabletPrescriptionTemplateItemView$DirectionalViewBinder(TabletPrescriptionTemplateItemView view) {
        super(view, R.layout.tablet_itemview_prescription_template, false);
    }
    @Override
    protected void resolveView(TabletPrescriptionTemplateItemView view) {
        view.onResolved();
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
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeTouch(float x, float xVel, float y, float yVel) {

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
    protected void bindSwipingDirection(SwipeDirection direction) {

    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {

    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {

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
    protected void bindViews(TabletPrescriptionTemplateItemView view, SwipePlaceHolderView.FrameView viewHolder) {
        view.tipt_tv_expandGroupTitle = (TextView) viewHolder.findViewById(R.id.tipt_tv_expandGroupTitle);
        view.tipt_tv_expandGroupSubTitle = (TextView) viewHolder.findViewById(R.id.tipt_tv_expandGroupSubTitle);
        view.tipt_prescriptionHeader = viewHolder.findViewById(R.id.tipt_prescriptionHeader);
        view.tipt_imv_icon = (ImageView) viewHolder.findViewById(R.id.tipt_imv_icon);
        view.tipt_phv_medications = (PlaceHolderView) viewHolder.findViewById(R.id.tipt_phv_medications);
    }

    @Override
    protected void bindLongClick(TabletPrescriptionTemplateItemView view, SwipePlaceHolderView.FrameView  viewHolder) {

    }

    @Override
    protected void bindClick(TabletPrescriptionTemplateItemView view, SwipePlaceHolderView.FrameView  viewHolder) {
        viewHolder.findViewById(R.id.tipt_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onClick();
            }
        });

    }
}
