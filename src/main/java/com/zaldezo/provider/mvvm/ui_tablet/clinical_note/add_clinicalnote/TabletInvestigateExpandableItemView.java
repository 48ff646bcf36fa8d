/*
 * Models one investigation group row: a specification heading, an optional count, an optional
 * add/edit label and a nested list of child items that opens and closes. A binder fills the public
 * view fields and then calls onResolved. onResolved writes the title, icon, count and label, and
 * picks showChild or hideChild from isExpanded. Clicks come back through onGroupHeaderClick, which
 * flips isExpanded via toggleExpand, and onAddEditClick, which passes the specification to the
 * caller's callback. The view getters and every method that touches a view throw
 * UninitializedPropertyAccessException while the needed field is null, so they must run between
 * binding and any clearing unbind.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Specification;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class TabletInvestigateExpandableItemView {

    private final Specification specification;
    /**
     * Child items passed in list order to addView of the nested PlaceHolderView each time the list
     * is shown; the list itself is never changed here.
     */
    private final List<?> itemViewList;
    /**
     * May be null; the count label appears only for a non-null, non-zero value.
     */
    private final Integer countNumber;
    /**
     * A nullable Boolean where only true counts as expanded, so null behaves like false in
     * onResolved and toggleExpand.
     */
    private Boolean isExpanded;
    /**
     * first is the add/edit callback, which receives the specification; second is the label text,
     * and the label shows only when second is non-null. The whole pair may be null, which hides
     * the label and makes add/edit taps do nothing.
     */
    private final Pair<Function1<Specification, Unit>, String> actions;
    /**
     * Public so the binders can assign them directly. They start null, are filled by bindViews,
     * and go back to null when a clearing unbind runs.
     */
    public TextView ie_tv_expandGroupTitle;
    public TextView ie_tv_expandGroupCount;
    public TextView tiie_tv_add_edit;
    public PlaceHolderView ie_phv_expandGroup;
    public CardView ie_cv_iconExpand;
    public CardView ie_cv_groupTitle;
    public ImageView ie_imv_icon;
    public View ie_timeline_lineTop;
    public View ie_timeline_lineBottom;
    public View ie_timeline_dot;
    /**
     * Row index written by each binder's bindViewPosition.
     */
    public int position;

    public TabletInvestigateExpandableItemView(Specification specification, List<?> itemViewList, Integer countNumber, Boolean isExpanded, Pair<? extends Function1<? super Specification, Unit>, String> _actions) {
        // specification and itemViewList are rejected at construction if null; countNumber,
        // isExpanded and the actions pair may be null.
        Intrinsics.checkParameterIsNotNull(specification, "specification");
        Intrinsics.checkParameterIsNotNull(itemViewList, "itemViewList");
        this.specification = specification;
        this.itemViewList = itemViewList;
        this.countNumber = countNumber;
        this.isExpanded = isExpanded;
        // The unchecked cast narrows the incoming wildcard function type so the callback can be
        // invoked with a Specification.
        this.actions = (Pair<Function1<Specification, Unit>, String>) (Pair) _actions;
    }

    /**
     * Default-mask constructor. Bit 4 forces countNumber to null, bit 8 forces isExpanded to false
     * and bit 16 forces actions to null. For example, mask = 12 gives a null count and a collapsed
     * row but keeps the passed actions. specification and itemViewList are always taken as passed.
     */
    public TabletInvestigateExpandableItemView(Specification specification, List itemViewList, Integer countNumber, Boolean isExpanded, Pair actions, int mask, DefaultConstructorMarker marker) {
        this(specification, itemViewList, (mask & 4) != 0 ? (Integer) null : countNumber, (mask & 8) != 0 ? Boolean.valueOf(false) : isExpanded, (mask & 16) != 0 ? (Pair) null : actions);
    }

    public final Specification getSpecification() {
        return specification;
    }

    public final List<?> getItemViewList() {
        return itemViewList;
    }

    public final Integer getCountNumber() {
        return countNumber;
    }

    /**
     * Returns the raw flag, which can be null.
     */
    public final Boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Only changes the flag; the views follow on the next onResolved or header click.
     */
    public final void setExpanded(Boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public final Pair<Function1<Specification, Unit>, String> getActions() {
        return actions;
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when the field was
     * never bound or has been cleared. Every view getter below follows this pattern, and each
     * paired setter rejects null, so null only returns to a field through direct assignment, as a
     * clearing unbind does.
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

    public final TextView getTiie_tv_add_edit() {
        TextView textView = tiie_tv_add_edit;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tiie_tv_add_edit");
        }
        return textView;
    }

    public final void setTiie_tv_add_edit(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        tiie_tv_add_edit = textView;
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

    public final void onGroupHeaderClick() {
        // Opens or closes the nested list and records the new state.
        toggleExpand();
    }

    public final void onAddEditClick() {
        Function1<Specification, Unit> callback;
        Pair<Function1<Specification, Unit>, String> actionPair = actions;
        // Skipped when actions or its callback is null; otherwise the callback receives this row's
        // specification.
        if (actionPair != null && (callback = actionPair.getFirst()) != null) {
            callback.invoke(specification);
        }
    }

    /**
     * Must run after the view fields are bound. It touches the label, title, icon, count, nested
     * list and expand icon in that order, and the first unbound one stops it with
     * UninitializedPropertyAccessException.
     */
    public final void onResolved() {
        Pair<Function1<Specification, Unit>, String> actionPair = actions;
        // A non-null actions.second makes the label visible and becomes its text. A null pair or a
        // null second sets GONE, which also takes the label out of the layout.
        if ((actionPair != null ? actionPair.getSecond() : null) != null) {
            TextView textView2 = tiie_tv_add_edit;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tiie_tv_add_edit");
            }
            textView2.setVisibility(View.VISIBLE);
            TextView textView3 = tiie_tv_add_edit;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tiie_tv_add_edit");
            }
            actionPair = actions;
            textView3.setText(actionPair != null ? actionPair.getSecond() : null);
        } else {
            TextView textView4 = tiie_tv_add_edit;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tiie_tv_add_edit");
            }
            textView4.setVisibility(View.GONE);
        }
        TextView textView5 = ie_tv_expandGroupTitle;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupTitle");
        }
        // The title is rewritten from the specification's name on every resolve.
        textView5.setText(specification.getName());
        // A non-null icon URL shows the icon and loads it through loadImage, with
        // ic_no_photo_active passed for both fallback drawables; a null URL hides the icon.
        if (specification.getIconUrl() != null) {
            ImageView imageView = ie_imv_icon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
            }
            imageView.setVisibility(View.VISIBLE);
            ImageView imageView2 = ie_imv_icon;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
            }
            UiExtensionsKt.loadImage(imageView2, specification.getIconUrl(), R.drawable.ic_no_photo_active, R.drawable.ic_no_photo_active);
        } else {
            ImageView imageView3 = ie_imv_icon;
            if (imageView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_imv_icon");
            }
            imageView3.setVisibility(View.GONE);
        }
        // Shows the count only when it is present and not zero. For example, 3 displays as "3" and
        // -1 as "-1", while 0 or null hides the view.
        if (countNumber != null && (countNumber == null || countNumber.intValue() != 0)) {
            TextView textView6 = ie_tv_expandGroupCount;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
            }
            textView6.setVisibility(View.VISIBLE);
            TextView textView7 = ie_tv_expandGroupCount;
            if (textView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
            }
            textView7.setText(String.valueOf(countNumber.intValue()));
        } else {
            TextView textView8 = ie_tv_expandGroupCount;
            if (textView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_tv_expandGroupCount");
            }
            textView8.setVisibility(View.GONE);
        }
        // Re-applies the stored state so a rebound row matches isExpanded: true rebuilds the
        // children, while false or null hides and clears them.
        if (Intrinsics.areEqual(isExpanded, (Object) true)) {
            showChild();
        } else {
            hideChild();
        }
    }

    /**
     * Shows the nested list, turns the expand icon to 90 degrees and rebuilds the children from
     * itemViewList.
     */
    private final void showChild() {
        PlaceHolderView placeHolderView = ie_phv_expandGroup;
        if (placeHolderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        Context context = placeHolderView.getContext();
        PlaceHolderView placeHolderView2 = ie_phv_expandGroup;
        if (placeHolderView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        placeHolderView2.setVisibility(View.VISIBLE);
        CardView cardView = ie_cv_iconExpand;
        if (cardView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_cv_iconExpand");
        }
        cardView.setRotation(90.0f);
        PlaceHolderView placeHolderView3 = ie_phv_expandGroup;
        if (placeHolderView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        // Clearing first means a repeat call, as onResolved makes on each bind, does not add the
        // children twice.
        placeHolderView3.removeAllViews();
        PlaceHolderView placeHolderView4 = ie_phv_expandGroup;
        if (placeHolderView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder dividerBuilder = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context);
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The divider is added only while the list has no decoration, so repeated expands do not
        // stack dividers. It uses space_10 for both margins and the divider_gray colour.
        if (placeHolderView4.getItemDecorationCount() == 0) placeHolderView4.addItemDecoration((RecyclerView.ItemDecoration) dividerBuilder.margin(context.getResources().getDimensionPixelSize(R.dimen.space_10), context.getResources().getDimensionPixelSize(R.dimen.space_10)).colorResId(R.color.divider_gray).build());
        // An empty itemViewList leaves the nested list visible with no rows.
        for (Object itemView : itemViewList) {
            PlaceHolderView placeHolderView5 = ie_phv_expandGroup;
            if (placeHolderView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
            }
            placeHolderView5.addView(itemView);
        }
    }

    /**
     * Reverse of showChild: hides the nested list, returns the icon to 0 degrees and removes the
     * children, while the divider decoration stays for the next expand.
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
        PlaceHolderView placeHolderView2 = ie_phv_expandGroup;
        if (placeHolderView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        placeHolderView2.removeAllViews();
    }

    private final void toggleExpand() {
        // Only a stored true collapses; false or null expands. For example, null leads to
        // showChild and the flag becomes true, and the next click leads to hideChild and false.
        // The views change before the flag, so a throw from an unbound view leaves the flag as it
        // was.
        if (Intrinsics.areEqual(isExpanded, (Object) true)) {
            hideChild();
            isExpanded = false;
            return;
        }
        showChild();
        isExpanded = true;
    }

    /**
     * Asks the nested PlaceHolderView to refresh the children it already holds, without rebuilding
     * them from itemViewList; throws if the nested list is not bound.
     */
    public final void refreshItemViews() {
        PlaceHolderView placeHolderView = ie_phv_expandGroup;
        if (placeHolderView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ie_phv_expandGroup");
        }
        placeHolderView.refresh();
    }
}
