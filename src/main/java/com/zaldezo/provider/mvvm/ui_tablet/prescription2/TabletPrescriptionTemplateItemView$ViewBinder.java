/*
 * Binds the template layout as a plain list row with no swipe or expand behaviour, and serves as
 * the base of the load-more binder. It looks up the child views into the item's fields, fills them
 * through onResolved, keeps position current and wires the copy button to onClick.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.PlaceHolderView;
import com.mindorks.placeholderview.ViewBinder;

public class TabletPrescriptionTemplateItemView$ViewBinder extends ViewBinder<TabletPrescriptionTemplateItemView, View> {
    public TabletPrescriptionTemplateItemView$ViewBinder(TabletPrescriptionTemplateItemView view) {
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
    protected void bindViewPosition(TabletPrescriptionTemplateItemView view, int position) {
        view.position = position;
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
}
