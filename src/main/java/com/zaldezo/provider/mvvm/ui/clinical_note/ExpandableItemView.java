/*
 * Holds one collapsible group row: a title, an optional icon and count, optional timeline marks,
 * and a list of child items shown in a nested PlaceHolderView while the group is open. A binder
 * fills the public view fields and the position, then calls onResolved, which draws the row from
 * the stored data and opens or closes the child list according to isExpanded. Taps on the title
 * card go through onGroupHeaderClick to toggleExpand, which redraws the children, flips isExpanded
 * and reports the new value to onExpandChanged. Every view getter and draw step throws if the
 * binder has not yet filled the field it needs.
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

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ExpandableItemView {

    private String title;
    private final List<?> itemViewList;
    private final String iconUrl;
    private final Integer countNumber;
    private final boolean isShowTimeLine;
    /**
     * The binder's position must equal this value for the group to be drawn as the last one on the
     * timeline. It defaults to -1, which no adapter position matches.
     */
    private final int lastPos;
    /**
     * Nullable. Only Boolean true counts as open, so null and false both draw the group closed.
     */
    private Boolean isExpanded;
    /**
     * Optional listener that receives the new expanded value after each header tap; when it is
     * null, nothing is notified.
     */
    private Function1<? super Boolean, Unit> onExpandChanged;
    /**
     * Adapter position written by the binders and compared with lastPos to shape the timeline.
     */
    public int position;
    /**
     * These view fields are filled by a binder's bindViews and set back to null by its unbind, so
     * they are only valid between those two calls.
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
     * Only itemViewList is checked for null. isExpanded may be null, in which case the group draws
     * closed.
     */
    public ExpandableItemView(String title, List<?> itemViewList, String iconUrl, Integer countNumber, boolean isShowTimeLine, int lastPos, Boolean isExpanded, Function1<? super Boolean, Unit> onExpandChanged) {
        Intrinsics.checkNotNullParameter(itemViewList, "itemViewList");
        this.title = title;
        this.itemViewList = itemViewList;
        this.iconUrl = iconUrl;
        this.countNumber = countNumber;
        this.isShowTimeLine = isShowTimeLine;
        this.lastPos = lastPos;
        this.isExpanded = isExpanded;
        this.onExpandChanged = onExpandChanged;
    }

    public ExpandableItemView(String title, List<?> itemViewList) {
        // Short form with no icon, no count, timeline off, lastPos -1, closed, and no listener.
        this(title, itemViewList, null, null, false, -1, false, null);
    }

    /**
     * Default-arguments constructor: each set bit in mask replaces the matching argument with its default.
     */
    public ExpandableItemView(String title, List list, String iconUrl, Integer countNumber, boolean isShowTimeLine, int lastPos, Boolean isExpanded, Function1 onExpandChanged, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bits 4 through 128 cover the six optional arguments in order. Bits 1 and 2 are never
        // read, so title and list always pass through unchanged. Example: mask 12 (4 + 8) keeps
        // every other argument but sets iconUrl and countNumber to null.
        this(title, list, (mask & 4) != 0 ? (String) null : iconUrl, (mask & 8) != 0 ? (Integer) null : countNumber, (mask & 16) != 0 ? false : isShowTimeLine, (mask & 32) != 0 ? -1 : lastPos, (mask & 64) != 0 ? Boolean.valueOf(false) : isExpanded, (mask & 128) != 0 ? (Function1) null : onExpandChanged);
    }

    /**
     * Icon URL for the group header
     */
    public final String getIconUrl() {
        return iconUrl;
    }

    /**
     * Child items shown when the group is expanded.
     */
    public final List<?> getItemViewList() {
        return itemViewList;
    }

    /**
     * Group name
     */
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Group count
     */
    public final Integer getCountNumber() {
        return countNumber;
    }

    /**
     * True if the timeline dot and lines are shown at the left
     */
    public final boolean isShowTimeLine() {
        return isShowTimeLine;
    }

    /**
     * Position of the last group in the list
     */
    public final int getLastPos() {
        return lastPos;
    }

    /**
     * Returns the raw nullable flag, so null is possible as well as true or false.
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

    public final TextView getIe_tv_expandGroupTitle() {
        TextView textView = ie_tv_expandGroupTitle;
        // Throws the Kotlin uninitialized-property error while no binder has bound the view, or
        // after unbind has cleared it. Every view getter below follows this same pattern.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupTitle");
        }
        return textView;
    }

    public final void setIe_tv_expandGroupTitle(TextView textView) {
        // The setters reject null, so only the binders' direct field writes can clear a field.
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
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
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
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
        Intrinsics.checkNotNullParameter(placeHolderView, "<set-?>");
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
        Intrinsics.checkNotNullParameter(cardView, "<set-?>");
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
        Intrinsics.checkNotNullParameter(cardView, "<set-?>");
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
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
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
        Intrinsics.checkNotNullParameter(view, "<set-?>");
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
        Intrinsics.checkNotNullParameter(view, "<set-?>");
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
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        ie_timeline_dot = view;
    }

    public final void onGroupHeaderClick() {
        // Every binder's title card listener calls this method.
        toggleExpand();
    }

    /**
     * Draws the row in a fixed order: title, icon, count, timeline, then the child list. It
     * requires all view fields to be bound and position to be set first.
     */
    public final void onResolved() {
        TextView titleView = ie_tv_expandGroupTitle;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupTitle");
        }
        // The title is always applied, and a null title leaves the TextView empty.
        titleView.setText(title);
        // A non-null iconUrl shows the icon and loads it through the shared image helper. A null
        // URL hides the icon with GONE, so it takes no space.
        if (iconUrl != null) {
            ImageView iconView = ie_imv_icon;
            if (iconView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
            }
            iconView.setVisibility(View.VISIBLE);
            ImageView iconTarget = ie_imv_icon;
            if (iconTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
            }
            UiExtensionsKt.loadImageWithTransparentPixels(iconTarget, iconUrl, 0, 0, null, 14, null);
        } else {
            ImageView iconView = ie_imv_icon;
            if (iconView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
            }
            iconView.setVisibility(View.GONE);
        }
        // The count is shown only when it is non-null and non-zero. For example, 5 shows "5",
        // while null or 0 hides the count view.
        if (!(countNumber == null || countNumber.intValue() == 0)) {
            TextView countView = ie_tv_expandGroupCount;
            if (countView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
            }
            countView.setVisibility(View.VISIBLE);
            TextView countTarget = ie_tv_expandGroupCount;
            if (countTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
            }
            countTarget.setText(String.valueOf(countNumber.intValue()));
        } else {
            TextView countView = ie_tv_expandGroupCount;
            if (countView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
            }
            countView.setVisibility(View.GONE);
        }
        // When the timeline is off, none of the three timeline views is touched here, so they keep
        // the visibility set by the layout or an earlier bind.
        if (isShowTimeLine) {
            View dotView = ie_timeline_dot;
            if (dotView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_dot");
            }
            dotView.setVisibility(View.VISIBLE);
            View bottomLineView = ie_timeline_lineBottom;
            if (bottomLineView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineBottom");
            }
            bottomLineView.setVisibility(View.VISIBLE);
            // Worked cases with lastPos 3: position 0 hides the top line and shows the dot and
            // bottom line; positions 1 and 2 show all three; position 3 shows the top line and dot
            // but hides the bottom line. With lastPos 0 and position 0, the single group hides all
            // three.
            if (position == 0) {
                if (lastPos == 0) {
                    View topLineView = ie_timeline_lineTop;
                    if (topLineView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineTop");
                    }
                    topLineView.setVisibility(View.GONE);
                    View hiddenDotView = ie_timeline_dot;
                    if (hiddenDotView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_dot");
                    }
                    hiddenDotView.setVisibility(View.GONE);
                    View hiddenBottomLineView = ie_timeline_lineBottom;
                    if (hiddenBottomLineView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineBottom");
                    }
                    hiddenBottomLineView.setVisibility(View.GONE);
                } else {
                    View topLineView = ie_timeline_lineTop;
                    if (topLineView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineTop");
                    }
                    topLineView.setVisibility(View.GONE);
                }
            } else {
                View topLineView = ie_timeline_lineTop;
                if (topLineView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineTop");
                }
                topLineView.setVisibility(View.VISIBLE);
                if (lastPos == position) {
                    View lastBottomLineView = ie_timeline_lineBottom;
                    if (lastBottomLineView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ie_timeline_lineBottom");
                    }
                    lastBottomLineView.setVisibility(View.GONE);
                }
            }
        }
        // Only Boolean true opens the group, and drawing here never calls the onExpandChanged
        // listener.
        if (Intrinsics.areEqual(isExpanded, (Object) true)) {
            showChild();
        } else {
            hideChild();
        }
    }

    /**
     * Rebuilds the open child list from scratch: it shows the nested view, turns the arrow card to
     * 90 degrees, clears old children, adds the divider once, then adds each entry of itemViewList
     * in order.
     */
    private final void showChild() {
        PlaceHolderView placeHolderView = ie_phv_expandGroup;
        if (placeHolderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        Context context = placeHolderView.getContext();
        PlaceHolderView visibleView = ie_phv_expandGroup;
        if (visibleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        visibleView.setVisibility(View.VISIBLE);
        CardView cardView = ie_cv_iconExpand;
        if (cardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_cv_iconExpand");
        }
        cardView.setRotation(90.0f);
        PlaceHolderView clearedView = ie_phv_expandGroup;
        if (clearedView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        // Clearing first stops repeated opens or rebinds from appending the same children twice.
        clearedView.removeAllViews();
        PlaceHolderView decoratedView = ie_phv_expandGroup;
        if (decoratedView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder builder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context);
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Checking the decoration count stops a second divider from stacking each time the group
        // opens. The divider uses a space_10 margin on both sides and the divider_gray color.
        if (decoratedView.getItemDecorationCount() == 0) decoratedView.addItemDecoration((RecyclerView.ItemDecoration) builder.margin(context.getResources().getDimensionPixelSize(R.dimen.space_10), context.getResources().getDimensionPixelSize(R.dimen.space_10)).colorResId(R.color.divider_gray).build());
        Iterator it = itemViewList.iterator();
        while (it.hasNext()) {
            PlaceHolderView itemTarget = ie_phv_expandGroup;
            if (itemTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
            }
            // Entries are added as they are, in list order; an empty itemViewList leaves the open
            // list visible but empty.
            itemTarget.addView(it.next());
        }
    }

    /**
     * Hides the nested list, turns the arrow card back to 0 degrees and removes all children, so
     * the next open has to add them again.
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
        PlaceHolderView clearedView = ie_phv_expandGroup;
        if (clearedView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        clearedView.removeAllViews();
    }

    /**
     * The views change first, then the flag, then the listener receives the new value. A null
     * isExpanded counts as closed, so the first tap opens the group.
     */
    private final void toggleExpand() {
        if (Intrinsics.areEqual(isExpanded, (Object) true)) {
            hideChild();
            isExpanded = false;
            Function1<? super Boolean, Unit> listener = onExpandChanged;
            if (listener != null) {
                Unit result = listener.invoke(false);
            }
        } else {
            showChild();
            isExpanded = true;
            Function1<? super Boolean, Unit> listener = onExpandChanged;
            if (listener != null) {
                Unit result = listener.invoke(true);
            }
        }
    }

    /**
     * Asks the nested PlaceHolderView to redraw its current children without adding or removing
     * any entries from itemViewList. It throws if the views are not bound.
     */
    public final void refreshItemViews() {
        PlaceHolderView placeHolderView = ie_phv_expandGroup;
        if (placeHolderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        placeHolderView.refresh();
    }
}
