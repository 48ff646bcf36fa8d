package com.zaldezo.provider.util.foodlog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.zaldezo.base.util.NumberFormatUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.AddFoodFragment;

import java.util.ArrayList;

/**
 * Food log helpers: serving counts as whole numbers plus the fractions the serving picker offers
 * (eighths and thirds), the add-food entry and the meal's add label.
 */
public final class FoodLogUtils {

    private static final String[] FRACTIONS = {"1/8", "1/4", "1/3", "3/8", "1/2", "5/8", "2/3", "3/4", "7/8"};

    /** Meal types as the server and the meal screens name them, in the order the popup lists them. */
    private static final String[] MEAL_TYPES = {"BREAKFAST", "LUNCH", "DINNER", "SNACK"};

    private FoodLogUtils() {
    }

    /**
     * Asks which meal the food goes to, then opens the add-food screen (search, recent,
     * favourites, barcode) for that meal over the given fragment. Read-only views open nothing.
     */
    public static void showAddFoodPopup(Activity activity, BaseScreenFragment fragment, boolean showBackIcon,
                                        boolean editable, long userId, boolean haloFriend) {
        if (activity == null || fragment == null || !editable) {
            return;
        }
        String[] labels = {activity.getString(R.string.frag_food_log_breakfast_label), activity.getString(R.string.frag_food_log_lunch_label),
                activity.getString(R.string.frag_food_log_dinner_label), activity.getString(R.string.frag_food_log_snack_label)};
        new AlertDialog.Builder(activity).setItems(labels, (dialog, which) ->
                fragment.pushFragmentWithDefaults(AddFoodFragment.newInstance(MEAL_TYPES[which], showBackIcon, false, userId, haloFriend))).show();
    }

    /**
     * Whole part and the picker's fraction label; the fraction is "" when the count has none of
     * the picker's fractions.
     */
    public static ArrayList<String> splitFraction(float count) {
        int whole = (int) Math.floor(count);
        ArrayList<String> parts = new ArrayList<>();
        parts.add(String.valueOf(whole));
        String fraction = findFraction(count - whole);
        parts.add(fraction == null ? "" : fraction);
        return parts;
    }

    /**
     * HTML text: "2 <sup>3</sup>/<sub>8</sub>" for a picker fraction, the whole number when there
     * is no fractional part, else the count with two decimals.
     */
    public static String formatFraction(float count) {
        int whole = (int) Math.floor(count);
        float rest = count - whole;
        if (rest < 0.005f) {
            return String.valueOf(whole);
        }
        String fraction = findFraction(rest);
        if (fraction == null) {
            return NumberFormatUtils.formatTwoDecimalsHalfUp(count);
        }
        String[] nd = fraction.split("/");
        String html = "<sup>" + nd[0] + "</sup>/<sub>" + nd[1] + "</sub>";
        return whole > 0 ? whole + " " + html : html;
    }

    /** Sets "Add to <meal>" on the meal's add button. */
    public static void setMealAddLabel(Activity activity, String mealType, TextView button) {
        if (activity == null || button == null || mealType == null) {
            return;
        }
        int label;
        switch (mealType.toUpperCase()) {
            case "BREAKFAST":
                label = R.string.frag_food_log_breakfast_label;
                break;
            case "LUNCH":
                label = R.string.frag_food_log_lunch_label;
                break;
            case "DINNER":
                label = R.string.frag_food_log_dinner_label;
                break;
            case "SNACK":
                label = R.string.frag_food_log_snack_label;
                break;
            default:
                return;
        }
        button.setText(activity.getString(R.string.food_log_add_to_meal, activity.getString(label)));
    }

    private static String findFraction(float rest) {
        for (String f : FRACTIONS) {
            String[] nd = f.split("/");
            if (Math.abs(rest - Float.parseFloat(nd[0]) / Float.parseFloat(nd[1])) < 0.005f) {
                return f;
            }
        }
        return null;
    }
}
