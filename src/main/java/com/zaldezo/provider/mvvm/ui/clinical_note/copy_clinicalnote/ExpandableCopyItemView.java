/*
 * Holds one group row of a copy list: its title, subtitle, icon URL, list of child item views and
 * divider flag, plus public fields for the row's views, which a binder fills. After binding,
 * onResolved writes the text and loads the icon. Each tap on the title card calls
 * onGroupHeaderClick, which either shows the nested PlaceHolderView and adds every child item, or
 * hides and empties it. The view fields must be set before either method runs, and several of the
 * binders null them again when unbinding.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.List;

public final class ExpandableCopyItemView {

    /**
     * Written by whichever binder bound the item, on every bind; nothing in this class reads it.
     */
    public int position;
    public CardView iec_cv_groupTitle, iec_cv_iconExpand;
    public ImageView iec_imv_icon;
    public TextView iec_tv_expandGroupTitle, iec_tv_expandGroupSubTitle;
    public PlaceHolderView iec_phv_expandGroup;

    /**
     * The list is stored by reference and its objects are added again on every expansion, so
     * changes the caller makes to the list appear on the next expansion. A null list throws
     * NullPointerException when the group expands.
     */
    private final List<?> itemViewList;
    private final String title;
    private final String subTitle;
    private final String iconUrl;
    /**
     * Controls only whether a divider decoration is attached on expansion; once attached, the
     * divider stays through collapse.
     */
    private final boolean isShowDivider;

    public ExpandableCopyItemView(String title, String subTitle, String iconUrl, List<?> itemViewList, boolean isShowDivider)
    {
        this.title = title;
        this.subTitle = subTitle;
        this.iconUrl = iconUrl;
        this.itemViewList = itemViewList;
        this.isShowDivider = isShowDivider;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public List<?> getItemViewList() {
        return itemViewList;
    }

    public boolean isShowDivider() {
        return isShowDivider;
    }

    public TextView getIec_tv_expandGroupTitle() {
        return iec_tv_expandGroupTitle;
    }


    public void setIec_tv_expandGroupTitle(TextView iec_tv_expandGroupTitle) {
        this.iec_tv_expandGroupTitle = iec_tv_expandGroupTitle;
    }

    public TextView getIec_tv_expandGroupSubTitle() {
        return iec_tv_expandGroupSubTitle;
    }

    public void setIec_tv_expandGroupSubTitle(TextView iec_tv_expandGroupSubTitle) {
        this.iec_tv_expandGroupSubTitle = iec_tv_expandGroupSubTitle;
    }

    public PlaceHolderView getIec_phv_expandGroup() {
        return iec_phv_expandGroup;
    }

    public void setIec_phv_expandGroup(PlaceHolderView iec_phv_expandGroup) {
        this.iec_phv_expandGroup = iec_phv_expandGroup;
    }

    public CardView getIec_cv_iconExpand() {
        return iec_cv_iconExpand;
    }

    public void setIec_cv_iconExpand(CardView iec_cv_iconExpand) {
        this.iec_cv_iconExpand = iec_cv_iconExpand;
    }

    public CardView getIec_cv_groupTitle() {
        return iec_cv_groupTitle;
    }

    public void setIec_cv_groupTitle(CardView iec_cv_groupTitle) {
        this.iec_cv_groupTitle = iec_cv_groupTitle;
    }

    public ImageView getIec_imv_icon() {
        return iec_imv_icon;
    }

    public void setIec_imv_icon(ImageView iec_imv_icon) {
        this.iec_imv_icon = iec_imv_icon;
    }

    // Expands the group and fills it with the item views, or collapses and clears it.
    public void onGroupHeaderClick() {
        // Requires bound views, because iec_phv_expandGroup and iec_cv_iconExpand are dereferenced
        // here without null checks.
        Context context = iec_phv_expandGroup.getContext();
        // Only GONE counts as collapsed. A group that is VISIBLE or INVISIBLE takes the collapse
        // branch, so the effect of the first tap depends on the layout's initial visibility.
        if (iec_phv_expandGroup.getVisibility() == android.view.View.GONE) {
            iec_phv_expandGroup.setVisibility(android.view.View.VISIBLE);
            // The expand-icon card turns 90 degrees when the group opens and returns to 0 when it
            // closes, following the same visibility state.
            iec_cv_iconExpand.setRotation(90);
            // Clearing before re-adding keeps the children from doubling: with three items, open,
            // close, open yields three rows rather than six.
            iec_phv_expandGroup.removeAllViews();
            if (isShowDivider) {
                // The count check attaches the divider only once; without it, each expansion would
                // stack another decoration and draw the lines over each other. Any decoration
                // already present, of any kind, also prevents this divider from being added.
                if (iec_phv_expandGroup.getItemDecorationCount() == 0) iec_phv_expandGroup.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                        .margin(context.getResources().getDimensionPixelSize(R.dimen.space_10), context.getResources().getDimensionPixelSize(R.dimen.space_10))
                        .colorResId(R.color.divider_gray)
                        .build());
            }
            // Items are added in list order; an empty list expands the group with no rows.
            for (Object itemView : itemViewList) {
                iec_phv_expandGroup.addView(itemView);
            }
        } else {
            iec_phv_expandGroup.setVisibility(android.view.View.GONE);
            iec_cv_iconExpand.setRotation(0);
            // Children are removed on collapse too, so nothing stays attached while the group is
            // hidden, and the next expansion rebuilds from itemViewList.
            iec_phv_expandGroup.removeAllViews();
        }
    }

    /**
     * Expects a binder to have filled the view fields first. It writes the stored title and
     * subtitle, then loads the avatar from iconUrl into iec_imv_icon.
     */
    public void onResolved() {
        iec_tv_expandGroupTitle.setText(title);
        iec_tv_expandGroupSubTitle.setText(subTitle);
        UiExtensionsKt.loadCircleDoctorAvatar(iec_imv_icon, iconUrl, 0, 0, 6, null);
    }

}
