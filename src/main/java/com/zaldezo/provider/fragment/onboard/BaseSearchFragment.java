/*
 * Builds a generic search page from base_search_page, with a close button, a title, a search field
 * with a clear button and a list, all held in protected fields for subclasses to fill. The views
 * are looked up while the content is created, so they exist before onContentViewCreated runs. Both
 * buttons go through one click handler.
 */
package com.zaldezo.provider.fragment.onboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;

public class BaseSearchFragment extends BaseScreenFragment implements View.OnClickListener {

    protected ImageView backButton;

    protected TextView titleText;

    protected EditText searchEdit;

    protected ImageView clearButton;

    protected ListView listView;

    @Override
    protected String getSimpleClassName() {
        return null;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup parent) {
        View view= inflater.inflate(R.layout.base_search_page, parent, false);
        initViews(view);
        return view;
    }

    /**
     * Runs inside createContent, so the fields are set as soon as the content view exists.
     */
    private void initViews(View view) {
        backButton= view.findViewById(R.id.iv_close);
        backButton.setOnClickListener(this);

        titleText= view.findViewById(R.id.tv_title);

        searchEdit= view.findViewById(R.id.edt_search);

        clearButton= view.findViewById(R.id.iv_clear_search);
        clearButton.setOnClickListener(this);

        listView= view.findViewById(R.id.list_view);
    }

    @Override
    protected void onKeyBackPress() {
        // Goes through the close button's click, so hardware back and the on-screen button share
        // the popFragment path in onClick.
        backButton.performClick();
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                popFragment();
                break;

            case R.id.iv_clear_search:
                // Only the text is emptied; the list is left as it is.
                searchEdit.setText("");
                break;
        }
    }
}
