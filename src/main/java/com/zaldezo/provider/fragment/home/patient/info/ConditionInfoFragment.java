/*
 * Provides one screen for adding, editing or deleting a patient's condition and its notes; a null
 * condition means add mode. Length-limited fields share one error dialog. Accept validates the
 * name and sends an add or edit request, and delete asks for confirmation first. Each request
 * hands its own callback to createApi, which reloads the previous ConditionNotesListFragment and
 * calls popFragment on success. Because editing changes the ConditionNote in memory before the
 * server answers, the first pre-edit text is kept so that cancel can put it back.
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
import com.zaldezo.provider.entity.model.patient.ConditionNote;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;

import java.util.Objects;

public class ConditionInfoFragment extends BaseScreenFragment implements View.OnClickListener
{
	/**
	 * The summary and condition go straight into fields, and a null condition selects add mode.
	 */
	public static ConditionInfoFragment newInstance(PatientProfileSummary summary, ConditionNote condition)
	{
		ConditionInfoFragment fragment = new ConditionInfoFragment();
		fragment.summary = summary;
		fragment.condition = condition;
		return fragment;
	}

	PatientProfileSummary summary;
	ConditionNote condition;

	AlertDialog deleteDialog;
	AlertDialog errorDialog;

	/**
	 * Becomes true at the first edit attempt and is never reset, so the saved originals always
	 * hold the text from before that first attempt.
	 */
	boolean conditionEdited;
	String originalConditionText;
	String originalNotesText;

	AppCompatEditText conditionEdit;
	AppCompatEditText notesEdit;

	@Override
	protected View createContent(LayoutInflater inflater, ViewGroup container)
	{
		return inflater.inflate(R.layout.fragment_add_or_update_conditions_notes, container, false);
	}

	@Override
	protected void onContentViewCreated(View contentView)
	{
		conditionEdit = (AppCompatEditText) contentView.findViewById(R.id.edt_Condition);
		notesEdit = (AppCompatEditText) contentView.findViewById(R.id.edt_Note);

		View deleteButton = contentView.findViewById(R.id.iv_delete);
		View cancelButton = contentView.findViewById(R.id.iv_cancel);
		View acceptButton = contentView.findViewById(R.id.iv_accept);

		if (condition == null) // Adding new condition.
		{
			// Hiding delete limits deleteCondition to edit mode, where condition is non-null. The
			// narrower space_150 row replaces the space_200 width used in edit mode.
			deleteButton.setVisibility(View.GONE);
			contentView.findViewById(R.id.actionLayout).getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.space_150);
			KeyboardUtils.showKeyboardDelayed(conditionEdit, 250);
		}
		else // Editing existing condition.
		{
			contentView.findViewById(R.id.actionLayout).getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.space_200);

			conditionEdit.setText(condition.getCondition());
			notesEdit.setText(condition.getNotes());
		}

		// Conditions are capped at 100 characters and notes at 2000. On overflow the base handling
		// runs, then the keyboard is hidden and the matching message is shown.
		LengthLimitTextWatcher conditionTextWatcher = new LengthLimitTextWatcher(conditionEdit)
		{
			@Override
			public void onMaxLengthExceeded(EditText editText, LengthLimitTextWatcher lengthLimitTextWatcher)
			{
				super.onMaxLengthExceeded(editText, lengthLimitTextWatcher);
				hideKeyboard();
				showErrorDialog(R.string.msg_condition_over_length_text, editText);
			}
		};
		conditionTextWatcher.setMaxLength(100);
		conditionEdit.addTextChangedListener(conditionTextWatcher);

		LengthLimitTextWatcher notesTextWatcher = new LengthLimitTextWatcher(notesEdit)
		{
			@Override
			public void onMaxLengthExceeded(EditText editText, LengthLimitTextWatcher lengthLimitTextWatcher)
			{
				super.onMaxLengthExceeded(editText, lengthLimitTextWatcher);
				hideKeyboard();
				showErrorDialog(R.string.msg_notes_over_length_text, editText);
			}
		};
		notesTextWatcher.setMaxLength(2000);
		notesEdit.addTextChangedListener(notesTextWatcher);

		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		acceptButton.setOnClickListener(this);
	}

	@Override
	protected String getSimpleClassName()
	{
		return "Condition Info Screen";
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void popFragment()
	{
		// Cancel and the success path of each condition callback both leave through this override.
		super.finishFragment(5);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.iv_delete: // Delete condition.
				hideKeyboard();
				showDeleteDialog();
				break;
			case R.id.iv_cancel: // Cancel operation.
				hideKeyboard();
				// conditionEdited can only be true in edit mode, so condition is non-null here.
				// For example, "Asthma" edited to "Asthma mild" fails, then edited to "X" fails
				// again; cancel restores "Asthma", the first snapshot.
				if (conditionEdited)
				{
					condition.setCondition(originalConditionText);
					condition.setNotes(originalNotesText);
				}
				popFragment();
				break;
			case R.id.iv_accept: // Edit or add condition.
				hideKeyboard();

				// add or edit condition
				if (validateInput())
				{
					// Only the condition name is required, so empty notes are sent as an empty
					// string.
					if (condition != null)
						updateCondition();
					else
						addCondition();
				}

				break;
		}
	}

	private void showDeleteDialog()
	{
		// Created once and reused; the isShowing check stops a second tap from showing it twice.
		if (deleteDialog == null)
			deleteDialog = DialogUtils.createAppAlertThreeButtons
											   (
													   getActivity(),
													   R.string.msg_confirm_delete_condition_message,
													   R.string.msg_confirm_delete_condition_button,
													   R.string.alert_cancel_button,
													   new DialogUtils.ButtonCallback()
													   {
														   @Override
														   public void onButtonClick(DialogInterface dialog, int which)
														   {
															   dialog.dismiss();
															   // Any button other than the positive one only
															   // dismisses the dialog.
															   if (which == DialogInterface.BUTTON_POSITIVE)
															   {
																   deleteCondition();
															   }
														   }
													   }
											   );

		if (!deleteDialog.isShowing())
			deleteDialog.show();
	}

	void deleteCondition()
	{
		hideKeyboard();
		showProgress();

		// requireNonNull fails at once if lifecycleHelper is null, before any request is made.
		ConditionDeleteCallback callback = new ConditionDeleteCallback(this, Objects.requireNonNull(lifecycleHelper));
		createApi(callback).deletePatientCondition(condition.getConditionID(), tokenValue, userId, callback);
	}

	void updateCondition()
	{
		hideKeyboard();
		showProgress();

		// The in-memory condition takes the edited text before the request. Cancel restores the
		// earlier text if the server did not accept it.
		if (!conditionEdited)
		{
			// Taken only on the first attempt, so retries after failures do not overwrite the
			// snapshot with already-edited text.
			originalConditionText = condition.getCondition();
			originalNotesText = condition.getNotes();
			conditionEdited = true;
		}
		condition.setCondition(conditionEdit.getText().toString());
		condition.setNotes(notesEdit.getText().toString());

		ConditionEditCallback callback = new ConditionEditCallback(this, Objects.requireNonNull(lifecycleHelper));
		// The request reads back the fields just set, so it carries exactly what the user typed.
		createApi(callback).editPatientCondition(condition.getConditionID(), condition.getCondition(), condition.getNotes(), tokenValue, userId, callback);
	}

	void addCondition()
	{
		hideKeyboard();
		showProgress();

		final String conditionName = conditionEdit.getText().toString();
		final String notesText = notesEdit.getText().toString();

		ConditionAddCallback addPatientConditionCallback = new ConditionAddCallback(this, Objects.requireNonNull(lifecycleHelper));
		// Add identifies the patient through the summary's basic profile, while edit and delete
		// use the inherited userId field.
		createApi(addPatientConditionCallback).addPatientCondition(conditionName, notesText, tokenValue, summary.getBasicProfile().getUserID(), addPatientConditionCallback);
	}

	/**
	 * Returns false after showing the empty-name message, which keeps onClick from sending
	 * anything.
	 */
	private boolean validateInput()
	{
		// Condition name (i.e. conditionEdit) can NOT be empty
		if (!hasText(conditionEdit))
		{
			showErrorDialogForResource(R.string.msg_error_condition_empty_text, conditionEdit);
			return false;
		}

		return true;
	}

	/**
	 * The EditText only takes part when the dialog is first built; later calls reuse that dialog
	 * and change only its text.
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
