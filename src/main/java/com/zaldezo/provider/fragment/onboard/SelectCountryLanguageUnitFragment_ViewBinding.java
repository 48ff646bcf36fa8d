/*
 * Binds the eight TextView fields of SelectCountryLanguageUnitFragment and routes clicks on five
 * views to its single onClick method. tv_unit_standard, tv_unit_metric and tv_continue are both
 * fields and click targets; the country and language rows are click-only. Each clickable view is
 * kept in a field so unbind can detach its listener, and unbind also nulls every bound field.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class SelectCountryLanguageUnitFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, which is how a repeated unbind is detected.
   */
  private SelectCountryLanguageUnitFragment target;

  private View viewUnitStandard;

  private View viewUnitMetric;

  private View viewContinue;

  private View viewCountry;

  private View viewLanguage;

  public SelectCountryLanguageUnitFragment_ViewBinding(final SelectCountryLanguageUnitFragment target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws when the id is missing from source or has another type,
    // and names the field in the message.
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_country_value = Utils.findRequiredViewAsType(source, R.id.tv_country_value, "field 'tv_country_value'", TextView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    target.tv_language_value = Utils.findRequiredViewAsType(source, R.id.tv_language_value, "field 'tv_language_value'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // The view is looked up once and reused both for the field cast and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_unit_standard, "field 'tv_unit_standard' and method 'onClick'");
    target.tv_unit_standard = Utils.castView(view, R.id.tv_unit_standard, "field 'tv_unit_standard'", TextView.class);
    viewUnitStandard = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // posted, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unit_metric, "field 'tv_unit_metric' and method 'onClick'");
    target.tv_unit_metric = Utils.castView(view, R.id.tv_unit_metric, "field 'tv_unit_metric'", TextView.class);
    viewUnitMetric = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tv_continue' and method 'onClick'");
    target.tv_continue = Utils.castView(view, R.id.tv_continue, "field 'tv_continue'", TextView.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The country and language rows have no field, so only the view reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.country, "method 'onClick'");
    viewCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.language, "method 'onClick'");
    viewLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the target reachable, so its fields can still be cleared after
    // this.target is nulled.
    SelectCountryLanguageUnitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_country = null;
    target.tv_country_value = null;
    target.tv_language = null;
    target.tv_language_value = null;
    target.tv_unit = null;
    target.tv_unit_standard = null;
    target.tv_unit_metric = null;
    target.tv_continue = null;

    // The listeners are removed so the views no longer call the fragment after unbind.
    viewUnitStandard.setOnClickListener(null);
    viewUnitStandard = null;
    viewUnitMetric.setOnClickListener(null);
    viewUnitMetric = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
    viewCountry.setOnClickListener(null);
    viewCountry = null;
    viewLanguage.setOnClickListener(null);
    viewLanguage = null;
  }
}
