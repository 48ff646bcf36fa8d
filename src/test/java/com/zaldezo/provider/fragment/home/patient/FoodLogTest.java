/*
 * Exercises one patient's food-log flows by clicking through screens that the PatientProfileTest
 * harness opens, and checks each outcome in the backend's JSON store rather than on screen alone.
 * A test usually seeds a meal with logged(), reaches a screen through dashboard(), addFood() or
 * journal(), acts as the user would, then polls with PatientScreens.waitFor until todays() or the
 * store shows the change. Every store path goes through vitals, then the key "2001", so seeds and
 * checks must use that same patient key. todays() matches by today's date, so seeded meals are
 * dated with LocalDateTime.now().
 */
package com.zaldezo.provider.fragment.home.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import antistatic.spinnerwheel.AbstractWheel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.UPCAWriter;
import com.zaldezo.provider.R;
import com.zaldezo.provider.SignedInStart;
import com.zaldezo.provider.fragment.home.patient.vitals.VitalsFragment;
import com.zaldezo.provider.fragment.home.patient.document.CropImageFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.AddFoodFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FavoriteMealFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodDetailFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodGoalFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodGoalRangeFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogHistoryFragment2;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogPhotoFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogStatFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodLogJournalFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.FoodSearchFragment;
import com.zaldezo.provider.fragment.home.patient.vitals.foodlog.MealDetailFragment;
import com.zaldezo.provider.mvvm.ui.settings.ProfileTabTest;
import com.zaldezo.provider.util.zxing.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The food log of a patient: the journal of today's meals, foods added by search, barcode, recent or favourite, a food edited or deleted, the diet goal, a meal photo. */
@RunWith(RobolectricTestRunner.class)
public class FoodLogTest {
    /**
     * Supplies the home activity, the backend and the shown() lookup to every helper. Field
     * initializers run in declaration order, so hub already exists when the rule below reads it.
     */
    private final PatientProfileTest hub = new PatientProfileTest();

    /**
     * JUnit runs the harness's ExternalResource before and after steps around every test in this
     * class.
     */
    @Rule
    public final ExternalResource started = hub.aroundEachTest();

    /**
     * Navigates again from the profile on each call and returns the root view of the tracking
     * dashboard. Callers therefore call it once and then work on the returned view.
     */
    private View dashboard() throws Exception {
        PatientProfileTest.openSection(hub, "Ben Ortiz", R.string.fragment_patient_profile_tracking_title);
        return hub.shown(VitalsFragment.class).requireView();
    }

    /**
     * Returns the store's own meals array, which Gson hands back without copying. Appending to it
     * seeds the server, and reading it later shows what the app's requests changed.
     */
    private JsonArray meals() {
        return hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").getAsJsonArray("meals");
    }

    /** The foods (by reference) of today's meal of the given type, as the server keeps them. */
    private String todays(String mealType) {
        // Only the date is formatted, so startsWith also matches a full "yyyy-MM-dd HH:mm:ss"
        // dateFor such as the one logged() writes.
        String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        StringBuilder foods = new StringBuilder();
        // Foods from every matching meal are joined with spaces. Two lunches today holding F101
        // and F102 give "F101 F102", and no match gives the empty string that the delete tests
        // wait for.
        for (JsonElement m : meals()) {
            JsonObject meal = m.getAsJsonObject();
            if (meal.get("dateFor").getAsString().startsWith(today) && meal.get("mealType").getAsString().equals(mealType)) {
                for (JsonElement f : meal.getAsJsonArray("foodItems")) foods.append(f.getAsJsonObject().get("referenceID").getAsString()).append(' ');
            }
        }
        // The trim drops the trailing space, so a single food reads "F101" rather than "F101 ".
        // The equals checks depend on this.
        return foods.toString().trim();
    }

    /** The dashboard's add icon, the meal picked in its popup: the add-food screen for that meal. */
    private AddFoodFragment addFood(int meal) throws Exception {
        // The add icon opens a list dialog of meal types, and clickOnItem picks an entry by index.
        // The tests expect index 1 to log into LUNCH and index 2 into DINNER.
        dashboard().findViewById(R.id.iv_fragment_food_log_add).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(meal);
        return hub.shown(AddFoodFragment.class);
    }

    @Test
    public void aFoodFoundBySearchIsAddedToTheMealPicked() throws Exception {
        // In this flow, a click on edt_fragmentUpdateWeight_value is what leads to
        // FoodSearchFragment.
        addFood(1).requireView().findViewById(R.id.edt_fragmentUpdateWeight_value).performClick();
        FoodSearchFragment search = hub.shown(FoodSearchFragment.class);
        ((EditText) search.requireView().findViewById(R.id.edt_fragment_search_food)).setText("banana");
        // Clicking the search label, after the query is set, starts the search. Results arrive
        // asynchronously, hence the wait below.
        search.requireView().findViewById(R.id.tv_fragment_add_food_search).performClick();
        ListView found = search.requireView().findViewById(R.id.list_food_search);
        // The null check covers the time before the results adapter is attached.
        PatientScreens.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        // The row view comes from the adapter, so the click has a view even if the list has not
        // laid out its children.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        FoodDetailFragment detail = hub.shown(FoodDetailFragment.class);
        detail.requireView().findViewById(R.id.btn_add_food).performClick();
        // Passing needs lunch to hold exactly F101, the first result for "banana". Any food
        // already in today's lunch would make this wait time out.
        PatientScreens.waitFor(() -> todays("LUNCH").equals("F101"));
        hub.shown(MealDetailFragment.class); // the meal, with the food added
    }

    /** The scanner returns the barcode it reads in a picture; the food of that UPC opens for adding. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScannedBarcodeOpensItsFood() throws Exception {
        // Camera permission is granted first, so the barcode click goes on to start the scanner,
        // which the assertion below checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addFood(0).requireView().findViewById(R.id.img_barcode).performClick();
        // Robolectric records the intent started for a result instead of launching it. The test
        // keeps that intent both to build the scanner and to answer the request.
        ShadowActivity.IntentForResult scan = shadowOf(hub.home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // ZXing encodes the UPC-A digits into a 400 by 160 bit matrix, which is copied pixel by
        // pixel into a bitmap, black where a bit is set. NATIVE graphics mode makes this Bitmap
        // hold real pixels.
        BitMatrix bars = new UPCAWriter().encode("036000291452", BarcodeFormat.UPC_A, 400, 160);
        Bitmap picture = Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) picture.setPixel(x, y, bars.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        // The picture is written to the cache directory as PNG, which is lossless (the quality
        // value is ignored for PNG), so the bars reach the scanner unchanged.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "barcode.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The scanner is built from a copy of the recorded intent with the file Uri as its data,
        // and setup() runs it through its start so it reads the picture.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan.intent).setData(Uri.fromFile(file))).setup().get();
        // The scanner's result code and intent are delivered to the home activity as the answer to
        // the original request. That delivery is what brings up FoodDetailFragment for the scanned
        // code.
        shadowOf(hub.home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        FoodDetailFragment detail = hub.shown(FoodDetailFragment.class);
        // contentEquals compares the title's CharSequence directly, without converting it to a
        // String first.
        PatientScreens.waitFor(() -> "Banana".contentEquals(((TextView) detail.requireView().findViewById(R.id.tv_title)).getText()));
    }

    /** Today's meals in the journal of the food log insight; a food deleted from its swipe menu. */
    /** A food kept as logged today in a meal of the given type (the patient's own log), as its list of foods. */
    private JsonArray logged(String mealType) {
        // Builds one meal dated now, with trackingMealID 400 and a single food F102 at one serving
        // and isFraction 0, and appends it to the store's meals. The returned array is the meal's
        // own foodItems, so a caller can change a serving before the screens load or read back the
        // server's edit afterwards. The ID is fixed, so a second call in one test would add a
        // second meal with the same ID.
        JsonObject meal = new JsonObject();
        meal.addProperty("trackingMealID", 400);
        meal.addProperty("dateFor", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        meal.addProperty("mealType", mealType);
        JsonArray items = new JsonArray();
        JsonObject chicken = new JsonObject();
        chicken.addProperty("foodID", 401);
        chicken.addProperty("referenceID", "F102");
        chicken.addProperty("isFraction", 0);
        chicken.addProperty("numberOfServings", 1);
        items.add(chicken);
        meal.add("foodItems", items);
        meals().add(meal);
        return items;
    }

    /** The food log insight from the dashboard, its journal showing today's meals. */
    private ExpandableListView journal() throws Exception {
        // The dashboard's insights link opens FoodLogFragment, and its journal tab is
        // FoodLogJournalFragment. Both are looked up in turn.
        dashboard().findViewById(R.id.tv_frag_main_tracking_insights_log_food).performClick();
        hub.shown(FoodLogFragment.class);
        ExpandableListView journal = hub.shown(FoodLogJournalFragment.class).requireView().findViewById(R.id.journal_expandable_listView);
        // Waits for exactly one group, the single meal each test seeds for today before calling
        // this helper.
        PatientScreens.waitFor(() -> journal.getExpandableListAdapter() != null && journal.getExpandableListAdapter().getGroupCount() == 1);
        return journal;
    }

    @Test
    public void theJournalListsTodaysMealAndAFoodIsDeletedFromIt() throws Exception {
        // Doubling the seeded food's servings before the journal loads makes the row show 2 × 165
        // = 330 calories.
        logged("LUNCH").get(0).getAsJsonObject().addProperty("numberOfServings", 2);
        ExpandableListView journal = journal();
        // A null convert view makes the adapter build a fresh row for group 0, child 0, without
        // the list being laid out.
        View row = journal.getExpandableListAdapter().getChildView(0, 0, true, null, journal);
        assertNotNull(ProfileTabTest.findText(row, "Grilled chicken breast"));
        assertNotNull("two servings of 165 Cal", ProfileTabTest.findText(row, "330 " + hub.home.getString(R.string.frag_food_log_journal_unit)));
        // The delete label sits in the row's swipe menu. Clicking it brings up a confirmation, and
        // only the positive button sends the delete.
        ProfileTabTest.findText(row, hub.home.getString(R.string.dialog_delete)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // todays() returns "" once today's lunch holds no food, whether the server removes the
        // item or the whole meal.
        PatientScreens.waitFor(() -> todays("LUNCH").isEmpty());
    }

    /** A food of an earlier meal, from the recent tab the add-food screen opens on, is added to the meal picked. */
    @Test
    public void aRecentFoodIsAddedToTheMealPicked() throws Exception {
        // The breakfast holding F102 gives the recent tab an entry. The food is then added to
        // lunch, a different meal, so the check below cannot pass on the seed alone.
        logged("BREAKFAST");
        // Index 1 is the lunch choice. The recent and favourites tabs share this list id.
        ListView recent = addFood(1).requireView().findViewById(R.id.list_food_recent_favorite);
        PatientScreens.waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getCount() > 0);
        // With a null view, the click still reaches the list's item listener for position 0.
        recent.performItemClick(null, 0, 0); // the latest meal's food first
        hub.shown(FoodDetailFragment.class).requireView().findViewById(R.id.btn_add_food).performClick();
        PatientScreens.waitFor(() -> todays("LUNCH").equals("F102"));
    }

    /** The patient's favourite meal, listed in the favourites tab, shows its foods and is added whole to the meal picked. */
    @Test
    public void aFavouriteMealIsListedAndAddedWhole() throws Exception {
        // The favourite takes a deep copy of the seeded breakfast's foods, so it holds F102
        // without sharing the meal's array in the store.
        JsonObject favourite = new JsonObject();
        favourite.addProperty("foodFavoriteID", 500);
        favourite.addProperty("favoriteName", "Chicken lunch");
        favourite.add("foodItems", logged("BREAKFAST").deepCopy());
        // A new, empty foodFavorites array replaces any existing one, leaving exactly one
        // favourite, which is the count the wait below expects.
        hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").add("foodFavorites", new JsonArray());
        hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").getAsJsonArray("foodFavorites").add(favourite);

        // Index 2 is the meal the tests expect to be DINNER.
        View add = addFood(2).requireView();
        add.findViewById(R.id.tv_fragment_add_food_favorite).performClick();
        // Settled after the tab click so that the shared list is read after the switch to
        // favourites.
        PatientScreens.settle();
        ListView favourites = add.findViewById(R.id.list_food_recent_favorite);
        PatientScreens.waitFor(() -> favourites.getAdapter() != null && favourites.getAdapter().getCount() == 1);
        favourites.performItemClick(null, 0, 0);
        FavoriteMealFragment meal = hub.shown(FavoriteMealFragment.class);
        ListView foods = meal.requireView().findViewById(R.id.list_meal);
        PatientScreens.waitFor(() -> foods.getAdapter().getCount() == 1);
        assertEquals("Chicken lunch", ((TextView) meal.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(ProfileTabTest.findText(foods.getAdapter().getView(0, null, foods), "Grilled chicken breast"));
        meal.requireView().findViewById(R.id.btn_add_food).performClick();
        // The whole favourite is logged into dinner, so dinner ends up holding F102 alone.
        PatientScreens.waitFor(() -> todays("DINNER").equals("F102"));
        hub.shown(MealDetailFragment.class);
    }

    /** A food of today's meal, tapped in the journal, opens for editing; the servings picked and saved reach the log. */
    @Test
    public void aLoggedFoodIsEditedFromTheJournal() throws Exception {
        // Kept so the server's edit can be read back from this same array in the store.
        JsonArray foods = logged("LUNCH");
        ExpandableListView journal = journal();
        // Flat position 1, because position 0 in the expanded list is the meal's group header.
        journal.performItemClick(null, 1, 0); // the meal's first food, below its header
        FoodDetailFragment detail = hub.shown(FoodDetailFragment.class);
        detail.requireView().findViewById(R.id.edt_number_serving).performClick(); // a whole serving: the picker of wholes and fractions
        Dialog picker = ShadowDialog.getLatestDialog();
        ((AbstractWheel) picker.findViewById(R.id.spinnerFirstValue)).setCurrentItem(2);
        picker.findViewById(R.id.ib_pick_ok).performClick();
        assertEquals("2", ((TextView) detail.requireView().findViewById(R.id.edt_number_serving)).getText().toString());
        detail.requireView().findViewById(R.id.btn_add_food).performClick();
        // Compared as a float, so either an integer or a decimal 2 in the JSON passes.
        PatientScreens.waitFor(() -> foods.get(0).getAsJsonObject().get("numberOfServings").getAsFloat() == 2f);
    }

    /** The diet goal screen of the food log shows the patient's daily calorie goal kept by the server. */
    @Test
    public void theDietGoalShowsThePatientsCalorieGoal() throws Exception {
        // Starts from a deep copy of the store's default goal, so only caloriesGoal differs and
        // the default itself stays unchanged.
        JsonObject goal = hub.backend.store().getAsJsonObject("defaultDietGoal").deepCopy();
        goal.addProperty("caloriesGoal", 1800);
        hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").add("dietGoal", goal);
        dashboard().findViewById(R.id.tv_frag_main_tracking_insights_log_food).performClick();
        hub.shown(FoodLogFragment.class).requireView().findViewById(R.id.tv_fragment_food_log_goal_range).performClick();
        TextView daily = hub.shown(FoodGoalRangeFragment.class).requireView().findViewById(R.id.tv_goal);
        // All non-digits are stripped before the prefix check, so a label such as "1,800 Cal"
        // still reads as 1800.
        PatientScreens.waitFor(() -> daily.getText().toString().replaceAll("[^0-9]", "").startsWith("1800"));
        // a goal saved on the goal screen leaves past the range screen to the food log
        hub.shown(FoodGoalRangeFragment.class).requireView().findViewById(R.id.btn_set_goal).performClick();
        TextView calories = hub.shown(FoodGoalFragment.class).requireView().findViewById(R.id.edt_goal);
        // Waits until the goal screen has filled its field from the server, so the typed value is
        // not overwritten afterwards.
        PatientScreens.waitFor(() -> calories.getText().length() > 0);
        calories.setText("2000");
        hub.shown(FoodGoalFragment.class).requireView().findViewById(R.id.btn_set_goal_save).performClick();
        hub.shown(FoodLogFragment.class);
        // The 2000 must have reached the dietGoal object added to the store above, not only the
        // screen.
        assertEquals(2000, hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").getAsJsonObject("dietGoal").get("caloriesGoal").getAsInt());
    }

    /** A picture picked for today's meal is cropped and uploaded to the URL the server gives; the meal then shows it. */
    @Test
    public void aMealPhotoIsPickedCroppedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logged("LUNCH");
        ExpandableListView journal = journal();
        // The header's edit icon lives in the group view, built fresh from the adapter here, and
        // it opens MealDetailFragment.
        journal.getExpandableListAdapter().getGroupView(0, true, null, journal).findViewById(R.id.iv_header_edit).performClick();
        MealDetailFragment meal = hub.shown(MealDetailFragment.class);
        GridView photos = meal.requireView().findViewById(R.id.list_photo);
        PatientScreens.waitFor(() -> photos.getAdapter().getCount() == 1); // the add-photo cell
        photos.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // from the gallery
        // Answers the home activity's pending pick with an intent carrying a test picture, as a
        // gallery would.
        ProfileTabTest.answer(hub.home, new Intent().setData(ProfileTabTest.picture()));
        CropImageFragment crop = hub.shown(CropImageFragment.class);
        crop.requireView().findViewById(R.id.btn_save).performClick();
        JsonArray kept = hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").getAsJsonArray("mealPhotos");
        // The wait passes only when one photo exists and is marked finished, which the upload flow
        // sets after sending the cropped image.
        PatientScreens.waitFor(() -> kept != null && kept.size() == 1 && kept.get(0).getAsJsonObject().get("finished").getAsBoolean());
        // Two cells: the new photo plus the add cell.
        PatientScreens.waitFor(() -> photos.getAdapter().getCount() == 2);
    }

    /** The insight's other views: the average nutrients of the logged days, the meals' photos, the earlier days' totals. */
    @Test
    public void theInsightShowsStatsPhotosAndHistory() throws Exception {
        logged("LUNCH"); // 165 cal today; the patient's data holds 263 cal on an earlier day
        JsonObject photo = new JsonObject();
        photo.addProperty("trackingMealPhotoID", 402);
        photo.addProperty("trackingMealID", 400);
        // The photo URLs point at the backend's own base URL, so the grid's image loads go to that
        // same server.
        photo.addProperty("imageUrl", hub.backend.baseUrl() + "/uploads/meal.jpg");
        photo.addProperty("thumbUrl", hub.backend.baseUrl() + "/uploads/meal-thumb.jpg");
        photo.addProperty("finished", true);
        JsonArray photos = new JsonArray();
        photos.add(photo);
        // Replaces mealPhotos with this single photo, tied to meal 400, the ID that logged() uses.
        hub.backend.store().getAsJsonObject("vitals").getAsJsonObject("2001").add("mealPhotos", photos);
        journal();
        View insight = hub.shown(FoodLogFragment.class).requireView();

        insight.findViewById(R.id.iv_fragment_food_log_stat).performClick();
        View calories = hub.shown(FoodLogStatFragment.class).requireView().findViewById(R.id.calories);
        // The stat screen averages calories over the logged days: (165 + 263) / 2 = 214.
        PatientScreens.waitFor(() -> ((TextView) calories.findViewById(R.id.tv_top_right)).getText().toString().contains("214"));

        insight.findViewById(R.id.iv_fragment_food_log_photo).performClick();
        GridView grid = hub.shown(FoodLogPhotoFragment.class).requireView().findViewById(R.id.list_photo);
        PatientScreens.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);

        insight.findViewById(R.id.iv_fragment_food_log_history).performClick();
        ListView days = hub.shown(FoodLogHistoryFragment2.class).requireView().findViewById(R.id.lv_food_log_history);
        // A single row is expected, for the one earlier day in the patient's data. Today's meal
        // does not add a row.
        PatientScreens.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
    }

    /** A food deleted from the meal detail's swipe menu leaves the patient's meal. */
    @Test
    public void aFoodIsDeletedFromTheMealDetail() throws Exception {
        logged("LUNCH");
        ExpandableListView journal = journal();
        // The meal detail is reached through the journal header's edit icon. The delete in its
        // first row's swipe menu then removes the only food.
        journal.getExpandableListAdapter().getGroupView(0, true, null, journal).findViewById(R.id.iv_header_edit).performClick();
        ListView foods = hub.shown(MealDetailFragment.class).requireView().findViewById(R.id.list_meal);
        ProfileTabTest.findText(foods.getAdapter().getView(0, null, foods), hub.home.getString(R.string.dialog_delete)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PatientScreens.waitFor(() -> todays("LUNCH").isEmpty());
    }
}
