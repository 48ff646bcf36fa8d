/*
 * Binds the views of InvitePatientNonUsFragment's layout into its fields and routes four clickable
 * views to its onClick, then undoes all of that in unbind. The constructor looks up each required
 * id in source, casting where a field type is needed. It keeps the four clickable views in its own
 * fields, so unbind can remove their listeners after clearing the fragment's fields. unbind may
 * run only once per binding.
 */
package com.zaldezo.provider.nonus.fragment.home.invitation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

public class InvitePatientNonUsFragment_ViewBinding implements Unbinder {
  private InvitePatientNonUsFragment target;

  private View viewShareLink;

  private View viewShareLinkWithJio;

  private View viewBack;

  private View viewCopy;

  public InvitePatientNonUsFragment_ViewBinding(InvitePatientNonUsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails immediately if the id is absent from source. The description string
    // names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.fur_share_link_btn, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.fur_share_link_btn, "field 'btnShare'", TextView.class);
    viewShareLink = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so one fast double tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fur_title_tv, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.fur_content_tv, "field 'tvDesc'", TextView.class);
    target.tvReferralCode = Utils.findRequiredViewAsType(source, R.id.fur_referral_code_tv, "field 'tvReferralCode'", TextView.class);
    // vContainer is a plain View, so no cast is needed.
    target.vContainer = Utils.findRequiredView(source, R.id.fur_container, "field 'vContainer'");
    target.imgWallet = Utils.findRequiredViewAsType(source, R.id.fur_wallet_img, "field 'imgWallet'", ImageView.class);
    target.fipn_edt_name = Utils.findRequiredViewAsType(source, R.id.fipn_edt_name, "field 'fipn_edt_name'", EditText.class);
    target.fipn_edt_phone = Utils.findRequiredViewAsType(source, R.id.fipn_edt_phone, "field 'fipn_edt_phone'", EditText.class);
    target.fipn_edt_phoneCode = Utils.findRequiredViewAsType(source, R.id.fipn_edt_phoneCode, "field 'fipn_edt_phoneCode'", TextView.class);
    target.fipn_edt_comment = Utils.findRequiredViewAsType(source, R.id.fipn_edt_comment, "field 'fipn_edt_comment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fipn_shareLinkWithJio, "field 'fipn_shareLinkWithJio' and method 'onClick'");
    target.fipn_shareLinkWithJio = Utils.castView(view, R.id.fipn_shareLinkWithJio, "field 'fipn_shareLinkWithJio'", TextView.class);
    viewShareLinkWithJio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fipn_tv_name_title = Utils.findRequiredViewAsType(source, R.id.fipn_tv_name_title, "field 'fipn_tv_name_title'", TextView.class);
    target.fipn_tv_phone_title = Utils.findRequiredViewAsType(source, R.id.fipn_tv_phone_title, "field 'fipn_tv_phone_title'", TextView.class);
    target.lt_tv_title = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'lt_tv_title'", TextView.class);
    // The back and copy views have no field in the fragment and are only wired to onClick. The
    // view is kept here so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.lt_imv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fur_copy_btn, "method 'onClick'");
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvitePatientNonUsFragment target = this.target;
    // A second unbind throws instead of clearing twice. target is nulled right after the check, so
    // every later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its references to views once its view hierarchy is
    // gone.
    target.btnShare = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvReferralCode = null;
    target.vContainer = null;
    target.imgWallet = null;
    target.fipn_edt_name = null;
    target.fipn_edt_phone = null;
    target.fipn_edt_phoneCode = null;
    target.fipn_edt_comment = null;
    target.fipn_shareLinkWithJio = null;
    target.fipn_tv_name_title = null;
    target.fipn_tv_phone_title = null;
    target.lt_tv_title = null;

    // Removing the listeners breaks the link from each view back to the fragment through onClick.
    // The stored views are then released too.
    viewShareLink.setOnClickListener(null);
    viewShareLink = null;
    viewShareLinkWithJio.setOnClickListener(null);
    viewShareLinkWithJio = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}
