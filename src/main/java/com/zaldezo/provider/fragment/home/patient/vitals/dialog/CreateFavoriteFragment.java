/*
 * Shows a full-screen dialog where the user names a meal as a favorite and sends that name to the
 * server. The factories set the host screen, meal type, star icon, source type and journal id
 * directly on the instance, and the host is used for progress, messages and building the API call.
 * Done checks the name, starts the request and closes the dialog at once. The request callback
 * then reports back only through the host and the star icon, and may refresh the host according to
 * the source type.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zaldezo.base.util.KeyboardUtils;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogAddFavoriteResponse;
import com.zaldezo.provider.entity.response.vitals.foodlog.DataFoodLogJournalResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogJournalFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.MealDetailFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.MealsJournalFragment;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateFavoriteFragment extends DialogFragment
        implements DialogInterface.OnDismissListener, View.OnClickListener {

    private static final String TAG = CreateFavoriteFragment.class.getSimpleName();
    /**
     * These fields are set only by the newInstance factories as plain fields, not as fragment
     * arguments, so they exist only on the instance a factory returns.
     */
    BaseScreenFragment host;
    int sourceType;
    ImageView starIcon;
    private int mealType;
    private EditText nameInput;
    private TextView cancelView;
    private TextView doneView;
    private View rootView;
    private DataFoodLogJournalResponse.TrackingMeals trackingMeals;

    /**
     * Journal id sent with the add-favorite request; each factory requires it.
     */
    private long journalId;

    public static CreateFavoriteFragment newInstance(BaseScreenFragment host,
                                                     int mealType, ImageView starIcon,

                                                     int sourceType, long journalId) {
        CreateFavoriteFragment frg = new CreateFavoriteFragment();
        frg.host = host;
        frg.mealType = mealType;
        frg.starIcon = starIcon;
        frg.sourceType = sourceType;
        frg.journalId = journalId;
        return frg;
    }

    /**
     * Same as the first factory, but it also stores the tracked meals for this dialog.
     */
    public static CreateFavoriteFragment newInstance(BaseScreenFragment host,
                                                     int mealType, ImageView starIcon,
                                                     int sourceType,
                                                     DataFoodLogJournalResponse.TrackingMeals trackingMeals, long journalId) {
        CreateFavoriteFragment frg = new CreateFavoriteFragment();
        frg.host = host;
        frg.mealType = mealType;
        frg.starIcon = starIcon;
        frg.sourceType = sourceType;
        frg.trackingMeals = trackingMeals;
        frg.journalId = journalId;

        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the fragment view is recreated, the already inflated root is reused instead of
        // inflating a second copy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_fragment_create_favorite, container, false);
        }
        // A window feature must be requested before the dialog's content is set, which is why this
        // is done here and not in onStart.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The layout size is set in onStart, once the dialog exists, and MATCH_PARENT in both
            // directions makes the transparent window cover the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    private void bindViews(View rootView) {
        nameInput = (EditText) rootView.findViewById(R.id.edt_favorite_name);
        cancelView = (TextView) rootView.findViewById(R.id.tv_favorite_cancel);
        doneView = (TextView) rootView.findViewById(R.id.tv_favorite_done);

        cancelView.setOnClickListener(this);
        doneView.setOnClickListener(this);

        // The keyboard opens after 200 ms so that the input has been attached when it takes focus.
        KeyboardUtils.showKeyboardDelayed(nameInput, 200L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_favorite_cancel:
                hideKeyboard();
                dismiss();
                break;
            case R.id.tv_favorite_done:
                submitFavorite();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        hideKeyboard();
        super.onDismiss(dialog);
    }

    private void submitFavorite() {
        // The name is trimmed first, so an input of only spaces counts as empty: the error is
        // shown through the host and the dialog stays open.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            host.showErrorMessage(getString(R.string.frg_food_log_add_favorite_meal_empty_message));
        } else {
            hideKeyboard();

            // The request is started before the dialog is dismissed. Its callback touches only the
            // host and the star icon, never this dialog's views, so it can still report after the
            // dialog is gone.
            addFavorite(name, mealType);
            dismiss();
        }
    }


    private void hideKeyboard() {
        // The keyboard is hidden only when it is reported open, so cancel and dismiss may both
        // call this without side effects.
        if (KeyboardUtils.isKeyboardOpen(getActivity())) {
            KeyboardUtils.hideKeyboardFromFocus(getActivity());
        }
    }

    private void addFavorite(final String name, int mealType) {

        // The meal detail screen is flagged for refresh before the request is sent, whether or not
        // the request later succeeds.
        if (host instanceof MealDetailFragment) {
            ((MealDetailFragment) host).setNeedsRefresh(true);
        }

        host.showProgress();
        // The callback is created as an inner instance of the host's lifecycleHelper, so it is
        // tied to the host and not to this dialog.
        RequestManager.RequestCallback<DataFoodLogAddFavoriteResponse> callback = host.lifecycleHelper.new RequestCallback<DataFoodLogAddFavoriteResponse>() {
            @Override
            public void onSuccess(DataFoodLogAddFavoriteResponse dataFoodLogAddFavoriteResponse, Response response) {
                host.hideProgress();
                // On success the name is put into the message (for example "Oatmeal" fills the
                // format slot), the star icon switches to the starred drawable, and the text is
                // shown through showErrorMessage.
                if (dataFoodLogAddFavoriteResponse.isSuccess()) {
                    String message = String.format(host.getString(R.string.frg_food_log_add_favorite_meal_message), name);

                    starIcon.setImageResource(R.drawable.ic_star_header);
                    host.showErrorMessage(message);


                    // Refresh the screen that opened this dialog
                    switch (sourceType) {
                        // Source 9 refreshes a MealsJournalFragment host, and source 7 a
                        // FoodLogJournalFragment host. Both are guarded by instanceof, so any
                        // other host is left alone.
                        case 9: {
                            if (host instanceof MealsJournalFragment) {
                                ((MealsJournalFragment) host).fetchFoodJournal();
                            }
                            break;
                        }
                        case 7: {
                            if (host instanceof FoodLogJournalFragment) {
                                ((FoodLogJournalFragment) host).loadJournal();
                            }

                            break;
                        }
                        // Source 6 casts without a check, so a caller that passes 6 must use a
                        // MealDetailFragment as host, or the cast throws. Any other source value
                        // skips the refresh.
                        case 6: {
                            ((MealDetailFragment) host).setFavoriteEnabled(true);
                            ((MealDetailFragment) host).reloadPhotos();


                            break;

                        }


                        default:
                            break;


                    }


                } else {
                    // The server answered but refused the request, and its own message is shown.
                    host.showErrorMessage(dataFoodLogAddFavoriteResponse.getMessage());

                }
            }

            @Override
            public void onFailure2(RetrofitError error) {
                // A transport or HTTP failure clears the progress and is shown through the host's
                // Retrofit error dialog.
                host.hideProgress();

                host.showRetrofitErrorDialog(error);

            }
        };

        // The API is built from the callback, and the call sends the name, meal type, the stored
        // token and the journal id.
        host.createApi(callback).addFavoriteMeal(name, mealType, UserPreferences.INSTANCE.getTokenValue(), journalId, callback);

    }
}
