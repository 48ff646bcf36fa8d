/*
 * Provides one screen for adding, editing or deleting a patient's allergy; a null allergy means
 * add mode. The two text fields are length-limited by watchers that share a single error dialog.
 * Accept validates the name, then sends an add or edit request, and delete asks for confirmation
 * first. Each request shows progress and hands a dedicated callback (add, edit or delete) to
 * createApi. On success that callback reloads the previous AllergiesListFragment and calls
 * popFragment here.
 */
package com.zaldezo.provider.fragment.home.patient.info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.widget.LengthLimitTextWatcher;
import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.patient.Allergy;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;

import java.util.Objects;

public class AllergyInfoFragment extends BaseScreenFragment implements View.OnClickListener
{
	/**
	 * The patient summary and the allergy are stored straight into fields rather than arguments.
	 * Passing null for allergy selects add mode.
	 */
	public static AllergyInfoFragment newInstance(PatientProfileSummary summary, Allergy allergy)
	{
		AllergyInfoFragment fragment = new AllergyInfoFragment();
		fragment.summary = summary;
		fragment.allergy = allergy;
		return fragment;
	}

	PatientProfileSummary summary;
	Allergy allergy;

	/**
	 * Built on the first delete tap and reused afterwards.
	 */
	AlertDialog deleteDialog;
	/**
	 * Shared by both length watchers. It is built once, and later uses only change its message.
	 */
	AlertDialog errorDialog;

	AppCompatEditText allergyEdit;
	AppCompatEditText reactionEdit;

	@Override
	protected View createContent(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(R.layout.fragment_add_or_update_allergies_reactions, container, false);
	}

	@Override
	protected void onContentViewCreated(View contentView)
	{
		allergyEdit = (AppCompatEditText) contentView.findViewById(R.id.edt_Allergy);
		reactionEdit = (AppCompatEditText) contentView.findViewById(R.id.edt_Reaction);

		View deleteButton = contentView.findViewById(R.id.iv_delete);
		View cancelButton = contentView.findViewById(R.id.iv_cancel);
		View acceptButton = contentView.findViewById(R.id.iv_accept);

		if (allergy == null) // Adding new allergy.
		{
			// With the delete button hidden, deleteAllergy3 is only reachable in edit mode, where
			// allergy is non-null. The action row then uses the space_150 width instead of the
			// space_200 used in edit mode.
			deleteButton.setVisibility(View.GONE);
			contentView.findViewById(R.id.actionLayout).getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.space_150);
			KeyboardUtils.showKeyboardDelayed(allergyEdit, 250);
		}
		else // Editing existing allergy.
		{
			contentView.findViewById(R.id.actionLayout).getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.space_200);

			allergyEdit.setText(allergy.getAllergy());
			reactionEdit.setText(allergy.getReaction());
		}

		// Past 100 characters the base watcher's own handling runs first; then the keyboard is
		// hidden and the allergy-length message is shown.
		LengthLimitTextWatcher allergyTextWatcher = new LengthLimitTextWatcher(allergyEdit)
		{
			@Override
			public void onMaxLengthExceeded(EditText editText, LengthLimitTextWatcher lengthLimitTextWatcher)
			{
				super.onMaxLengthExceeded(editText, lengthLimitTextWatcher);
				hideKeyboard();
				showErrorDialog(R.string.msg_allergy_over_length_text, editText);
			}
		};
		allergyTextWatcher.setMaxLength(100);
		allergyEdit.addTextChangedListener(allergyTextWatcher);

		LengthLimitTextWatcher reactionTextWatcher = new LengthLimitTextWatcher(reactionEdit)
		{
			@Override
			public void onMaxLengthExceeded(EditText editText, LengthLimitTextWatcher lengthLimitTextWatcher)
			{
				super.onMaxLengthExceeded(editText, lengthLimitTextWatcher);
				hideKeyboard();
				showErrorDialog(R.string.msg_reactions_over_length_text, editText);
			}
		};
		// The reaction field allows 2000 characters and has its own message, but it uses the same
		// dialog as the name field.
		reactionTextWatcher.setMaxLength(2000);
		reactionEdit.addTextChangedListener(reactionTextWatcher);

		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
	}

	@Override
	protected String getSimpleClassName()
	{
		return "Allergies Info Screen";
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void popFragment()
	{
		// Both cancel and the success path of every callback leave the screen through this
		// override.
		super.finishFragment(5);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.iv_delete: // Delete allergy
				hideKeyboard();
				showDeleteDialog();
				break;
			case R.id.iv_cancel: // Cancel operation
				hideKeyboard();
				popFragment();
				break;
			// Only the name is validated, so an empty reaction is sent as an empty string.
			case R.id.iv_accept: // Edit or add allergy
				hideKeyboard();

				if (validateInput())
				{
					if (allergy != null)
						updateAllergy();
					else
						addAllergy2();
				}

				break;
		}
	}

	private void showDeleteDialog()
	{
		// Lazy creation plus the isShowing check mean repeated taps neither rebuild the dialog nor
		// stack copies of it.
		if (deleteDialog == null)
			deleteDialog = DialogUtils.createAppAlertThreeButtons
											   (
													   getActivity(),
													   R.string.msg_confirm_delete_allergy_message,
													   R.string.msg_confirm_delete_allergy_button,
													   R.string.alert_cancel_button,
													   new DialogUtils.ButtonCallback()
													   {
														   @Override
														   public void onButtonClick(DialogInterface dialog, int which)
														   {
															   dialog.dismiss();
															   // Any other button only dismisses, leaving the
															   // allergy untouched.
															   if (which == DialogInterface.BUTTON_POSITIVE)
															   {
																   deleteAllergy3();
															   }
														   }
													   }
											   );

		if (!deleteDialog.isShowing())
			deleteDialog.show();
	}

	void deleteAllergy3()
	{
		hideKeyboard();
		showProgress();

		// requireNonNull throws at once if lifecycleHelper is null, before progress could be
		// hidden by a callback.
		AllergyDeleteCallback callback = new AllergyDeleteCallback(this, Objects.requireNonNull(lifecycleHelper));
		createApi(callback).deleteAllergy(allergy.getAllergyID(), tokenValue, userId, callback);
	}

	void updateAllergy()
	{
		hideKeyboard();
		showProgress();

		// The edited text is written into the Allergy object itself, and the request is then built
		// from those fields.
		allergy.setAllergy(allergyEdit.getText().toString());
		allergy.setReaction(reactionEdit.getText().toString());

		AllergyEditCallback callback = new AllergyEditCallback(this, Objects.requireNonNull(lifecycleHelper));
		createApi(callback).editAllergy(allergy.getAllergyID(), allergy.getAllergy(), allergy.getReaction(), tokenValue, userId, callback);
	}

	void addAllergy2()
	{
		hideKeyboard();
		showProgress();

		String allergyName = allergyEdit.getText().toString();
		String reactions = reactionEdit.getText().toString();

		AllergyAddCallback callback = new AllergyAddCallback(this, Objects.requireNonNull(lifecycleHelper));
		// The add request identifies the patient through the summary's basic profile. Edit and
		// delete pass the inherited userId field instead.
		createApi(callback).addAllergy(allergyName, reactions, tokenValue, summary.getBasicProfile().getUserID(), callback);
	}

	/**
	 * Returns false after showing the empty-name message, which stops onClick from sending any
	 * request.
	 */
	private boolean validateInput()
	{
		// Allergy name (i.e. allergyEdit) can NOT be empty
		if (!hasText(allergyEdit))
		{
			showErrorDialogForResource(R.string.msg_error_allergy_empty_text, allergyEdit);
			return false;
		}

		return true;
	}

	/**
	 * The EditText is used only when the dialog is first built. Later calls keep that dialog and
	 * swap only its message, so a reaction overflow after a name overflow reuses the first dialog.
	 */
	private void showErrorDialog(int errorResourceId, EditText edit)
	{
		if (errorDialog == null) // Error dialog does not exist
			errorDialog = buildAlertDialog(getString(errorResourceId), edit);
		else // Reuse the error dialog
			errorDialog.setMessage(getString(errorResourceId));

		if (!errorDialog.isShowing()) // There's no current error dialog being displayed
			errorDialog.show();
	}
}
