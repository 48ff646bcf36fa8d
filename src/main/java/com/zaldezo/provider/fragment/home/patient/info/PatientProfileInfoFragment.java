/*
 * Shows a patient's basic profile: the display name in the action bar, date of birth, gender,
 * height, blood type and a stack of insurance cards. The insurance list is fetched in the
 * background, and InsuranceCallback calls addInsuranceCards to fill the bound container. Tapping a
 * card opens its details. The allergies and conditions rows push list screens that, in turn, open
 * the allergy and condition editors in this package.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldezo.base.util.DensityUtils;
import com.zaldezo.base.util.UnitConverter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.Insurance;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.UnitSettings;
import com.zaldezo.provider.widget.InsuranceCard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

public class PatientProfileInfoFragment extends ActionBarFragment
{
	public static PatientProfileInfoFragment newInstance(PatientProfileSummary summary)
	{
		PatientProfileInfoFragment fragment = new PatientProfileInfoFragment();
		// The summary is kept in a field and must be non-null, because onContentViewCreated reads
		// it without checking.
		fragment.summary = summary;
		return fragment;
	}

	PatientProfileSummary summary;

	@BindView(R.id.rl_patient_insurance_cards)
	RelativeLayout rl_patient_insurance_cards;

	@BindView(R.id.dob) TextView dob;
	@BindView(R.id.gender) TextView gender;
	@BindView(R.id.height) TextView heightTv;
	@BindView(R.id.bloodType) TextView bloodType;

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_patient_profile_info;
	}

	@Override
	protected void onContentViewCreated(View contentView)
	{
		// Binding must run before the views below are touched, because it fills every @BindView
		// field.
		ButterKnife.bind(this, contentView);

		getBackButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popFragment();
			}
		});

		if (summary.getBasicProfile() != null)
			getTitleView().setText(summary.getBasicProfile().getDisplayName());

		getRightButton1().setVisibility(View.GONE);
		getRightButton2().setVisibility(View.GONE);

		// 获取 Insurance 信息。
		InsuranceCallback callback = new InsuranceCallback(this, Objects.requireNonNull(lifecycleHelper));
		// The insurance request is only sent when a user ID exists, so without one the card area
		// stays empty.
		if (summary.getBasicProfile() != null && summary.getBasicProfile().getUserID() != null)
			createApi(callback).getPatientInsurances(tokenValue, summary.getBasicProfile().getUserID(), callback);

		// Without a basic profile the bound fields keep their layout text and only the title and
		// buttons are set.
		if (summary.getBasicProfile() == null)
			return;

		// The pattern puts the day first or the month first depending on
		// DateFormats.isDayFirstLocale, and month names follow the configuration locale.
		SimpleDateFormat newSdf = new SimpleDateFormat(DateFormats.isDayFirstLocale(getContext()) ? "dd MMM, yyyy" : "MMM dd, yyyy", getResources().getConfiguration().locale);
		try
		{
			dob.setText(newSdf.format(DateFormats.dateTimeFormat.parse(summary.getBasicProfile().getDob())));
		}
		catch (ParseException e)
		{
			// An unparsable date of birth leaves the dob field unchanged.
			e.printStackTrace();
		}

		// A gender equal to "M" in any case gives the male label; anything else, including null,
		// gives the female label.
		gender.setText("M".equalsIgnoreCase(summary.getBasicProfile().getGender()) ? R.string.frag_search_patient_male_label : R.string.frag_search_patient_female_label);

		float height = summary.getBasicProfile().getHeight();
		// Zero or a negative height clears the text instead of formatting it.
		if (height > 0)
			heightTv.setText(formatHeight(height));
		else
			heightTv.setText("");

		try
		{
			// A missing blood type throws here; the exception is caught and printed, and the field
			// keeps its text.
			bloodType.setText(summary.getBasicProfile().getBloodType().getName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private String formatHeight(double height)
	{
		// The imperial form joins the two UnitConverter results, so 5 feet and 9 inches reads 5'
		// 9". Otherwise the rounded centimetres get a "cm" suffix.
		if (UnitSettings.isImperialDisplayUnit())
		{
			return UnitConverter.getFeet(height) + "' " + UnitConverter.getInchesRemainder(height) + "\"";
		}
		return UnitConverter.toCentimetersRounded(height) + "cm";
	}

	@Override
	protected String getSimpleClassName()
	{
		return "Patient Profile Info Screen";
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Cards overlap in one RelativeLayout. Card i is pushed down by 45dp × 1.3 × i, about 58.5dp
	 * per step and truncated to whole pixels, and raised 4dp × i. So card 0 sits at the top with
	 * no elevation, and card 2 sits about 117dp lower with 8dp elevation, drawn above the earlier
	 * cards.
	 */
	void addInsuranceCards(ArrayList<Insurance> insuranceList)
	{
		Insurance insurance = null;
		for (int i = 0; i < insuranceList.size(); i++)
		{
			insurance = insuranceList.get(i);

			InsuranceCard insuranceCard = new InsuranceCard(getContext(), insurance, summary);

			float level = DensityUtils.dpToPx(getContext(), 45) * i * 1.3f;
			float elevation = DensityUtils.dpToPx(getContext(), 4) * i;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, (int) level, 0, 0);
			insuranceCard.setLayoutParams(params);
			ViewCompat.setElevation(insuranceCard, elevation);
			insuranceCard.requestLayout();

			rl_patient_insurance_cards.addView(insuranceCard);

			// The loop variable is reassigned on each pass, so this final copy is what the click
			// listener captures for this card.
			final Insurance insuranceDetail = insurance;
			insuranceCard.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					addFragmentForResult(InsuranceInfoFragment.newInstance(insuranceDetail, summary), 5);
				}
			});
		}
	}

	/**
	 * Wired by the generated binding, which routes clicks through a debouncing listener.
	 */
	@OnClick(R.id.ll_allergies_and_reactions)
	void onClickAllergiesReactions()
	{
		pushFragmentWithDefaults(AllergiesListFragment.newInstance(summary));
	}

	@OnClick(R.id.ll_conditions)
	void onClickConditions()
	{
		pushFragmentWithDefaults(ConditionNotesListFragment.newInstance(summary));
	}

}
