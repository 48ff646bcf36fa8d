/*
 * Binds the medication row in a plain placeholder list and is the base that the load-more binder
 * extends. Binding runs in three steps on one item: bindViews stores the row's views, bindClick
 * links the icons to the item's delete and edit callbacks, and resolveView asks the item to show
 * its data. unbind reverses the first step.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class TabletPrescriptionMedicationItemView$ViewBinder extends ViewBinder<TabletPrescriptionMedicationItemView,
    View> {

  public TabletPrescriptionMedicationItemView$ViewBinder(
      TabletPrescriptionMedicationItemView resolverObj) {
    super(resolverObj, R.layout.tablet_itemview_prescription_medication, false);
  }

  @Override
  protected void resolveView(TabletPrescriptionMedicationItemView resolverObj) {
    // Must follow bindViews, because onResolved calls setText and setVisibility on the fields
    // assigned there.
    resolverObj.onResolved();
  }

  @Override
  protected void bindLongClick(TabletPrescriptionMedicationItemView resolverObj, View viewHolder) {
  }

  @Override
  protected void bindClick(final TabletPrescriptionMedicationItemView item, View viewHolder) {
    // item is captured as final so the click handler reaches the same object later; its onDelete
    // ignores taps when no delete callback was given.
    viewHolder.findViewById(R.id.ipm_imv_delete).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        item.onDelete();
      }
    });
    viewHolder.findViewById(R.id.ipm_imv_edit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        item.onEdit();
      }
    });
  }

  @Override
  protected void bindViews(TabletPrescriptionMedicationItemView resolverObj, View viewHolder) {
    resolverObj.ipm_tv_medicationName = (TextView)viewHolder.findViewById(R.id.ipm_tv_medicationName);
    resolverObj.ipm_tv_introduction = (TextView)viewHolder.findViewById(R.id.ipm_tv_introduction);
    resolverObj.ipm_tv_note = (TextView)viewHolder.findViewById(R.id.ipm_tv_note);
    resolverObj.ipm_imv_delete = (ImageView)viewHolder.findViewById(R.id.ipm_imv_delete);
    resolverObj.ipm_imv_edit = (ImageView)viewHolder.findViewById(R.id.ipm_imv_edit);
  }

  @Override
  protected void recycleView() {
    TabletPrescriptionMedicationItemView resolverObj = getResolver();
  }

  @Override
  protected void bindViewPosition(TabletPrescriptionMedicationItemView resolverObj, int pos) {
  }

  @Override
  protected void unbind() {
    TabletPrescriptionMedicationItemView resolverObj = getResolver();
    boolean isNullable = isNullable();
    // Only a nullable binder that still holds its item clears the five view fields and drops both
    // resolvers, so the item no longer keeps the row's views.
    if (resolverObj != null && isNullable) {
      resolverObj.ipm_tv_medicationName = null;
      resolverObj.ipm_tv_introduction = null;
      resolverObj.ipm_tv_note = null;
      resolverObj.ipm_imv_delete = null;
      resolverObj.ipm_imv_edit = null;
      setResolver(null);
      setAnimationResolver(null);
    }
  }
}
