/*
 * Binds the medication row inside a swipe placeholder view that does not report direction. It
 * follows the same sequence as the other binders. bindViews copies the row's views into the item's
 * fields, bindClick connects the delete and edit icons to the item, resolveView has the item fill
 * itself in, and unbind releases the fields. Its swipe-in, swipe-out and swipe-state hooks have
 * empty bodies, so swipes change nothing on the item.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class TabletPrescriptionMedicationItemView$SwipeViewBinder extends SwipeViewBinder<TabletPrescriptionMedicationItemView,
    SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

  public TabletPrescriptionMedicationItemView$SwipeViewBinder(
      TabletPrescriptionMedicationItemView resolverObj) {
    super(resolverObj, R.layout.tablet_itemview_prescription_medication, false);
  }

  @Override
  protected void resolveView(TabletPrescriptionMedicationItemView resolverObj) {
    // Relies on bindViews having set the item's view fields, since onResolved writes to them
    // directly.
    resolverObj.onResolved();
  }

  @Override
  protected void bindLongClick(TabletPrescriptionMedicationItemView resolverObj,
      SwipePlaceHolderView.FrameView viewHolder) {
  }

  @Override
  protected void bindClick(final TabletPrescriptionMedicationItemView item, SwipePlaceHolderView.FrameView viewHolder) {
    // Both lookups throw NullPointerException if the layout has no view with the id; taps on the
    // icons reach the item through these listeners.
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
  protected void bindViews(TabletPrescriptionMedicationItemView resolverObj, SwipePlaceHolderView.FrameView viewHolder) {
    // Fields are assigned directly rather than through the item's setters; both routes write the
    // same public fields.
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
  protected void bindSwipeHead(TabletPrescriptionMedicationItemView resolverObj) {
  }

  @Override
  protected void bindSwipeOut(TabletPrescriptionMedicationItemView resolverObj) {
  }

  @Override
  protected void bindSwipeView(SwipePlaceHolderView.FrameView viewHolder) {
  }

  @Override
  protected void bindSwipeIn(TabletPrescriptionMedicationItemView resolverObj) {
  }

  @Override
  protected void bindSwipeInState() {
  }

  @Override
  protected void bindSwipeCancelState() {
  }

  @Override
  protected void bindSwipeOutState() {
  }

  @Override
  protected void unbind() {
    TabletPrescriptionMedicationItemView resolverObj = getResolver();
    boolean isNullable = isNullable();
    // Nothing is cleared unless a resolver is attached and isNullable reports true; after
    // clearing, the resolver is detached, so a repeated unbind is a no-op.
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
