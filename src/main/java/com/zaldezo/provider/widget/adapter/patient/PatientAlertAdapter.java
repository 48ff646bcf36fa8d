/*
 * Lists patient alerts as rows with a date, a time, an icon and a title. bindAlert chooses the
 * icon by the alert's type code and uses the alert text as a format string whose arguments depend
 * on that code: a rounded value and a unit for BG and BP, the value and duration for ME, and an
 * empty string for AC. Any other code shows the raw text with no icon. Read alerts get the regular
 * typeface and unread ones bold, and a tap on a row goes to the listener, when one is set, with
 * the holder's adapter position.
 */
package com.zaldezo.provider.widget.adapter.patient;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.util.DateUtils;
import com.zaldezo.base.widget.recycler.BindableViewHolder;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.patient.PatientAlertResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.ProviderUtilBase;
import com.zaldezo.provider.util.ViewClickHelper;

import java.util.List;

public class PatientAlertAdapter extends com.zaldezo.base.widget.recycler.HolderCacheAdapter {

  private BaseScreenFragment fragment;

  /**
   * Kept as the list given, with no copy; getItemCount and bindAlert read it directly.
   */
  private List<PatientAlertResponse.PatientAlert> alerts;

  private Typeface regularTypeface;

  private Typeface boldTypeface;

  public PatientAlertAdapter(BaseScreenFragment fragment, List<PatientAlertResponse.PatientAlert> alerts) {
    this.fragment = fragment;
    this.alerts = alerts;
  }

  /**
   * Returns 0 for every position: no swipe layout id is given for alert rows.
   */
  @Override
  public int getSwipeLayoutResourceId(int position) {
    return 0;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    RecyclerViewHolder vh = (RecyclerViewHolder) holder;
    bindAlert(vh, position);

  }

  /**
   * viewType is ignored; every row uses the same layout, inflated with the fragment's inflater.
   */
  public RecyclerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = fragment.getLayoutInflater();
    View view = inflater.inflate(R.layout.adapter_patient_alert_list_item, parent, false);
    return new RecyclerViewHolder(view);
  }

  public void bindAlert(final RecyclerViewHolder holder, int position) {
    Context mContext = fragment.getContext();

    PatientAlertResponse.PatientAlert alert = alerts.get(position);

      /*-Date-*/
    String date = ProviderUtilBase.formatDateWithContext(mContext, alert.getAlertTime(), DateFormats.shortSlashDate);

    holder.tv_alert_date.setText(date);

      /*-time-*/
    String time = DateUtils.formatMillis(alert.getAlertTime(), DateFormats.timePattern);

    holder.tv_alert_time.setText(time);

      /*-Display alert-icon-*/
    if (alert.getAlertType().equals("BG")) {

      holder.iv_alert_icon.setImageDrawable(ViewClickHelper.getDrawable(mContext, R.drawable.ic_notification_blood_glucose));

      String alert_body = alert.getAlertText();

      alert_body = String.format(alert_body, Math.round(alert.getValue()),
              mContext.getString(R.string.frag_blood_glucose_graph_stand_unit));

      holder.tv_alert_title.setText(alert_body);

    } else if (alert.getAlertType().equals("BP")) {

      holder.iv_alert_icon.setImageDrawable(ViewClickHelper.getDrawable(mContext, R.drawable.ic_notification_blood_pressure));

      String alert_body = alert.getAlertText();

      alert_body = String.format(alert_body, Math.round(alert.getValue()),
              mContext.getString(R.string.unit_pressure_standard));

      holder.tv_alert_title.setText(alert_body);

    } else if (alert.getAlertType().equals("ME")) {

      holder.iv_alert_icon.setImageDrawable(ViewClickHelper.getDrawable(mContext, R.drawable.ic_notification_medication));

      String alert_body = alert.getAlertText();

      alert_body = String.format(alert_body, alert.getValue(), alert.getDuration());

      holder.tv_alert_title.setText(alert_body);

    } else if (alert.getAlertType().equals("AC")) {

      holder.iv_alert_icon.setImageDrawable(ViewClickHelper.getDrawable(mContext, R.drawable.ic_notification_appointment));

      String alert_body = alert.getAlertText();

      // One empty-string argument removes a single %s placeholder; String.format ignores extra
      // arguments, so text without a placeholder passes through unchanged.
      alert_body = String.format(alert_body, "");

      holder.tv_alert_title.setText(alert_body);

    } else {

      // Clearing the icon matters because a recycled row would otherwise keep the previous alert's
      // icon.
      holder.iv_alert_icon.setImageDrawable(null);

      holder.tv_alert_title.setText(alert.getAlertText());

    }

    // Set on every bind so a recycled row does not keep the weight of the other read state; with a
    // null typeface, the two-argument setTypeface falls back to the default family in the given
    // style.
    if (alert.isRead()) {
      holder.tv_alert_title.setTypeface(regularTypeface);
    } else {
      holder.tv_alert_title.setTypeface(boldTypeface, Typeface.BOLD);
    }

  }

  @Override
  public int getItemCount() {
    return alerts.size();
  }

  /**
   * Its view fields are filled by ButterKnife.bind. getAdapterPosition in the click handler can be
   * RecyclerView.NO_POSITION, -1, while the row is being removed or the adapter has pending
   * changes.
   */
  class RecyclerViewHolder extends BindableViewHolder {

    @BindView(R.id.tv_alert_title)
    public TextView tv_alert_title;

    @BindView(R.id.tv_alert_date)
    public TextView tv_alert_date;

    @BindView(R.id.tv_alert_time)
    public TextView tv_alert_time;

    @BindView(R.id.iv_alert_icon)
    public ImageView iv_alert_icon;

    public RecyclerViewHolder(View v) {
      super(v);

      ButterKnife.bind(this, v);

      v.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listener != null) {
            listener.onItemClick(RecyclerViewHolder.this, view, getAdapterPosition(), false);
          }
        }
      });
    }
  }

}
