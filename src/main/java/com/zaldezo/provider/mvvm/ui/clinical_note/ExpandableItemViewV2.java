/*
 * Holds the data and the bound views for one collapsible group row and draws it. A binder fills
 * the public view fields and position, then calls onResolved, which writes the title, icon, count
 * and timeline segments and shows or hides the child list according to isExpanded. A tap on the
 * title card goes through onGroupHeaderClick to toggleExpand. That rebuilds or clears the inner
 * PlaceHolderView, flips isExpanded and reports the new state to onExpandChanged. The view fields
 * are shared with the binders: they must be set before onResolved or any toggle, and unbind may
 * null them again.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpandableItemViewV2 {

    /**
     * Items added one by one to the inner PlaceHolderView each time the group expands. The
     * constructor rejects null, but the list may be empty.
     */
    private final List<?> itemViewList;
    private final String iconUrl;
    /**
     * Shown as the group count only when it is non-null and not zero.
     */
    private final Integer countNumber;
    /**
     * When false, onResolved leaves the three timeline views at whatever visibility they already
     * have.
     */
    private final boolean isShowTimeLine;
    /**
     * Position of the last timeline item, compared with position to end the line; the mask
     * constructor defaults it to -1.
     */
    private final int lastPos;
    private String title;
    /**
     * Nullable; anything other than Boolean.TRUE, including null, counts as collapsed.
     */
    private Boolean isExpanded;
    /**
     * Optional listener that is told the new state after each header toggle; onResolved never
     * calls it.
     */
    private Function1<? super Boolean, Unit> onExpandChanged;
    /**
     * Public so the binders can fill and clear these fields directly; they are null until
     * bindViews runs and again after unbind.
     */
    public TextView ie_tv_expandGroupTitle;
    public TextView ie_tv_expandGroupCount;
    public PlaceHolderView ie_phv_expandGroup;
    public CardView ie_cv_iconExpand;
    public CardView ie_cv_groupTitle;
    public ImageView ie_imv_icon;
    public View ie_timeline_lineTop;
    public View ie_timeline_lineBottom;
    public View ie_timeline_dot;

    /**
     * Position written by the binders before onResolved reads it; it starts at 0.
     */
    public int position;


    public ExpandableItemViewV2(String title, List<?> itemViewList, String iconUrl, Integer countNumber,
                                boolean isShowTimeLine, int lastPos, Boolean isExpanded, Function1<? super Boolean, Unit> onExpandChanged) {
        super();

        // A null list throws before any field is set; title, iconUrl, countNumber and the callback
        // may all be null.
        Intrinsics.checkParameterIsNotNull(itemViewList, "itemViewList");
        this.title = title;
        this.itemViewList = itemViewList;
        this.iconUrl = iconUrl;
        this.countNumber = countNumber;
        this.isShowTimeLine = isShowTimeLine;
        this.lastPos = lastPos;
        this.isExpanded = isExpanded;
        this.onExpandChanged = onExpandChanged;
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default
    public ExpandableItemViewV2(String title, List itemViewList, String iconUrl, Integer countNumber, boolean isShowTimeLine, int lastPos, Boolean isExpanded, Function1 onExpandChanged, int mask, DefaultConstructorMarker marker) {
        // The values 1 and 2 are never tested, so title and itemViewList always pass through.
        // Example: mask 36 (4 + 32) gives iconUrl null and lastPos -1 and keeps the rest as
        // passed, while mask 64 forces isExpanded to false.
        this(title, itemViewList, (mask & 4) != 0 ? (String) null : iconUrl, (mask & 8) != 0 ? (Integer) null : countNumber,
                (mask & 16) != 0 ? false : isShowTimeLine, (mask & 32) != 0 ? -1 : lastPos, (mask & 64) != 0 ? Boolean.valueOf(false) : isExpanded, (mask & 128) != 0 ? (Function1) null : onExpandChanged);
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final List<?> getItemViewList() {
        return itemViewList;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final Integer getCountNumber() {
        return countNumber;
    }

    public final boolean isShowTimeLine() {
        return isShowTimeLine;
    }

    public final int getLastPos() {
        return lastPos;
    }

    /**
     * Returns the raw flag, which may be null.
     */
    public final Boolean isExpanded() {
        return isExpanded;
    }

    public final void setExpanded(Boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public final Function1<Boolean, Unit> getOnExpandChanged() {
        return (Function1<Boolean, Unit>) onExpandChanged;
    }

    public final void setOnExpandChanged(Function1<? super Boolean, Unit> onExpandChanged) {
        this.onExpandChanged = onExpandChanged;
    }


    /**
     * Each view getter throws UninitializedPropertyAccessException while its field is null, and
     * each setter rejects null. Clearing therefore goes through the public field, as the binders'
     * unbind does.
     */
    public final TextView getIe_tv_expandGroupTitle() {
        TextView textView = ie_tv_expandGroupTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupTitle");
        }
        return textView;
    }

    public final void setIe_tv_expandGroupTitle(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        ie_tv_expandGroupTitle = textView;
    }

    public final TextView getIe_tv_expandGroupCount() {
        TextView textView = ie_tv_expandGroupCount;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
        }
        return textView;
    }

    public final void setIe_tv_expandGroupCount(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        ie_tv_expandGroupCount = textView;
    }

    public final PlaceHolderView getIe_phv_expandGroup() {
        PlaceHolderView placeHolderView = ie_phv_expandGroup;
        if (placeHolderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        return placeHolderView;
    }

    public final void setIe_phv_expandGroup(PlaceHolderView placeHolderView) {
        Intrinsics.checkParameterIsNotNull(placeHolderView, "<set-?>");
        ie_phv_expandGroup = placeHolderView;
    }

    public final CardView getIe_cv_iconExpand() {
        CardView cardView = ie_cv_iconExpand;
        if (cardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_cv_iconExpand");
        }
        return cardView;
    }

    public final void setIe_cv_iconExpand(CardView cardView) {
        Intrinsics.checkParameterIsNotNull(cardView, "<set-?>");
        ie_cv_iconExpand = cardView;
    }

    public final CardView getIe_cv_groupTitle() {
        CardView cardView = ie_cv_groupTitle;
        if (cardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_cv_groupTitle");
        }
        return cardView;
    }

    public final void setIe_cv_groupTitle(CardView cardView) {
        Intrinsics.checkParameterIsNotNull(cardView, "<set-?>");
        ie_cv_groupTitle = cardView;
    }

    public final ImageView getIe_imv_icon() {
        ImageView imageView = ie_imv_icon;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
        }
        return imageView;
    }

    public final void setIe_imv_icon(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        ie_imv_icon = imageView;
    }


    public final View getIe_timeline_lineTop() {
        View view = ie_timeline_lineTop;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineTop");
        }
        return view;
    }

    public final void setIe_timeline_lineTop(View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        ie_timeline_lineTop = view;
    }

    public final View getIe_timeline_lineBottom() {
        View view = ie_timeline_lineBottom;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineBottom");
        }
        return view;
    }

    public final void setIe_timeline_lineBottom(View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        ie_timeline_lineBottom = view;
    }

    public final View getIe_timeline_dot() {
        View view = ie_timeline_dot;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_dot");
        }
        return view;
    }

    public final void setIe_timeline_dot(View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        ie_timeline_dot = view;
    }

    /**
     * Toggle Expand/Collapse when group header click
     */
    public final void onGroupHeaderClick() {
        toggleExpand();
    }

    /**
     * When View Resolved (Init data show into UI)
     */
    public final void onResolved() {
        // Steps run in a fixed order: title, icon, count, timeline, then the child list. A null
        // view field throws at the first step that reads it, and the earlier steps stay applied.
        TextView textView = ie_tv_expandGroupTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupTitle");
        }
        textView.setText(title);

        // A non-null URL shows the icon and loads it into the view. A null URL hides it with GONE,
        // so it takes no layout space.
        if (iconUrl != null) {
            ImageView imageView = ie_imv_icon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
            }
            imageView.setVisibility(View.VISIBLE);

            ImageView iconTarget = ie_imv_icon;
            if (iconTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
            }
            UiExtensionsKt.loadImageWithTransparentPixels(iconTarget, iconUrl, 0, 0, null, 14, null);
        } else {
            ImageView imageView = ie_imv_icon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
            }
            imageView.setVisibility(View.GONE);
        }

        // Example: countNumber 5 shows "5", while 0 or null hides the count view.
        if (countNumber != null && countNumber != 0) {
            TextView countView = ie_tv_expandGroupCount;
            if (countView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
            }
            countView.setVisibility(View.VISIBLE);

            TextView countTextView = ie_tv_expandGroupCount;
            if (countTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
            }
            countTextView.setText(String.valueOf(countNumber.intValue()));
        } else {
            TextView countView = ie_tv_expandGroupCount;
            if (countView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
            }
            countView.setVisibility(View.GONE);
        }

        // The dot and bottom line start visible and are then trimmed by position. With lastPos 2:
        // position 0 hides the top line, position 1 shows all three, and position 2 hides the
        // bottom line.
        if (isShowTimeLine) {
            View view = ie_timeline_dot;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_dot");
            }
            view.setVisibility(View.VISIBLE);

            View bottomLineView = ie_timeline_lineBottom;
            if (bottomLineView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineBottom");
            }
            bottomLineView.setVisibility(View.VISIBLE);
            // The first item always hides its top line. If it is also the last (lastPos 0), the
            // dot and bottom line go as well, so a single-item timeline shows no timeline parts.
            if (position == 0) {
                if (lastPos == 0) {
                    View topLineView = ie_timeline_lineTop;
                    if (topLineView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineTop");
                    }
                    topLineView.setVisibility(View.GONE);

                    View hiddenDot = ie_timeline_dot;
                    if (hiddenDot == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_dot");
                    }
                    hiddenDot.setVisibility(View.GONE);

                    View hiddenBottomLine = ie_timeline_lineBottom;
                    if (hiddenBottomLine == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineBottom");
                    }
                    hiddenBottomLine.setVisibility(View.GONE);
                } else {
                    View topLineView = ie_timeline_lineTop;
                    if (topLineView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineTop");
                    }
                    topLineView.setVisibility(View.GONE);
                }
            } else {
                // Later items always show the top line, and the bottom line hides only when
                // position equals lastPos. With lastPos -1 no position matches, so every bottom
                // line stays visible.
                View topLineView = ie_timeline_lineTop;
                if (topLineView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineTop");
                }
                topLineView.setVisibility(View.VISIBLE);

                if (lastPos == position) {
                    View hiddenBottomLine = ie_timeline_lineBottom;
                    if (hiddenBottomLine == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineBottom");
                    }
                    hiddenBottomLine.setVisibility(View.GONE);
                }
            }
        }

        // Redraws the child area from the stored flag, so a rebound item shows its saved expanded
        // or collapsed state.
        if (Intrinsics.areEqual(isExpanded, Boolean.valueOf(true))) {
            showChild();
        } else {
            hideChild();
        }
    }

    /**
     * Shows the child area, turns the expand icon to 90 degrees and rebuilds the inner list from
     * itemViewList.
     */
    private final void showChild() {
        PlaceHolderView placeHolderView = ie_phv_expandGroup;
        if (placeHolderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        Context context = placeHolderView.getContext();
        PlaceHolderView visibleGroup = ie_phv_expandGroup;
        if (visibleGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        visibleGroup.setVisibility(View.VISIBLE);

        CardView cardView = ie_cv_iconExpand;
        if (cardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_cv_iconExpand");
        }
        cardView.setRotation(90.0f);

        PlaceHolderView clearedGroup = ie_phv_expandGroup;
        if (clearedGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        // Clearing the views and every decoration first keeps repeated calls from doubling the
        // items or stacking dividers.
        clearedGroup.removeAllViews();
        while (clearedGroup.getItemDecorationCount() > 0) {
            clearedGroup.removeItemDecorationAt(0);
        }
        PlaceHolderView decoratedGroup = ie_phv_expandGroup;
        if (decoratedGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        // Adds one horizontal divider in divider_gray, with a space_10 margin on each side.
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder builder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context);
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        decoratedGroup.addItemDecoration((RecyclerView.ItemDecoration) builder.margin(context.getResources().getDimensionPixelSize(R.dimen.space_10),
                context.getResources().getDimensionPixelSize(R.dimen.space_10))
                .colorResId(R.color.divider_gray)
                .build());

        // Items go in list order; an empty list leaves a visible but empty group.
        for (Object dataInnerItem : itemViewList) {
            PlaceHolderView targetGroup = ie_phv_expandGroup;
            if (targetGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
            }
            targetGroup.addView(dataInnerItem);
        }
    }

    /**
     * Hides the child area, turns the expand icon back to 0 degrees and removes the child views.
     * The divider decoration stays until the next showChild clears it.
     */
    private final void hideChild() {
        PlaceHolderView placeHolderView = ie_phv_expandGroup;
        if (placeHolderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        placeHolderView.setVisibility(View.GONE);

        CardView cardView = ie_cv_iconExpand;
        if (cardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_cv_iconExpand");
        }
        cardView.setRotation(0.0f);

        PlaceHolderView clearedGroup = ie_phv_expandGroup;
        if (clearedGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        clearedGroup.removeAllViews();
    }

    // Trigger Expand/Collapse
    private final void toggleExpand() {
        // Updates the views before the flag and calls the listener last, with the new state; a
        // null isExpanded takes the expand branch.
        if (Intrinsics.areEqual(isExpanded, Boolean.valueOf(true))) {
            hideChild();
            this.isExpanded = false;
            Function1<? super Boolean, Unit> onExpandChanged = this.onExpandChanged;
            if (onExpandChanged != null) {
                Unit result = onExpandChanged.invoke(false);
            }
        } else {
            showChild();
            this.isExpanded = true;
            Function1<? super Boolean, Unit> onExpandChanged = this.onExpandChanged;
            if (onExpandChanged != null) {
                Unit result = onExpandChanged.invoke(true);
            }
        }
    }

    /**
     * Calls refresh on the inner PlaceHolderView; throws if ie_phv_expandGroup is null, for
     * example after unbind.
     */
    public final void refreshItemViews() {
        PlaceHolderView placeHolderView = ie_phv_expandGroup;
        if (placeHolderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        placeHolderView.refresh();
    }

}
