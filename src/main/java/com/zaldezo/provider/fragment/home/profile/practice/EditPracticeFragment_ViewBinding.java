/*
 * Connects EditPracticeFragment to its layout: each annotated field is looked up by view ID and
 * assigned, and the clickable views get listeners that call the fragment's handler methods. The
 * constructor does all lookups and wiring at once. unbind reverses it by nulling the fragment's
 * view fields and removing every listener it set. The views that carry listeners are kept in
 * fields only so unbind can reach them.
 */
package com.zaldezo.provider.fragment.home.profile.practice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaldezo.provider.R;

/**
 * Holds the bound fragment and its click targets from construction until unbind; a second unbind
 * is rejected.
 */
public class EditPracticeFragment_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind uses null here to detect that bindings were already cleared.
     */
    private EditPracticeFragment fragment;

    /**
     * Each of these six views received a click listener in the constructor and must have it
     * removed in unbind.
     */
    private View logoView;
    private View addPhotosButton;
    private View practiceNameRow;
    private View practiceAddressRow;
    private View contactDetailsRow;
    private View saveButton;

    public EditPracticeFragment_ViewBinding(final EditPracticeFragment fragment, View view) {
        this.fragment = fragment;
        
        // findRequiredViewAsType fails at bind time if the ID is missing or the view has the wrong
        // type, and the quoted text names the field in that error.
        fragment.officeImgView = Utils.findRequiredViewAsType(view, R.id.img_office, "field 'officeImgView'", ImageView.class);
        fragment.noLogoTextView = Utils.findRequiredViewAsType(view, R.id.tv_no_logo, "field 'noLogoTextView'", TextView.class);
        fragment.emptyImgView = Utils.findRequiredViewAsType(view, R.id.img_dotted, "field 'emptyImgView'", ImageView.class);

        // One lookup serves both the logoImgView field and the onClickLogo listener, so the
        // description names both.
        View logoView = Utils.findRequiredView(view, R.id.img_logo, "field 'logoImgView' and method 'onClickLogo'");
        fragment.logoImgView = Utils.castView(logoView, R.id.img_logo, "field 'logoImgView'", ImageView.class);
        this.logoView = logoView;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap cannot open two dialogs or start two saves.
        logoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickLogo();
            }
        });
        
        fragment.nameTextView = Utils.findRequiredViewAsType(view, R.id.text_practice_name, "field 'nameTextView'", TextView.class);
        fragment.nameHintTextView = Utils.findRequiredViewAsType(view, R.id.text_practice_name_hint, "field 'nameHintTextView'", TextView.class);
        
        fragment.addressTextView = Utils.findRequiredViewAsType(view, R.id.text_practice_address, "field 'addressTextView'", TextView.class);
        fragment.addressHintTextView = Utils.findRequiredViewAsType(view, R.id.text_practice_address_hint, "field 'addressHintTextView'", TextView.class);
        fragment.contactDetailsTextView = Utils.findRequiredViewAsType(view, R.id.text_contact_details,
                "field 'contactDetailsTextView'", TextView.class);
        fragment.contactDetailsHintTextView = Utils.findRequiredViewAsType(view, R.id.text_contact_details_hint,
                "field 'contactDetailsHintTextView'", TextView.class);

        // The add-photos button and the three rows below only need click handlers, so they are
        // kept as plain Views and not assigned to fragment fields.
        View addPhotosButton = Utils.findRequiredView(view, R.id.btn_add_photos, "method 'onClickAddPhotos'");
        this.addPhotosButton = addPhotosButton;
        addPhotosButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickAddPhotos();
            }
        });
        View practiceNameRow = Utils.findRequiredView(view, R.id.ll_practice_name, "method 'onClickPracticeName'");
        this.practiceNameRow = practiceNameRow;
        practiceNameRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickPracticeName();
            }
        });
        View practiceAddressRow = Utils.findRequiredView(view, R.id.ll_practice_address, "method 'onClickPracticeAddress'");
        this.practiceAddressRow = practiceAddressRow;
        practiceAddressRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickPracticeAddress();
            }
        });
        View contactDetailsRow = Utils.findRequiredView(view, R.id.ll_contact_details, "method 'onClickContactDetails'");
        this.contactDetailsRow = contactDetailsRow;
        contactDetailsRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickContactDetails();
            }
        });
        View saveButton = Utils.findRequiredView(view, R.id.btn_save, "method 'onClickSave'");
        this.saveButton = saveButton;
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClickSave();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads the fragment into a local before clearing the field, so the nulling below still
        // has a reference while the binding is marked cleared.
        EditPracticeFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.fragment = null;
        
        fragment.officeImgView = null;
        fragment.noLogoTextView = null;
        fragment.emptyImgView = null;
        fragment.logoImgView = null;
        fragment.nameTextView = null;
        fragment.nameHintTextView = null;
        fragment.addressTextView = null;
        fragment.addressHintTextView = null;
        fragment.contactDetailsTextView = null;
        fragment.contactDetailsHintTextView = null;

        // Removing each listener stops a retained view from calling into the fragment after
        // unbind.
        logoView.setOnClickListener(null);
        logoView = null;
        addPhotosButton.setOnClickListener(null);
        addPhotosButton = null;
        practiceNameRow.setOnClickListener(null);
        practiceNameRow = null;
        practiceAddressRow.setOnClickListener(null);
        practiceAddressRow = null;
        contactDetailsRow.setOnClickListener(null);
        contactDetailsRow = null;
        saveButton.setOnClickListener(null);
        saveButton = null;
    }
}
