/*
 * Shows a searchable list of two fixed languages, English and Vietnamese, and lets the user pick
 * one. The int mode set in newInstance steers the flow. Modes 1 and 2 pre-check the language
 * matching the saved code, and mode 2 also hides save and hands the picked Language straight back
 * to the previous SelectCountryLanguageUnitFragment. In other modes, save asks for confirmation,
 * stores the code in UserPreferences and restarts the app. Typing in the search box filters the
 * adapter, and finishFragment swaps the requested level for 6 when the previous screen is one of
 * two setting screens.
 */
package com.zaldezo.provider.fragment.home.profile.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse.Language;
import com.zaldezo.provider.fragment.home.AbstractHomeFragment;
import com.zaldezo.provider.fragment.onboard.SelectCountryLanguageUnitFragment;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.widget.adapter.setting.LanguageSearchAdapter;

import java.util.ArrayList;

public class SelectLanguageFragment extends AbstractHomeFragment
        implements View.OnClickListener, ListView.OnItemClickListener {


    /**
     * Inflated once and reused, so later onCreateView calls return the same view tree.
     */
    private View rootView;

    private ListView languageList;
    private ImageView backButton, clearSearchButton;
    private LinearLayout searchLayout;
    private TextView saveButton;
    private EditText searchEditText;
    private TextView emptyView;
    /**
     * Code of the checked language; set by preselectLanguage or a row click and written to
     * UserPreferences on a confirmed save.
     */
    private String selectedLanguageCode;

    private ArrayList<Language> languages;
    private LanguageSearchAdapter languageAdapter;
    /**
     * 1 or 2 turn on preselection; 2 also hides save and returns the pick to the previous
     * fragment.
     */
    private int mode;
    private TextWatcher searchWatcher;

    public static SelectLanguageFragment newInstance(int mode) {
        Bundle args = new Bundle();
        SelectLanguageFragment fragment = new SelectLanguageFragment();
        fragment.setArguments(args);
        // Only the field carries mode; the arguments bundle stays empty.
        fragment.mode = mode;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_select_language, container, false);
        }
        // Binding and loading run on every call even when the root view is reused, so the list and
        // adapter are rebuilt each time and the check marks reset.
        bindViews(rootView);
        loadLanguages();
        return rootView;
    }


    private void loadLanguages() {
        // The list is built in code, not fetched; this order is the row order, with English at 0
        // and Vietnamese at 1.
        languages = new ArrayList<>();

        Language english = new Language();
        english.setName(getString(R.string.language_english));
        english.setLanguageCode("en");
        english.setCountryCode("US");
        languages.add(english);

        Language vietnamese = new Language();
        vietnamese.setName(getString(R.string.language_viet_nam));
        vietnamese.setLanguageCode("vi");
        vietnamese.setCountryCode("VN");
        languages.add(vietnamese);

        if (mode == 1 || mode == 2) {
            preselectLanguage();
        }

        // The adapter is created after bindViews has set up the search watcher; the watcher reads
        // languageAdapter only when text changes, so it always uses the newest adapter.
        languageAdapter = new LanguageSearchAdapter(this, languages);
        languageList.setAdapter(languageAdapter);
        languageList.setEmptyView(emptyView);
    }

    private void preselectLanguage() {
        String userLangCode = UserPreferences.INSTANCE.getLanguageCode();
        for (Language language : languages) {
            // Matches by lower-cased substring, so the saved code may carry a region. A saved
            // "vi-VN" becomes "vi-vn", which contains "vi" but not "en", so Vietnamese is checked
            // and English unchecked. If both match, the later one sets selectedLanguageCode; if
            // none match, it keeps its previous value.
            if (userLangCode.toLowerCase().contains(language.getLanguageCode().toLowerCase())) {
                language.setChecked(true);
                selectedLanguageCode = language.getLanguageCode();
            } else {
                language.setChecked(false);
            }
        }
    }

    private void bindViews(View sourceView) {
        languageList = sourceView.findViewById(R.id.list_language);
        backButton = sourceView.findViewById(R.id.iv_fragment_search_back);
        saveButton = sourceView.findViewById(R.id.tv_change_language_save);
        searchLayout = sourceView.findViewById(R.id.ll_search_lang);
        searchEditText = sourceView.findViewById(R.id.tv_search_language);
        clearSearchButton = sourceView.findViewById(R.id.iv_clear_search);
        emptyView = sourceView.findViewById(R.id.tv_empty_listview);

        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        languageList.setOnItemClickListener(this);
        clearSearchButton.setOnClickListener(this);

        // INVISIBLE rather than GONE, so the button keeps its place in the layout.
        if (mode == 2) {
            saveButton.setVisibility(View.INVISIBLE);
        }

        // Removing the previous watcher first stops repeated bindViews calls on the reused view
        // from stacking watchers on the same field.
        searchEditText.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change logs an event and re-filters with the whole current text;
                // empty text hides the clear button.
                logEvent("Select_Language_Screen_Tap_Typing_Search");
                if (!TextUtils.isEmpty(s)) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                }
                languageAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchEditText.addTextChangedListener(searchWatcher);
    }

    @Override
    protected void onContentViewCreated(View contentView) {

    }

    @Override
    protected void onKeyBackPress() {
        // System back reuses the back button's click path, including its isHostPaused guard.
        backButton.performClick();
    }

    @Override
    protected int getLayoutId() {
        // 0 because the view is inflated in onCreateView rather than through this layout id.
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when isHostPaused() returns true; otherwise they are dropped.
        if (!isHostPaused()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_change_language_save) {
            // show confirmation dialog
            AlertDialog confirmDialog = DialogUtils.createCustomStringAlert(getActivity(),
                    getString(R.string.app_name),
                    getString(R.string.language_change_message),
                    getString(R.string.alert_yes_button),
                    getString(R.string.alert_nevermind_button),
                    DialogUtils.NONE,
                    new DialogUtils.ButtonCallback() {

                        @Override
                        public void onButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // The chosen code is stored before the restart is scheduled.
                                UserPreferences.INSTANCE.setLanguageCode(selectedLanguageCode);

                                // restart app after changing locale
                                Runnable restartApp = new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = getActivity().getBaseContext()
                                                .getPackageManager()
                                                .getLaunchIntentForPackage(getActivity()
                                                        .getBaseContext().getPackageName());
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("ON_RESUME", false);
                                        startActivity(i);
                                        finishParentActivity();
                                        // The app's own launch activity is started with CLEAR_TOP
                                        // and ON_RESUME false, the host is finished, and
                                        // System.exit(0) ends the process, so the app comes back
                                        // in a new process.
                                        System.exit(0);
                                    }
                                };
                                // The restart runs 300 ms later through the clicked view's message
                                // queue.
                                v.postDelayed(restartApp, 300);
                            }
                        }
                    });
            confirmDialog.setCancelable(true);
            confirmDialog.show();
            logEvent("Select_Language_Screen_Tap_Save_Language");
        } else if (id == R.id.iv_fragment_search_back) {
            finishFragment(3);
        } else if (id == R.id.iv_clear_search) {
            // Clearing the text also fires the watcher, which re-filters with an empty string and
            // logs a typing event.
            searchEditText.setText("");
            clearSearchButton.setVisibility(View.GONE);
            logEvent("Select_Language_Screen_Tap_Delete_Search");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same guard as onClick: taps are ignored unless isHostPaused() returns true.
        if (!isHostPaused()) {
            return;
        }
        // Single choice: every row is unchecked before the tapped one is checked, and the tapped
        // position indexes the full languages list.
        for (Language language : languages) {
            language.setChecked(false);
        }
        Language lang = languages.get(position);
        lang.setChecked(true);
        logEvent("Select_Language_Screen_Tap_Select_Language");
        selectedLanguageCode = lang.getLanguageCode();

        languageAdapter.notifyDataSetChanged();

        if (mode == 2) {
            // In mode 2 the cast expects a SelectCountryLanguageUnitFragment behind this one; it
            // receives request code 3 and the Language object before this fragment pops.
            SelectCountryLanguageUnitFragment fr = (SelectCountryLanguageUnitFragment) getPreviousFragment();
            fr.setPendingRequestCode(3);
            fr.setPendingData(lang);
            popFragment();
        }
    }

    /**
     * When opened from UserSettingFragment or SelectCountryLanguageUnitFragment, the requested
     * level is replaced by 6. For example, the back button's finishFragment(3) becomes 6 there and
     * stays 3 elsewhere.
     */
    @Override
    public void finishFragment(int level) {
        BaseFragment fr = getPreviousFragment();
        if (fr instanceof UserSettingFragment || fr instanceof SelectCountryLanguageUnitFragment) {
            super.finishFragment(6);
        } else {
            super.finishFragment(level);
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Select Language Screen";
    }
}
