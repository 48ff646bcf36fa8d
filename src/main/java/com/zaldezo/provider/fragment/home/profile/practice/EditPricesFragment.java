/*
 * Lets the user set a price, currency and appointment time block for each office in officeList,
 * where an entry with office ID 0 is the telemedicine entry. onContentViewCreated builds the
 * block-time and currency tables, binds the views and shows the first office. Every edit made on
 * the form (price watcher, currency, time block spinner) writes into selectedOffice, which the
 * practice spinner switches. Saving goes through validatePrices, which asks about each unpriced
 * office that has not been ignored. Only when validation passes does savePrices send every office
 * flagged as modified on a background task and then close the screen.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bolts.Continuation;
import bolts.Task;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.base.util.StringUtils;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.entity.model.money.JioCurrency;
import com.zaldezo.provider.fragment.base.ActionBarFragment;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.widget.NDSpinner;
import com.zaldezo.provider.widget.adapter.TimeBlockAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.concurrent.Callable;

public class EditPricesFragment extends ActionBarFragment {
	/**
	 * The bound views are filled from the content view by ButterKnife.bind in onContentViewCreated
	 * and cleared by unbind, so they must not be touched before binding.
	 */
	@BindView(R.id.spinner_practices)
	NDSpinner practicesSpinner;
	@BindView(R.id.text_practice_type)
	TextView practiceTypeTextView;
	@BindView(R.id.text_currency_symbol)
	TextView currencySymbolTextView;
	@BindView(R.id.editText_price)
	EditText priceEditText;
	@BindView(R.id.text_time_block_title)
	TextView timeBlockTitleTextView;
	@BindView(R.id.spinner_block_time)
	Spinner blockTimeSpinner;
	/**
	 * A plain TextView that only shows the currency code; the user cannot pick another currency
	 * here.
	 */
	@BindView(R.id.spinner_currency)
	TextView currencySpinner;
	/**
	 * blockTimeLabels and blockTimeValues are parallel arrays filled by initBlockTimes: index i
	 * holds (i+1)*5 minutes, so index 0 is 5 and index 11 is 60.
	 */
	String[] blockTimeLabels;
	int[] blockTimeValues;
	JioCurrency[] globalCurrencies;
	/**
	 * One-element array holding the global currency whose code is USD; it is the default currency
	 * for display and for saving.
	 */
	JioCurrency[] usdCurrencies;
	ArrayList<OfficeInfo> officeList;
	PracticeSpinnerAdapter practiceAdapter;
	/**
	 * The office that every form edit writes into. It must be set before the price watcher,
	 * setCurrencyCode or applyTimeBlock run, or they fail on null.
	 */
	OfficeInfo selectedOffice;
	/**
	 * Only read by findTelemedicineIndex. When it is false the form starts on the first office.
	 */
	boolean hasTelemedicine;
	/**
	 * Counts calls from the practice spinner's selection listener so that the first call can be
	 * skipped.
	 */
	private int selectionCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View createHeader(LayoutInflater inflater, ViewGroup container) {
		View header = inflater.inflate(R.layout.widget_top_bar2, container, false);
		ImageView ivBack = header.findViewById(R.id.iv_toolbar_close);
		ivBack.setImageResource(R.drawable.ic_back_dark);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleBack();
			}
		});
		TextView titleTextView = header.findViewById(R.id.tv_toolbar_title);
		titleTextView.setText(R.string.fragment_edit_prices_title);
		// The right toolbar text acts as the save action. It saves only if validation passes.
		TextView updateView = header.findViewById(R.id.tv_toolbar_right);
		updateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validatePrices();
			}
		});
		return header;
	}

	/**
	 * Returns the position of the first entry with office ID 0 when hasTelemedicine is set,
	 * otherwise 0. Position 0 is also the result when no such entry exists.
	 */
	private int findTelemedicineIndex() {
		if (hasTelemedicine) {
			final int count = officeList.size();
			for (int i = 0; i < count; ++i) {
				if (officeList.get(i).getOfficeID() == 0L) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Walks the view tree depth first and attaches a keyboard-hiding touch listener to every view
	 * that is not an EditText. Touching outside a text field therefore closes the keyboard, while
	 * touching a field keeps it open.
	 */
	private void bindTouchToDismissKeyboard(View view) {
		if (!(view instanceof EditText))
		{
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event)
				{
					KeyboardUtils.hideKeyboardFromFocus(getActivity());
					// Returning false leaves the touch unconsumed, so clicks and scrolling still
					// reach the view.
					return false;
				}
			});
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View innerView = ((ViewGroup) view).getChildAt(i);
				bindTouchToDismissKeyboard(innerView);
			}
		}
	}

	@Override
	protected void onContentViewCreated(View contentView) {
		// Must run before the adapters and showOffice below. indexOfBlockMinutes, the time block
		// adapter and the USD default all read the arrays it fills.
		initBlockTimes();
		ButterKnife.bind(this, contentView);
		bindTouchToDismissKeyboard(contentView);
		practiceAdapter = new PracticeSpinnerAdapter(getContext(), officeList);
		practicesSpinner.setAdapter(practiceAdapter);
		practicesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The first callback is ignored because the initial office is shown directly
				// further down. Only the second and later calls switch the form to the tapped
				// office.
				selectionCount += 1;
				if (selectionCount > 1) {
					OfficeInfo officeInfo = officeList.get(i);
					showOffice(officeInfo);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// Shows the starting office directly and then moves the spinner to the same position. Both
		// calls use the same index.
		showOffice(officeList.get(findTelemedicineIndex()));
		practicesSpinner.setSelection(findTelemedicineIndex());

		priceEditText.addTextChangedListener(new TextWatcher() {
			// start and count come from onTextChanged. They describe the range just inserted,
			// which deleteChangedText removes again.
			int  start=0,count=0;
			// Set before the text is reformatted, so the change caused by the reformat is skipped.
			boolean skipNext = false;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				this.start = start;
				this.count = count;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each accepted edit is parsed as a localized number and then rewritten with
				// separators. For example, typing "0" into an empty field parses to 0, so the
				// keystroke is removed and an error is shown. A value over one billion is rejected
				// in the same way. Text that fails to parse loses only the inserted characters.
				if (s.length() > 0) {
					try {
						if (skipNext) {
							skipNext = false;
							return;
						} else {
							double value = NumberFormatUtils.parseLocalizedDouble(s.toString());
							if (value == 0) {
								deleteChangedText(s);
								showErrorResource(R.string.fragment_edit_prices_msg_negative);
							} else if (value > 1000000000) {
								deleteChangedText(s);
								showErrorResource(R.string.fragment_edit_prices_msg_1_billion);
							} else {
								// setText below fires this watcher again right away. The flag
								// makes that nested call return without reparsing the formatted
								// text, and the nested call clears the flag.
								skipNext = true;
								priceEditText.setText(NumberFormatUtils.formatLocalizedWithSeparator(s.toString()));
								// The stored price is the parsed number, not the formatted text.
								selectedOffice.setPrice(value);
							}
						}
					} catch(ParseException e) {
						e.printStackTrace();
						deleteChangedText(s);
					}

					// Puts the cursor at the end after every reformat or deletion, because setText
					// would otherwise move it.
					priceEditText.setSelection(priceEditText.getText().length());
				} else {
					// An empty field stores price 0, which validatePrices treats as not set.
					selectedOffice.setPrice(0);
				}
			}

			// Removes only the characters just inserted. For example, after typing "5" at the end
			// of "1200", start is 4 and count is 1, so "1200" is restored.
			void deleteChangedText(Editable s) {
				s.delete(start, start+count);
			}
		});
		blockTimeSpinner.setAdapter(new TimeBlockAdapter(getContext(), blockTimeLabels));
		blockTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Converts the spinner position to minutes with the same rule as initBlockTimes:
				// position 2 gives 15.
				applyTimeBlock((i + 1) * 5);
				KeyboardUtils.hideKeyboardFromFocus(getActivity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				KeyboardUtils.hideKeyboardFromFocus(getActivity());
			}
		});
		// After the starting office is shown, its currency is overwritten with the USD entry's
		// code, and the currency label shows that code.
		currencySpinner.setText(usdCurrencies[0].getCurrencyCode());
		setCurrencyCode(usdCurrencies[0].getCurrencyCode());
	}

	private void initBlockTimes() {
		blockTimeValues = new int[12];
		blockTimeLabels = new String[12];
		String minutes = getString(R.string.minutes);
		for (int i = 0; i < 12; ++i) {
			int value = (i+1) * 5;
			blockTimeValues[i] = value;
			blockTimeLabels[i] = value + " " + minutes;
		}

		// The currency list comes from the global data store. The loop below scans it from the
		// end, so if several entries have the code USD, the last one is used.
		globalCurrencies = (JioCurrency[]) GlobalDataStore.INSTANCE.getGlobalData(9);
		usdCurrencies = new JioCurrency[1];
		if (globalCurrencies.length > 0) {
			final int currenciesCount = globalCurrencies.length;
			for (int i = currenciesCount-1; i >= 0; --i) {
				if ("USD".equalsIgnoreCase(globalCurrencies[i].getCurrencyCode())) {
					usdCurrencies[0] = globalCurrencies[i];
					break;
				}
			}
		}
	}

	void showOffice(OfficeInfo office) {
		// Assigned first so the setText calls below, which fire the price watcher, write into this
		// office rather than the previous one.
		selectedOffice = office;
		if (office.getOfficeID() == 0L) {
			practiceTypeTextView.setText(R.string.appointment_type_telemedicine);
			timeBlockTitleTextView.setText(R.string.fragment_edit_prices_time_block_telemedicine);
		} else {
			practiceTypeTextView.setText(R.string.appointment_type_in_office);
			timeBlockTitleTextView.setText(R.string.fragment_edit_prices_time_block_in_office);
		}
		if (office.getPrice() > 0) {
			// A positive price is shown rounded half-up to one decimal, for example 149.95 shows
			// as 150.0. This text passes through the watcher, which reformats it and stores the
			// parsed value back.
			priceEditText.setText(NumberFormatUtils.formatOneDecimalHalfUp(office.getPrice()));
		} else {
			priceEditText.setText(null);
		}
		setCurrencyCode(office.getCurrencyCode());
		// A time block not in the table, such as 0 or 7 minutes, selects position 0 (5 minutes),
		// although applyTimeBlock still stores the office's own value.
		blockTimeSpinner.setSelection(indexOfBlockMinutes(office.getTimeBlockMinutes()));
		applyTimeBlock(office.getTimeBlockMinutes());
	}

	void setCurrencyCode(String currency) {
		if (!TextUtils.isEmpty(currency)) {
			// Currency.getInstance throws IllegalArgumentException for a code that is not a known
			// ISO 4217 code. A null or empty code leaves the symbol and the office unchanged.
			Currency currencyForCode = Currency.getInstance(currency);
			String symbol = currencyForCode.getSymbol();
			currencySymbolTextView.setText(symbol);
			selectedOffice.setCurrencyCode(currency);
		}
	}

	void applyTimeBlock(int minutes) {
		selectedOffice.setTimeBlockMinutes(minutes);
	}

	/**
	 * Linear lookup of a minute value in blockTimeValues: 30 gives 5, and any unmatched value
	 * gives 0.
	 */
	int indexOfBlockMinutes(int minutes) {
		for (int i = 0; i < blockTimeValues.length; i++) {
			if (blockTimeValues[i] == minutes) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The closed spinner shows an icon and a name, where the telemedicine entry (office ID 0) gets
	 * its label from a string resource. The drop-down rows show only the org name.
	 */
	static class PracticeSpinnerAdapter extends ArrayAdapter<OfficeInfo> {
		public PracticeSpinnerAdapter(Context context, ArrayList<OfficeInfo> dataList) {
			super(context, R.layout.adapter_practice_spinner, dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_practice_spinner, parent, false);
			}
			ImageView iconImageView = convertView.findViewById(R.id.img_practice_type);
			TextView nameTextView = convertView.findViewById(R.id.text_practice_name);
			OfficeInfo officeInfo = getItem(position);
			if (officeInfo.getOfficeID() == 0L) {
				iconImageView.setImageResource(R.drawable.telemedicine_icon);
				nameTextView.setText(R.string.appointment_type_telemedicine);
			} else {
				iconImageView.setImageResource(R.drawable.in_office_icon);
				nameTextView.setText(officeInfo.getOrgName());
			}
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The cast below requires the root of this drop-down layout to be a TextView.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_spinner_dropdown_item, parent, false);
			}
			TextView textView = (TextView) convertView;
			OfficeInfo officeInfo = getItem(position);
			textView.setText(officeInfo.getOrgName());
			return convertView;
		}
	}

	void handleBack() {
		// Any office flagged as modified triggers a save or discard dialog: save runs validation,
		// which saves and then closes, and discard closes without saving. With no modified office
		// the screen closes at once.
		for (OfficeInfo officeInfo : officeList) {
			if (officeInfo.flagModified) {
				DialogUtils.createCancelSaveAlert(getContext(), R.string.dialog_save, R.string.dialog_un_save, new DialogUtils.ButtonCallback() {
					@Override
					public void onButtonClick(DialogInterface dialogInterface, int id) {
						switch (id) {
							case DialogInterface.BUTTON_POSITIVE:
								validatePrices();
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								popFragment();
								break;
						}
					}
				}).show();
				// Stops after the first modified office so that only one dialog is shown.
				return;
			}
		}
		popFragment();
	}

	void validatePrices() {
		// Stops at the first office whose price is 0 or less and is not marked ignored, and shows
		// one dialog for it. "Update" selects that office in the spinner for editing. "Ignore"
		// marks it and reruns validation, so offices A and B both unpriced are asked about in turn
		// before saving.
		boolean passedCheck = true;
		final int count = officeList.size();
		for (int i = 0; i < count; ++i) {
			OfficeInfo officeInfo = officeList.get(i);
			if (officeInfo.getPrice() <= 0) {
				if (!officeInfo.flagIgnored) {
					String message;
					if (officeInfo.getOfficeID() == 0L) {
						message = getString(R.string.fragment_edit_prices_msg_telemedicine_price_not_set);
					} else {
						message = getString(R.string.fragment_edit_prices_msg_office_price_not_set, officeInfo.getOrgName());
					}
					final int position = i;
					new AlertDialog.Builder(getContext()).setTitle(R.string.app_name).setMessage(message)
							.setPositiveButton(R.string.fragment_edit_prices_btn_update, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									practicesSpinner.setSelection(position);
								}
							})
							.setNegativeButton(R.string.fragment_edit_prices_btn_ignore, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// The ignore mark stays on the office object, so later
									// validations skip it.
									officeInfo.flagIgnored = true;
									validatePrices();
								}
							}).show();
					passedCheck = false;
					break;
				}
			}
		}
		if (passedCheck) {
			savePrices();
		}
	}

	private void savePrices() {
		showProgress();

		// Runs the network calls off the UI thread. Offices are sent one at a time in list order,
		// and only those flagged as modified are sent.
		Task.callInBackground(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				for (OfficeInfo office : officeList) {
					if (office.flagModified) {
						if (StringUtils.isBlank(office.getCurrencyCode())) {
							// Fills defaults just before sending: the USD code when no currency is
							// set, and the first block length (5 minutes) when the time block is
							// 0.
							office.setCurrencyCode(usdCurrencies[0].getCurrencyCode());
						}
						if (office.getTimeBlockMinutes() == 0) {
							office.setTimeBlockMinutes(blockTimeValues[0]);
						}
						ResultResponse response = ApiClient.getInstance().savePriceDetailsForOffice(office.getEcpOfficeID(), office.getCurrencyCode(),
								office.getPrice(), office.getTimeBlockMinutes(), tokenValue, userId);
						if (!response.isSuccess()) {
							// Throwing faults the task, so later offices are not sent, while
							// offices already saved stay saved.
							throw new RuntimeException(response.getMessage());
						}
					}
				}
				return true;
			}
		}).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) throws Exception {
				hideProgress();
				if (task.isFaulted()) {
					showExceptionDialog(new ErrorResponse(task.getError()));
				} else {
					// Closes only if the fragment is still active when the background work ends.
					if (isFragmentActive()) {
						popFragment();
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	protected void onKeyBackPress() {
		handleBack();
	}

	@Override
	protected String getSimpleClassName() {
		return "Edit Price Screen";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_edit_prices;
	}
}
