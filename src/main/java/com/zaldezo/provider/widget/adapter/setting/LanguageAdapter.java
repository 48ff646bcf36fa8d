/*
 * Shows a list of languages as rows with a name and a checkbox, reusing row views through a
 * ViewHolder kept in each view's tag. Tapping a row flips the checked flag on the Language object
 * itself. The selection therefore lives in the list passed to the constructor and survives
 * scrolling and row reuse.
 */
package com.zaldezo.provider.widget.adapter.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse;

import java.util.ArrayList;

public class LanguageAdapter extends ArrayAdapter<LanguageListResponse.Language> {

    static class ViewHolder {
        @BindView(R.id.text_language) StyleTextView languageTextView;
        @BindView(R.id.checkbox_language) CheckBox languageCheckBox;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    public LanguageAdapter(Context context, ArrayList<LanguageListResponse.Language> languageList) {
        super(context, R.layout.adapter_language, languageList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.adapter_language, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so its views need no new
            // lookup.
            holder = (ViewHolder) convertView.getTag();
        }

        final LanguageListResponse.Language language = getItem(position);
        holder.languageTextView.setText(language.name);
        holder.languageCheckBox.setChecked(language.checked);

        // The listener is replaced on every call because a recycled row may now show another
        // language. It toggles the model first and then mirrors the new value onto the checkbox.
        final ViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language.checked = !language.checked;
                finalHolder.languageCheckBox.setChecked(language.checked);
            }
        });

        return convertView;
    }
}
