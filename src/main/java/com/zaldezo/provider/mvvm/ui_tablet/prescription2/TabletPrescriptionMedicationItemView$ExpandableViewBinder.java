/*
 * Binds the same medication row inside an expandable placeholder view. bindViews fills the item's
 * view fields and bindClick routes the delete and edit icons to the item's callbacks. resolveView
 * lets the item show its data, and bindToggle makes a tap on the whole row switch between expanded
 * and collapsed. Its unbind has an empty body, so, unlike the other binders, it leaves the item's
 * view fields set.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class TabletPrescriptionMedicationItemView$ExpandableViewBinder extends ExpandableViewBinder<TabletPrescriptionMedicationItemView, View> {
  public TabletPrescriptionMedicationItemView$ExpandableViewBinder(
      TabletPrescriptionMedicationItemView resolverObj) {
    super(resolverObj, R.layout.tablet_itemview_prescription_medication, false, false, false);
  }

  @Override
  protected void resolveView(TabletPrescriptionMedicationItemView resolverObj) {
    resolverObj.onResolved();
  }

  @Override
  protected void bindLongClick(TabletPrescriptionMedicationItemView resolverObj, View viewHolder) {
  }

  @Override
  protected void bindToggle(TabletPrescriptionMedicationItemView resolverObj, View viewHolder) {
    // The listener reads isExpanded at tap time, so each tap flips the row's current state:
    // expanded collapses, collapsed expands. Taps on the delete and edit icons go to their own
    // listeners from bindClick instead.
    viewHolder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(isExpanded()){
          collapse();
        } else {
          expand();
        }
      }
    });
  }

  @Override
  protected void bindClick(final TabletPrescriptionMedicationItemView item, View viewHolder) {
    // Each icon's listener calls the matching item method, which skips a callback that is null.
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
    // These assignments must happen before resolveView, since onResolved writes to these views.
    resolverObj.ipm_tv_medicationName = (TextView)viewHolder.findViewById(R.id.ipm_tv_medicationName);
    resolverObj.ipm_tv_introduction = (TextView)viewHolder.findViewById(R.id.ipm_tv_introduction);
    resolverObj.ipm_tv_note = (TextView)viewHolder.findViewById(R.id.ipm_tv_note);
    resolverObj.ipm_imv_delete = (ImageView)viewHolder.findViewById(R.id.ipm_imv_delete);
    resolverObj.ipm_imv_edit = (ImageView)viewHolder.findViewById(R.id.ipm_imv_edit);
  }

  @Override
  protected void bindViewPosition(TabletPrescriptionMedicationItemView resolverObj, int pos) {
  }

  @Override
  protected void bindExpand(TabletPrescriptionMedicationItemView resolverObj) {
  }

  @Override
  protected void bindCollapse(TabletPrescriptionMedicationItemView resolverObj) {
  }

  @Override
  @Deprecated
  protected void bindAnimation(int fromHeight, int toHeight, View viewHolder) {
  }

  @Override
  protected void bindParentPosition(int pos) {
  }

  @Override
  protected void bindChildPosition(int pos) {
  }

  @Override
  protected void recycleView() {
    TabletPrescriptionMedicationItemView resolverObj = getResolver();
  }

  @Override
  @Deprecated
  protected void unbind() {
  }
}
