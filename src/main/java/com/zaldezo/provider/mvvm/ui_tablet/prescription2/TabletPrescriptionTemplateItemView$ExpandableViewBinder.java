/*
 * Binds the same template layout as an expandable parent row. Taps on the row toggle it between
 * expanded and collapsed through the base class's isExpanded, expand and collapse. Taps on the
 * copy button go to the item's onClick instead. bindViews fills the item's view fields before
 * resolveView calls onResolved to show the prescription. Unlike the other binders, unbind has an
 * empty body here, so the item keeps its view references.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;
import com.mindorks.placeholderview.PlaceHolderView;

public class TabletPrescriptionTemplateItemView$ExpandableViewBinder extends ExpandableViewBinder<TabletPrescriptionTemplateItemView, View> {
    public TabletPrescriptionTemplateItemView$ExpandableViewBinder(TabletPrescriptionTemplateItemView view) {
        super(view, R.layout.tablet_itemview_prescription_template, false, false, false);
    }
    @Override
    protected void bindChildPosition(int childPosition) {

    }

    @Override
    protected void bindToggle(TabletPrescriptionTemplateItemView view, View viewHolder) {
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
    }

    @Override
    protected void bindParentPosition(int parentPosition) {

    }

    @Override
    protected void bindExpand(TabletPrescriptionTemplateItemView view) {

    }

    @Override
    protected void bindCollapse(TabletPrescriptionTemplateItemView view) {

    }

    @Override
    protected void resolveView(TabletPrescriptionTemplateItemView view) {
        view.onResolved();
    }

    @Override
    protected void bindViews(TabletPrescriptionTemplateItemView view, View viewHolder) {
        view.tipt_tv_expandGroupTitle = (TextView) viewHolder.findViewById(R.id.tipt_tv_expandGroupTitle);
        view.tipt_tv_expandGroupSubTitle = (TextView) viewHolder.findViewById(R.id.tipt_tv_expandGroupSubTitle);
        view.tipt_prescriptionHeader = viewHolder.findViewById(R.id.tipt_prescriptionHeader);
        view.tipt_imv_icon = (ImageView) viewHolder.findViewById(R.id.tipt_imv_icon);
        view.tipt_phv_medications = (PlaceHolderView) viewHolder.findViewById(R.id.tipt_phv_medications);
    }

    @Override
    protected void bindLongClick(TabletPrescriptionTemplateItemView view, View viewHolder) {

    }

    @Override
    protected void bindClick(TabletPrescriptionTemplateItemView view, View viewHolder) {
        viewHolder.findViewById(R.id.tipt_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onClick();
            }
        });

    }

    @Deprecated
    @Override
    protected void bindAnimation(int animationId, int animationLength, View viewHolder) {

    }

    @Override
    protected void recycleView() {
        TabletPrescriptionTemplateItemView view = getResolver();
    }

    @Deprecated
    @Override
    protected void unbind() {

    }

    @Override
    protected void bindViewPosition(TabletPrescriptionTemplateItemView view, int position) {
        view.position = position;
    }

}
