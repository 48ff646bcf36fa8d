/*
 * Shows the title, introduction, specialties and about-me sections of a provider profile, read
 * from a ProviderProfileResponse held in a Capture that the creator passes in. Once the layout is
 * bound, updateEditButtons sets edit-button visibility from profileMode, and then populateViews
 * fills every section. Because populateViews runs second, its nurse rule overrides the mode for
 * the specialties button. The specialties list is sized from computed heights: populateViews
 * stores a collapsed height and a full height, and a click on the list or its arrow animates
 * between them.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import bolts.Capture;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.Specialty;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.nonus.widget.NonUSProfileSectionHeader;

public class ProfileInfoTabFragment extends BaseScreenFragment {

    @BindView(R.id.header_title)
    NonUSProfileSectionHeader titleHeader;

    @BindView(R.id.text_title)
    TextView titleTextView;

    @BindView(R.id.header_intro)
    NonUSProfileSectionHeader introHeader;

    @BindView(R.id.text_intro)
    TextView introTextView;

    @BindView(R.id.header_specialities)
    NonUSProfileSectionHeader specialitiesHeader;

    @BindView(R.id.ll_specialties_container)
    View specialitiesContainer;

    @BindView(R.id.ll_specialties)
    LinearLayout specialitiesLayout;

    @BindView(R.id.img_expand_collapse)
    ImageView expandCollapseImgView;

    @BindView(R.id.header_about)
    NonUSProfileSectionHeader aboutHeader;

    @BindView(R.id.text_about_me)
    StyleTextView aboutMeTextView;

    /**
     * Collapsed height of the specialties list in pixels: the padding plus at most four rows. It
     * equals expandedHeight when there are four or fewer specialties.
     */
    int currentHeight;

    /**
     * Height in pixels with every specialty row shown, computed in populateViews.
     */
    int expandedHeight;

    /**
     * A holder rather than the response itself. get() is called each time a value is needed, so
     * the holder must contain a response before the view is created.
     */
    Capture<ProviderProfileResponse> profileResponse;

    long providerId;

    int profileMode;


    /**
     * Stores the arguments in fields. A profileMode of 0, 1 or 2 later shows the edit buttons, and
     * any other value hides them.
     */
    public static ProfileInfoTabFragment newInstance(Capture<ProviderProfileResponse> profileFrom, long providerId, int profileMode) {

        ProfileInfoTabFragment fragment = new ProfileInfoTabFragment();
        fragment.profileResponse = profileFrom;
        fragment.providerId = providerId;
        fragment.profileMode = profileMode;

        return fragment;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container) {
        LayoutInflater minflater = LayoutInflater.from(requireContext());
        return minflater.inflate(R.layout.non_us_fragment_profile_tab_info, container, false);
    }

    @Override
    protected void onContentViewCreated(View view) {
        ButterKnife.bind(this, view);
        // Must follow bind(), since both calls use the bound views. populateViews runs second, so
        // for a nurse it hides the specialties edit button that this call may have shown.
        updateEditButtons();
        populateViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Edit buttons are shown only in profile modes 0, 1 and 2.
    void updateEditButtons(){
        if (profileMode == 0 || profileMode == 1 || profileMode == 2) {
            titleHeader.setEditButtonVisibility(View.VISIBLE);
            introHeader.setEditButtonVisibility(View.VISIBLE);
            specialitiesHeader.setEditButtonVisibility(View.VISIBLE);
            aboutHeader.setEditButtonVisibility(View.VISIBLE);
        }else{
            titleHeader.setEditButtonVisibility(View.GONE);
            introHeader.setEditButtonVisibility(View.GONE);
            specialitiesHeader.setEditButtonVisibility(View.GONE);
            aboutHeader.setEditButtonVisibility(View.GONE);
        }
    }

    @OnClick(R.id.header_title)
    void onEditTitle(){

    }

    @OnClick(R.id.header_intro)
    void onEditIntroduction(){

    }

    @OnClick(R.id.header_specialities)
    void onEditSpecialtiesClick(){

    }


    @OnClick({R.id.ll_specialties, R.id.img_expand_collapse})
    void onSpecialitiesListClick() {
        // The current height decides the direction: equal to the collapsed height means expand,
        // and anything else, including a height caught mid-animation, means collapse. Example with
        // 20 px of padding, 100 px rows and 6 specialties: collapsed is 420 and expanded is 620. A
        // click at 420 animates to 620 and turns the arrow, and the next click returns to 420.
        int startHeight = specialitiesLayout.getHeight();
        int endHeight;
        if (startHeight == currentHeight) {
            endHeight = expandedHeight;
            expandCollapseImgView.setRotation(180f);
        } else {
            endHeight = currentHeight;
            expandCollapseImgView.setRotation(0f);
        }
        // Each frame writes the animated value into the layout height and requests a layout,
        // because changing LayoutParams alone does not trigger a new layout.
        ValueAnimator limitAnim = ValueAnimator.ofInt(startHeight, endHeight).setDuration(300);
        limitAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                specialitiesLayout.getLayoutParams().height = animatedValue;
                specialitiesLayout.requestLayout();
            }
        });
        limitAnim.start();
    }

    @OnClick(R.id.header_about)
    void onEditAboutClick(){

    }

    public void populateViews(){
        titleTextView.setText(resolveText(profileResponse.get().getTitle(), R.string.not_updated_yet));
        introTextView.setText(resolveText(profileResponse.get().getIntroduction(),R.string.not_updated_yet));

        // For non-nurse profiles the container's visibility is left as the layout sets it.
        if (profileResponse.get().isNurse()) {
            specialitiesContainer.setVisibility(View.VISIBLE);
            specialitiesHeader.setEditButtonVisibility(View.GONE);
        }

        // Clearing first keeps a repeated call from doubling the rows. getSpecialties() must not
        // return null, or the loop throws.
        specialitiesLayout.removeAllViews();
        for (Specialty element : profileResponse.get().getSpecialties()) {
            View itemView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.non_us_profile_speciality_item, specialitiesLayout, false);
            StyleTextView textView = itemView.findViewById(R.id.text_speciality_name);
            textView.setText(element.getDescription());
            specialitiesLayout.addView(itemView);
        }

        // The list starts collapsed to at most four items; the rest is revealed on expand.
        int paddingsHeight = specialitiesLayout.getPaddingTop() + specialitiesLayout.getPaddingBottom();
        // Heights are computed, not measured, so each specialty row is taken to be exactly
        // space_48 tall.
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.space_48);
        int count = profileResponse.get().getSpecialties().size();
        expandedHeight = paddingsHeight + count * itemHeight;
        // With four or fewer items the arrow is hidden and both heights match, so a click on the
        // list animates to the same height it already has.
        if (count > 4) {
            currentHeight = paddingsHeight + 4 * itemHeight;
            expandCollapseImgView.setVisibility(View.VISIBLE);
        } else {
            currentHeight = expandedHeight;
            expandCollapseImgView.setVisibility(View.GONE);
        }
        specialitiesLayout.getLayoutParams().height = currentHeight;
        specialitiesLayout.requestLayout();
        // Resets the arrow to its collapsed angle to match currentHeight, including on a repeated
        // call.
        expandCollapseImgView.setRotation(0f);


        if(StringUtils.isEmpty(profileResponse.get().getAboutMe())){
            aboutMeTextView.setText(R.string.not_updated_yet);
        }else{
            // Legacy mode parses the about-me text as HTML, so any tags in it are rendered rather
            // than shown as text.
            Spanned spannedAbout = HtmlCompat.fromHtml(profileResponse.get().getAboutMe(), HtmlCompat.FROM_HTML_MODE_LEGACY);
            aboutMeTextView.setText(spannedAbout);
        }
    }


    @Override
    protected void onKeyBackPress() {

    }

    @Override
    protected String getSimpleClassName() {
        return "Profile Info Tab Page";
    }

}
