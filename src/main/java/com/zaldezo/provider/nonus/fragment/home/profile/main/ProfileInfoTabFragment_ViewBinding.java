/*
 * Connects a ProfileInfoTabFragment to its layout. The constructor looks up ten views and stores
 * each in a fragment field. The four section headers, the specialties list and the expand arrow
 * also get click listeners, and the list and the arrow both call onSpecialitiesListClick. unbind()
 * clears the ten fields and detaches those six listeners, and it may run only once.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.nonus.widget.NonUSProfileSectionHeader;

@UiThread
public class ProfileInfoTabFragment_ViewBinding implements Unbinder {
  private ProfileInfoTabFragment target;

  /**
   * Each of these six fields keeps a view that received a listener, so unbind() can detach that
   * listener after the fragment's own fields are nulled.
   */
  private View headerTitleView;

  private View headerIntroView;

  private View headerSpecialitiesView;

  private View specialitiesListView;

  private View expandCollapseView;

  private View headerAboutView;

  @UiThread
  public ProfileInfoTabFragment_ViewBinding(final ProfileInfoTabFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent. castView then checks the type as a separate
    // step, because the same view is both stored in a field and given a click listener.
    view = Utils.findRequiredView(source, R.id.header_title, "field 'titleHeader' and method 'onEditTitle'");
    target.titleHeader = Utils.castView(view, R.id.header_title, "field 'titleHeader'", NonUSProfileSectionHeader.class);
    headerTitleView = view;
    // The listener ignores the clicked view and calls the handler that takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditTitle();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'titleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_intro, "field 'introHeader' and method 'onEditIntroduction'");
    target.introHeader = Utils.castView(view, R.id.header_intro, "field 'introHeader'", NonUSProfileSectionHeader.class);
    headerIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditIntroduction();
      }
    });
    target.introTextView = Utils.findRequiredViewAsType(source, R.id.text_intro, "field 'introTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_specialities, "field 'specialitiesHeader' and method 'onEditSpecialtiesClick'");
    target.specialitiesHeader = Utils.castView(view, R.id.header_specialities, "field 'specialitiesHeader'", NonUSProfileSectionHeader.class);
    headerSpecialitiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditSpecialtiesClick();
      }
    });
    // Stored as a plain View, so no type check is made.
    target.specialitiesContainer = Utils.findRequiredView(source, R.id.ll_specialties_container, "field 'specialitiesContainer'");
    // A tap on the list itself, not only on the arrow, toggles expansion.
    view = Utils.findRequiredView(source, R.id.ll_specialties, "field 'specialitiesLayout' and method 'onSpecialitiesListClick'");
    target.specialitiesLayout = Utils.castView(view, R.id.ll_specialties, "field 'specialitiesLayout'", LinearLayout.class);
    specialitiesListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpecialitiesListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_expand_collapse, "field 'expandCollapseImgView' and method 'onSpecialitiesListClick'");
    target.expandCollapseImgView = Utils.castView(view, R.id.img_expand_collapse, "field 'expandCollapseImgView'", ImageView.class);
    expandCollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpecialitiesListClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_about, "field 'aboutHeader' and method 'onEditAboutClick'");
    target.aboutHeader = Utils.castView(view, R.id.header_about, "field 'aboutHeader'", NonUSProfileSectionHeader.class);
    headerAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditAboutClick();
      }
    });
    target.aboutMeTextView = Utils.findRequiredViewAsType(source, R.id.text_about_me, "field 'aboutMeTextView'", StyleTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileInfoTabFragment target = this.target;
    // Because target is nulled before the rest is cleared, any second unbind() fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the fragment's bound fields are null, so its methods that touch views must
    // not run.
    target.titleHeader = null;
    target.titleTextView = null;
    target.introHeader = null;
    target.introTextView = null;
    target.specialitiesHeader = null;
    target.specialitiesContainer = null;
    target.specialitiesLayout = null;
    target.expandCollapseImgView = null;
    target.aboutHeader = null;
    target.aboutMeTextView = null;

    // Removing each listener drops that view's reference, through the anonymous class, to the
    // fragment.
    headerTitleView.setOnClickListener(null);
    headerTitleView = null;
    headerIntroView.setOnClickListener(null);
    headerIntroView = null;
    headerSpecialitiesView.setOnClickListener(null);
    headerSpecialitiesView = null;
    specialitiesListView.setOnClickListener(null);
    specialitiesListView = null;
    expandCollapseView.setOnClickListener(null);
    expandCollapseView = null;
    headerAboutView.setOnClickListener(null);
    headerAboutView = null;
  }
}
