/*
 * Renders one step of an appointment's status timeline and passes taps on that step to a callback
 * supplied by the caller. The binders fill its public view fields from the layout and then call
 * onResolved. onResolved resets visibilities, picks the background colour, icon and texts from the
 * held AppointmentStatus, and hides the lower connector line when positionNode is 1. The getters
 * throw an uninitialized-property exception while a field is null and the setters reject null, so
 * views must be bound before they are read. onItemClicked hands the held status to the callback.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class AppointmentTimelineItemView {

    /**
     * The status drawn by this row; it is final, so one item always shows the same status.
     */
    private final AppointmentStatus statusInfo;
    /**
     * Only the value 1 is tested, in onResolved, where it hides lineUnder; any other value keeps
     * both connector lines.
     */
    private final int positionNode;
    /**
     * Receives statusInfo each time onItemClicked runs; its Unit result is ignored.
     */
    private final Function1<AppointmentStatus, Unit> onTimelineClicked;

    /**
     * The view fields are public so the binders can assign them and set them back to null
     * directly; the setters would reject null.
     */
    public View lineAbove;

    public View lineUnder;

    public ImageView ivStatusIcon;

    public ImageView ivStatusIconBackground;

    public TextView orderStatus;

    public TextView orderStatusButton;

    public TextView tvOrderTime;

    public TextView tvStatusDescription;

    /**
     * Current position.
     */
    public int position;

    public AppointmentTimelineItemView(AppointmentStatus statusInfo, int positionNode,
                                       Function1<? super AppointmentStatus, Unit> onTimelineClicked) {
        this.statusInfo = statusInfo;
        this.positionNode = positionNode;
        // The cast narrows the wildcard-typed callback to the stored type; it is only ever invoked
        // with statusInfo. position starts at -1, meaning no position has been bound yet.
        this.onTimelineClicked = (Function1<AppointmentStatus, Unit>) onTimelineClicked;
        this.position = -1;
    }

    public final AppointmentStatus getStatusInfo() {
        return statusInfo;
    }

    public final int getPositionNode() {
        return positionNode;
    }

    public final Function1<AppointmentStatus, Unit> getOnTimelineClicked() {
        return onTimelineClicked;
    }

    /**
     * Throws UninitializedPropertyAccessException naming the field when no view is bound, for
     * example before bindViews or after unbind; every other view getter follows the same rule.
     */
    public final View getLineAbove() {
        View view = lineAbove;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lineAbove");
        }
        return view;
    }

    public final void setLineAbove(View view) {
        // A null argument raises an exception, so unbinding has to write the public field instead
        // of calling the setter.
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        lineAbove = view;
    }

    public final View getLineUnder() {
        View view = lineUnder;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lineUnder");
        }
        return view;
    }

    public final void setLineUnder(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        lineUnder = view;
    }

    public final ImageView getIvStatusIcon() {
        ImageView imageView = ivStatusIcon;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivStatusIcon");
        }
        return imageView;
    }

    public final void setIvStatusIcon(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        ivStatusIcon = imageView;
    }

    public final ImageView getIvStatusIconBackground() {
        ImageView imageView = ivStatusIconBackground;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivStatusIconBackground");
        }
        return imageView;
    }

    public final void setIvStatusIconBackground(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        ivStatusIconBackground = imageView;
    }

    public final TextView getOrderStatus() {
        TextView textView = orderStatus;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderStatus");
        }
        return textView;
    }

    public final void setOrderStatus(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        orderStatus = textView;
    }

    public final TextView getOrderStatusButton() {
        TextView textView = orderStatusButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderStatusButton");
        }
        return textView;
    }

    public final void setOrderStatusButton(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        orderStatusButton = textView;
    }

    public final TextView getTvOrderTime() {
        TextView textView = tvOrderTime;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvOrderTime");
        }
        return textView;
    }

    public final void setTvOrderTime(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        tvOrderTime = textView;
    }

    public final TextView getTvStatusDescription() {
        TextView textView = tvStatusDescription;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStatusDescription");
        }
        return textView;
    }

    public final void setTvStatusDescription(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        tvStatusDescription = textView;
    }

    /**
     * Called from each binder's resolveView. It first puts every view it toggles into a default
     * state: description and button hidden; status label, icon background and both lines shown.
     * That way nothing set for an earlier status survives on a reused view.
     */
    public final void onResolved() {
        TextView textView = tvStatusDescription;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvStatusDescription");
        }
        textView.setVisibility(View.GONE);
        TextView textView2 = orderStatusButton;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderStatusButton");
        }
        textView2.setVisibility(View.GONE);
        TextView textView3 = orderStatus;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("orderStatus");
        }
        textView3.setVisibility(View.VISIBLE);
        ImageView imageView = ivStatusIconBackground;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivStatusIconBackground");
        }
        imageView.setVisibility(View.VISIBLE);
        View view = lineAbove;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lineAbove");
        }
        view.setVisibility(View.VISIBLE);
        View view2 = lineUnder;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lineUnder");
        }
        view2.setVisibility(View.VISIBLE);
        ImageView imageView2 = ivStatusIconBackground;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivStatusIconBackground");
        }
        // Blue is the default background; the next-status branch replaces it with green, and
        // cancelled or missed statuses with red.
        imageView2.setImageResource(R.drawable.bg_circle_blue);
        // Example: with positionNode 1 the lower connector is hidden; with positionNode 2 both
        // lines stay visible.
        if (positionNode == 1) {
            View view3 = lineUnder;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lineUnder");
            }
            view3.setVisibility(View.GONE);
        }
        ImageView imageView3 = ivStatusIconBackground;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivStatusIconBackground");
        }
        // The context comes from a bound view. If it is null, every status-specific step below is
        // skipped and the row keeps the defaults set above, with no time text.
        Context context = imageView3.getContext();
        if (context != null) {
            DateUtils dateUtils = DateUtils.INSTANCE;
            Long timeStamp = statusInfo.getTimeStamp();
            TextView textView4 = tvOrderTime;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvOrderTime");
            }
            // The boxed timestamp goes to formatTimeOfDay unchanged, including when it is null.
            textView4.setText((CharSequence) dateUtils.formatTimeOfDay(timeStamp, context));
            // A next-status row shows an action button in place of the label. The button gets the
            // action text for the status, the background turns green, and a fixed drawable icon is
            // picked by status.
            if (statusInfo.isNextStatus()) {
                TextView textView5 = orderStatus;
                if (textView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("orderStatus");
                }
                textView5.setVisibility(View.GONE);
                TextView textView6 = orderStatusButton;
                if (textView6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("orderStatusButton");
                }
                textView6.setVisibility(View.VISIBLE);
                TextView textView7 = orderStatusButton;
                if (textView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("orderStatusButton");
                }
                textView7.setText((CharSequence) AppointmentStatusLabels.getActionButtonText(context, statusInfo.getStatus()));
                ImageView imageView4 = ivStatusIconBackground;
                if (imageView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivStatusIconBackground");
                }
                imageView4.setImageResource(R.drawable.bg_circle_green);
                String status = statusInfo.getStatus();
                // Only these five statuses set an icon in this branch; any other status leaves
                // ivStatusIcon with whatever image it already had.
                if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getOnMyWay())) {
                    ImageView imageView5 = ivStatusIcon;
                    if (imageView5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivStatusIcon");
                    }
                    imageView5.setImageResource(R.drawable.ic_hv_ontheway);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getStarted())) {
                    ImageView imageView6 = ivStatusIcon;
                    if (imageView6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivStatusIcon");
                    }
                    imageView6.setImageResource(R.drawable.ic_hv_home);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getCashCollected())) {
                    ImageView imageView7 = ivStatusIcon;
                    if (imageView7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivStatusIcon");
                    }
                    imageView7.setImageResource(R.drawable.ic_cash_dollar);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getCompleted())) {
                    ImageView imageView8 = ivStatusIcon;
                    if (imageView8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivStatusIcon");
                    }
                    imageView8.setImageResource(R.drawable.ic_hv_check_complete);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getFollowUpRequested())) {
                    ImageView imageView9 = ivStatusIcon;
                    if (imageView9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivStatusIcon");
                    }
                    imageView9.setImageResource(R.drawable.ic_hv_followup);
                }
            } else {
                // A past status loads its icon from the status's URL and shows the timeline label
                // text, with the action button hidden.
                ImageView imageView10 = ivStatusIcon;
                if (imageView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivStatusIcon");
                }
                UiExtensionsKt.loadImage(imageView10, statusInfo.getIconURL(), 0, 0);
                TextView textView8 = orderStatus;
                if (textView8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("orderStatus");
                }
                textView8.setText((CharSequence) AppointmentStatusLabels.getTimelineStatusText(context, statusInfo.getStatus()));
                TextView textView9 = orderStatus;
                if (textView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("orderStatus");
                }
                textView9.setVisibility(View.VISIBLE);
                TextView textView10 = orderStatusButton;
                if (textView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("orderStatusButton");
                }
                textView10.setVisibility(View.GONE);
                String status = statusInfo.getStatus();
                // Example: a Cancelled or Missed status keeps its label and gets a red background.
                // The checks are chained with else-if, so one status gets at most one of these
                // treatments.
                if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getCancelled()) || Intrinsics.areEqual(status, AppointmentStatus.Companion.getMissed())) {
                    ImageView imageView11 = ivStatusIconBackground;
                    if (imageView11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ivStatusIconBackground");
                    }
                    imageView11.setImageResource(R.drawable.bg_circle_red);
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getAddedNote())) {
                    // An added note hides the label again and shows the button with the
                    // view-clinical-note text. Tapping it calls onItemClicked, as an action button
                    // does.
                    TextView textView11 = orderStatus;
                    if (textView11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("orderStatus");
                    }
                    textView11.setVisibility(View.GONE);
                    TextView textView12 = orderStatusButton;
                    if (textView12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("orderStatusButton");
                    }
                    textView12.setVisibility(View.VISIBLE);
                    TextView textView13 = orderStatusButton;
                    if (textView13 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("orderStatusButton");
                    }
                    textView13.setText((CharSequence) context.getString(R.string.appointment_hv_status_view_clinical_note));
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getFollowUpRequested())) {
                    // Follow-up, medical-test and cash-collected rows reveal the status
                    // description, which was hidden at the start of onResolved.
                    TextView textView14 = tvStatusDescription;
                    if (textView14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvStatusDescription");
                    }
                    textView14.setVisibility(View.VISIBLE);
                    TextView textView15 = tvStatusDescription;
                    if (textView15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvStatusDescription");
                    }
                    textView15.setText((CharSequence) statusInfo.getDescription());
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getMedicalTestRequested())) {
                    TextView textView16 = tvStatusDescription;
                    if (textView16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvStatusDescription");
                    }
                    textView16.setVisibility(View.VISIBLE);
                    TextView textView17 = tvStatusDescription;
                    if (textView17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvStatusDescription");
                    }
                    textView17.setText((CharSequence) statusInfo.getDescription());
                } else if (Intrinsics.areEqual(status, AppointmentStatus.Companion.getCashCollected())) {
                    TextView textView18 = tvStatusDescription;
                    if (textView18 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvStatusDescription");
                    }
                    textView18.setVisibility(View.VISIBLE);
                    TextView textView19 = tvStatusDescription;
                    if (textView19 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvStatusDescription");
                    }
                    textView19.setText((CharSequence) statusInfo.getDescription());
                }
            }
        }
    }

    /**
     * Invokes the callback with this row's status. The binders call this only from the status
     * button's click listener.
     */
    public final void onItemClicked() {
        onTimelineClicked.invoke(statusInfo);
    }

}
