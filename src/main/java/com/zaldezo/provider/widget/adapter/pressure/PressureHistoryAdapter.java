/*
 * Lists blood pressure readings in a swipe-menu list, one row per reading with a date, a time
 * label and a systolic-over-diastolic value followed by its unit. The swipe list base class asks
 * getSwipEnableByPosition whether each row may be swiped. Rows are inflated once and reused
 * through a holder in the view's tag. useStandardUnits chooses both how the two numbers are
 * converted and which unit string is appended.
 */
package com.zaldezo.provider.widget.adapter.pressure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistviewall.BaseSwipListAdapter;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.vital.bp.BloodPressureDataValue;
import com.zaldezo.provider.util.TextFormatUtils;

import java.util.List;

public class PressureHistoryAdapter extends BaseSwipListAdapter {

  private boolean useStandardUnits = true;
  Context context;
  List<BloodPressureDataValue> readings;

  public PressureHistoryAdapter(Context context, List<BloodPressureDataValue> readings) {
    this.context = context;
    this.readings = readings;
  }

  @Override
  public int getCount() {
    return readings.size();
  }

  @Override
  public Object getItem(int i) {
    return this.readings.get(i);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  // True only for readings that have no data provider.
  @Override
  public boolean getSwipEnableByPosition(final int position) {
    return readings.get(position).getDataProviderID() == 0;
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    final PressureHolder holder;
    if (view == null) {
      view =
          ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
              R.layout.adapter_item_history_blood_pressure, viewGroup, false);
      holder = new PressureHolder();
      holder.dateText =
          (TextView) view.findViewById(R.id.adp_item_history_pressure_date);
      holder.timeText =
          (TextView) view.findViewById(R.id.adp_item_history_pressure_time);
      holder.valueText =
          (TextView) view.findViewById(R.id.adp_item_history_pressure_value);
      view.setTag(holder);
    } else {
      holder = (PressureHolder) view.getTag();
    }

    BloodPressureDataValue bloodPressureDataValue = this.readings.get(i);
    holder.dateText.setText(
        TextFormatUtils.formatDate(context, bloodPressureDataValue.getDateFor()));
    holder.timeText.setText(
        TextFormatUtils.formatDateLabel(context, bloodPressureDataValue.getDateFor()));
    double systolic;
    double diastolic;
    if (useStandardUnits) {
      // Standard units show the stored values unchanged; otherwise identityUnitB is applied to
      // each value separately.
      systolic = bloodPressureDataValue.getSystolic();
      diastolic = bloodPressureDataValue.getDiastolic();
    } else {
      systolic = UnitConverter.identityUnitB(bloodPressureDataValue.getSystolic());
      diastolic = UnitConverter.identityUnitB(bloodPressureDataValue.getDiastolic());
    }
    // The format_pressure resource receives systolic and then diastolic, so its placeholders must
    // accept doubles in that order.
    String valueString =
        String.format(context.getString(R.string.format_pressure, systolic, diastolic));

    // The unit follows after one space and comes from the same flag as the numbers, so the number
    // and its unit always match.
    valueString += " " + (useStandardUnits
        ? context.getString(R.string.unit_pressure_standard)
        : context.getString(R.string.unit_pressure_metric));

    holder.valueText.setText(valueString);

    return view;
  }

  /**
   * The fields are package-private and are set only during inflation in getView.
   */
  public static class PressureHolder {
    TextView dateText;
    TextView timeText;
    TextView valueText;
  }
}
