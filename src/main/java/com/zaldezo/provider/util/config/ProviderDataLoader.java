/*
 * Static helpers fetch account, profile, settings, country, currency, language and medication
 * reference data through Retrofit callbacks, and each one bridges its callback into a Bolts Task
 * through a completion source. A reply whose isSuccess() is true becomes the task's result, a
 * reply reporting failure becomes an Exception carrying the server message, and a transport
 * failure passes through as the RetrofitError. Successful results are stored in GlobalDataStore
 * under integer keys, and several fetchers read those keys first so later calls can answer from
 * memory. loadInitialData runs the start-up sequence, and loadMedicationCache fills the data that
 * the synchronous lookups getUnitString and getStrengthUnitName read.
 */
package com.zaldezo.provider.util.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import com.google.gson.Gson;
import com.zaldezo.base.app.data.GlobalDataStore;
import com.zaldezo.base.entity.model.MedicationData;
import com.zaldezo.base.entity.model.MedicationForm;
import com.zaldezo.base.entity.model.StrengthUnit;
import com.zaldezo.base.entity.response.CountryModelResponse;
import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.MedicationFormsResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.entity.response.StrengthUnitsResponse;
import com.zaldezo.base.util.KeyboardUtils2;
import com.zaldezo.base.util.RequestManager;
import com.zaldezo.base.util.helper.BaseHelper;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.entity.model.ConfigurationSettings;
import com.zaldezo.provider.entity.model.money.JioCurrency;
import com.zaldezo.provider.entity.response.PhoneCountryListResponse;
import com.zaldezo.provider.entity.response.money.CurrencyListResponse;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.entity.response.setting.LanguageListResponse;
import com.zaldezo.provider.entity.response.setting.UserSettingResponse;
import com.zaldezo.provider.fragment.base.BaseScreenFragment;
import com.zaldezo.provider.fragment.base.host.ActionFragment;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteDetailResponse;
import com.zaldezo.provider.service.ApiClient;
import com.zaldezo.provider.util.websocket.WebSocketUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class ProviderDataLoader extends BaseHelper {
  /**
   * Working list filled by loadMedicationCache. After a successful strength-unit fetch, this same
   * list object is stored under key 6, so it begins with a placeholder entry of id 0.
   */
  private static List<StrengthUnit> strengthUnits;
  /**
   * Map from form name to dosage options, rebuilt by loadMedicationCache. This same map object is
   * stored under key 4 and read back by getUnitString, and its keys are lower-cased.
   */
  private static HashMap<String, List<MedicationData>> medicationCache;

  /**
   * Requests settings for the stored user id and token. A successful response is cached under key
   * 8 before the task completes, so continuations can already read it from GlobalDataStore.
   */
  public static Task<UserSettingResponse> fetchUserSettings() {
    final Task<UserSettingResponse>.TaskCompletionSource source = Task.create();
    final long userId = UserPreferences.INSTANCE.getUserId();

    ApiClient.getService()
        .getUserSettings(
            userId,
            UserPreferences.INSTANCE.getTokenValue(),
            new Callback<UserSettingResponse>() {
              @Override
              public void success(UserSettingResponse userSettingResponse, Response response) {
                // A reply that arrives but reports failure still faults the task, with the server
                // message as the exception text.
                if (userSettingResponse.isSuccess()) {
                  GlobalDataStore.INSTANCE.addGlobalData(8, userSettingResponse);
                  source.setResult(userSettingResponse);
                } else {
                  source.setError(new Exception(userSettingResponse.getMessage()));
                }
              }

              @Override
              public void failure(RetrofitError error) {
                source.setError(error);
              }
            });
    return source.getTask();
  }

  /**
   * Builds the country parameter from the stored country preference, which is parsed as a JSON
   * Country object. The settings are cached under key 13, and the embedded call settings are
   * persisted before the task completes.
   */
  public static Task<ConfigurationSettings> fetchConfigurationSettings() {
    final TaskCompletionSource<ConfigurationSettings> source = new TaskCompletionSource<>();
    String countryCode = UserPreferences.INSTANCE.getCountry();
    Gson gson = new Gson();
    CountryModelResponse.Country country =
        gson.fromJson(countryCode, CountryModelResponse.Country.class);
    countryCode = country != null ? country.getCountryCode() : null;
    // Both a missing Country object and one with an empty code fall back to getCountryCode().
    if (TextUtils.isEmpty(countryCode)) {
      countryCode = UserPreferences.INSTANCE.getCountryCode();
    }
    String tokenValue = UserPreferences.INSTANCE.getTokenValue();
    long userId = UserPreferences.INSTANCE.getUserId();
    ApiClient.getService()
        .getConfigurationSettings(
            countryCode,
            tokenValue,
            userId,
            new Callback<DataResponse<ConfigurationSettings>>() {
              @Override
              public void success(DataResponse<ConfigurationSettings> settings, Response response) {
                if (settings.isSuccess()) {
                  ConfigurationSettings configurationSettings = settings.data;
                  GlobalDataStore.INSTANCE.addGlobalData(13, configurationSettings);
                  // Call settings are written to preferences before the result is set, so anything
                  // chained on the task sees them already stored.
                  UserPreferences.INSTANCE.saveWebRTCCallSettings(settings.data.callSettings);
                  source.setResult(configurationSettings);
                } else {
                  source.setError(new RuntimeException(settings.getMessage()));
                }
              }

              @Override
              public void failure(RetrofitError error) {
                source.setError(error);
              }
            });
    return source.getTask();
  }

  /**
   * There are two request paths with identical handling. With a caller, the request goes through
   * the caller's lifecycle helper and API and uses caller.tokenValue; with null, it goes straight
   * to ApiClient with the stored token. Either way a successful profile is cached under key 7, and
   * its role type is saved before the task completes.
   */
  public static Task<ProviderProfileResponse> fetchDoctorProfile(
      BaseScreenFragment caller, long userId) {
    final Task<ProviderProfileResponse>.TaskCompletionSource source = Task.create();

    if (caller != null) {
      final RequestManager.RequestCallback<ProviderProfileResponse> callback =
          Objects.requireNonNull(caller.lifecycleHelper).new RequestCallback<ProviderProfileResponse>() {
            @Override
            public void onSuccess(ProviderProfileResponse response, Response rawResponse) {
              if (response.isSuccess()) {
                GlobalDataStore.INSTANCE.addGlobalData(7, response);
                UserPreferences.INSTANCE.setRoleType(response.getRoleType());
                source.setResult(response);
              } else {
                source.setError(new Exception(response.getMessage()));
              }
            }

            @Override
            public void onFailure2(RetrofitError error) {
              source.setError(error);
            }
          };

      // The same callback object is handed to createApi and is also passed as the request
      // callback.
      caller.createApi(callback).getDoctorProfile(caller.tokenValue, userId, callback);
    } else {
      Callback<ProviderProfileResponse> callback = new Callback<ProviderProfileResponse>() {
        @Override
        public void success(ProviderProfileResponse response, Response res) {
          if (response.isSuccess()) {
            GlobalDataStore.INSTANCE.addGlobalData(7, response);
            UserPreferences.INSTANCE.setRoleType(response.getRoleType());
            source.setResult(response);
          } else {
            source.setError(new Exception(response.getMessage()));
          }
        }

        @Override
        public void failure(RetrofitError error) {
          source.setError(error);
        }
      };
      String tokenValue = UserPreferences.INSTANCE.getTokenValue();
      ApiClient.getService().getDoctorProfile(tokenValue, userId, callback);
    }
    return source.getTask();
  }

  /**
   * Reports app version, time zone, device model and push token for the stored user. Nothing is
   * cached; loadInitialData only uses whether the call succeeded or failed.
   */
  public static Task<ResultResponse> updateClientInfo2(final Context context) {
    final Task<ResultResponse>.TaskCompletionSource source = Task.create();

    String platform = "A";
    int versionCode = KeyboardUtils2.getVersionCode(context);
    String versionApp = String.valueOf(versionCode);
    String currentTimeZone = TimeZone.getDefault().getID();
    int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
    // The offset is milliseconds east of UTC, including daylight saving at this moment, converted
    // to whole minutes with truncation toward zero. UTC+7 gives 25200000 / 1000 / 60 = 420, and
    // UTC-3:30 gives -210.
    int offsetDeviceTime = offset / 1000 / 60;
    String deviceTimeZoneOffset = String.valueOf(offsetDeviceTime);
    String tokenValue = UserPreferences.INSTANCE.getTokenValue();
    long idUser = UserPreferences.INSTANCE.getUserId();
    // Language and country are sent as stored. In loadInitialData, ensureDefaultLocale fills them
    // first when the language is empty.
    String language = UserPreferences.INSTANCE.getLanguageCode();
    String country = UserPreferences.INSTANCE.getCountryCode();
    String tokenFCM = UserPreferences.INSTANCE.getPhoneToken();
    // The format is manufacturer and model, then " - Android ", the release name and the SDK level
    // in parentheses.
    String deviceModel =
        Build.MANUFACTURER
            + " "
            + Build.MODEL
            + " - Android "
            + Build.VERSION.RELEASE
            + " (SDK: "
            + Build.VERSION.SDK_INT
            + ")";
    ApiClient.getService()
        .updateClientInfo(
            versionApp,
            currentTimeZone,
            deviceTimeZoneOffset,
            tokenValue,
            idUser,
            platform,
            language,
            country,
            tokenFCM,
            deviceModel,
            new Callback<ResultResponse>() {
              @Override
              public void success(ResultResponse resultResponse, Response response) {
                if (resultResponse.isSuccess()) {
                  source.setResult(resultResponse);
                } else {
                  source.setError(new Exception(resultResponse.getMessage()));
                }
              }

              @Override
              public void failure(RetrofitError error) {
                source.setError(error);
              }
            });
    return source.getTask();
  }

  /**
   * Sends the device locale's language, not the stored language preference, together with the
   * stored country code. Only the country list is cached, under key 16, while the task result is
   * the whole response.
   */
  public static Task<PhoneCountryListResponse> fetchPhoneCountries() {
    final Task<PhoneCountryListResponse>.TaskCompletionSource source = Task.create();
    String localeLanguage = Locale.getDefault().getLanguage();
    String department = UserPreferences.INSTANCE.getCountryCode();
    ApiClient.getService()
        .getCountryPhone(
            localeLanguage,
            department,
            new Callback<PhoneCountryListResponse>() {
              @Override
              public void success(PhoneCountryListResponse phoneCountryListResponse, Response response) {
                if (phoneCountryListResponse.isSuccess()) {
                  GlobalDataStore.INSTANCE.addGlobalData(16, phoneCountryListResponse.getPhoneCountryList());
                  source.setResult(phoneCountryListResponse);
                } else {
                  source.setError(new Exception(phoneCountryListResponse.getMessage()));
                }
              }

              @Override
              public void failure(RetrofitError error) {
                source.setError(error);
              }
            });
    return source.getTask();
  }

  /**
   * Resolves with no value once settings, client info, profile, currencies and configuration have
   * all loaded, and then opens the WebSocket. User settings start at once and run alongside the
   * client-info update. Profile, currency and configuration requests start only after client info
   * succeeds, so a client-info failure means they are never sent.
   */
  public static Task<Void> loadInitialData(Context context) {
    // Runs first so that the language and country read by updateClientInfo2 are not empty.
    ensureDefaultLocale();
    // Shared by both continuations: the first appends to it and the second scans it, so any task
    // whose error should be reported must be added here.
    final List<Task<?>> tasks = new ArrayList<>();
    final long userId = UserPreferences.INSTANCE.getUserId();
    tasks.add(fetchUserSettings());
    return updateClientInfo2(context)
            .continueWithTask(new Continuation<ResultResponse, Task<Void>>() {
              @Override
              public Task<Void> then(final Task<ResultResponse> task) throws Exception {
                if (task.isFaulted()) {
                  return Task.forError(task.getError());
                } else {
                  tasks.add(ProviderDataLoader.fetchDoctorProfile(null, userId));
                  // Passing true lets a currency array already cached at key 9 satisfy this step
                  // without a request.
                  tasks.add(ProviderDataLoader.fetchCurrencies(true));

                  tasks.add(fetchConfigurationSettings());
                  // whenAll completes only after every task has finished, including the settings
                  // request started earlier, and it faults if any of them faulted.
                  return Task.whenAll(tasks);
                }
              }
            })
        .continueWithTask(
            new Continuation<Void, Task<Void>>() {
              @Override
              public Task<Void> then(Task<Void> task) throws Exception {
                Task<Void> failedTask = null;
                // On failure, the error of the last faulted task in list order is returned, giving
                // one underlying error instead of the whenAll error. For example, if both settings
                // and configuration failed, the configuration error wins. If client info failed,
                // the list holds only the settings task, so the client-info error is returned
                // unless settings has already faulted.
                if (task.isFaulted()) {
                  for (Task<?> nextTask : tasks) {
                    if (nextTask.isFaulted()) {
                      failedTask = Task.forError(nextTask.getError());
                    }
                  }
                  if (failedTask == null) {
                    failedTask = Task.forError(task.getError());
                  }
                } else {
                  // Reached only when every start-up request succeeded; any failure skips the
                  // socket connection.
                  WebSocketUtils.getInstance().connect();
                  failedTask = Task.forResult((Void) null);
                }

                return failedTask;
              }
            });
  }

  /**
   * Acts only when the stored language is exactly empty. A device locale whose string contains
   * "en" selects "en", and any other locale selects "vi". In either branch an empty country code
   * becomes "VN", while a stored country is kept.
   */
  public static void ensureDefaultLocale() {
    if (UserPreferences.INSTANCE.getLanguageCode().equals("")) {
      if (Locale.getDefault().toString().contains("en")) {
        UserPreferences.INSTANCE.setLanguageCode("en");
        if (TextUtils.isEmpty(UserPreferences.INSTANCE.getCountryCode())) {
          UserPreferences.INSTANCE.setCountryCode("VN");
        }
      } else {
        UserPreferences.INSTANCE.setLanguageCode("vi");
        if (TextUtils.isEmpty(UserPreferences.INSTANCE.getCountryCode())) {
          UserPreferences.INSTANCE.setCountryCode("VN");
        }
      }
    }
  }

  /**
   * Requests the country list without user credentials; only the list is cached, under key 1.
   */
  public static Task<CountryModelResponse> fetchCountries() {
    final Task<CountryModelResponse>.TaskCompletionSource source = Task.create();
    ApiClient.getService()
        .getCountryList(
            new Callback<CountryModelResponse>() {
              @Override
              public void success(CountryModelResponse response, Response rawResponse) {
                if (response.isSuccess()) {
                  GlobalDataStore.INSTANCE.addGlobalData(1, response.getCountryList());
                  source.setResult(response);
                } else {
                  source.setError(new Exception(response.getMessage()));
                }
              }

              @Override
              public void failure(RetrofitError error) {
                source.setError(error);
              }
            });
    return source.getTask();
  }

  /**
   * Same flow as fetchCountries but uses the degree endpoint and caches its list under key 15, so
   * the two lists stay apart.
   */
  public static Task<CountryModelResponse> fetchCountriesForDegree() {
    final Task<CountryModelResponse>.TaskCompletionSource source = Task.create();
    ApiClient.getService()
        .getCountryListForDegree(
            new Callback<CountryModelResponse>() {
              @Override
              public void success(CountryModelResponse response, Response rawResponse) {
                if (response.isSuccess()) {
                  GlobalDataStore.INSTANCE.addGlobalData(15, response.getCountryList());
                  source.setResult(response);
                } else {
                  source.setError(new Exception(response.getMessage()));
                }
              }

              @Override
              public void failure(RetrofitError error) {
                source.setError(error);
              }
            });
    return source.getTask();
  }

  /**
   * With returnCached true, any non-null array at key 9, even an empty one, completes the task
   * immediately without a request. With false, the list is always refetched and the cache is
   * overwritten on success. The request uses the device locale's language and country.
   */
  public static Task<JioCurrency[]> fetchCurrencies(final boolean returnCached) {
    Locale locale = Locale.getDefault();
    final TaskCompletionSource<JioCurrency[]> source = new TaskCompletionSource<>();
    Object cachedData = GlobalDataStore.INSTANCE.getGlobalData(9);
    // The cast throws ClassCastException if key 9 holds anything other than a JioCurrency array.
    JioCurrency[] currencies = (JioCurrency[]) cachedData;
    if (!returnCached || currencies == null) {
        ApiClient.getService()
                .getCurrencyList(
                        locale.getLanguage(),
                        locale.getCountry(),
                        new Callback<CurrencyListResponse>() {
                            @Override
                            public void success(CurrencyListResponse response, Response rawResponse) {
                                if (response.isSuccess()) {
                                    JioCurrency[] currencyList = response.getCurrencyList();
                                    GlobalDataStore.INSTANCE.addGlobalData(9, currencyList);
                                    source.setResult(currencyList);
                                } else {
                                    source.setError(new RuntimeException(response.getMessage()));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                source.setError(error);
                            }
                        });
    } else {
        source.setResult(currencies);
    }
      return source.getTask();
  }

  /**
   * A non-empty list at key 11 answers from memory. A null or empty list triggers the request, and
   * its list is then cached there.
   */
  public static Task<LanguageListResponse> fetchLanguages() {
    final TaskCompletionSource<LanguageListResponse> source = new TaskCompletionSource<>();
    ArrayList<LanguageListResponse.Language> languages = (ArrayList) GlobalDataStore.INSTANCE.getGlobalData(11);
    if (languages != null && !languages.isEmpty()) {
      LanguageListResponse response = new LanguageListResponse();
      // The response wraps the cached list itself, so clearing checked below changes the cached
      // entries. Every cached answer therefore starts with nothing checked, while network answers
      // are returned as received.
      response.languageList = languages;
        for (LanguageListResponse.Language language : response.languageList) {
            language.checked = false;
        }
        source.trySetResult(response);
    } else {
        ApiClient.getService()
                .getLanguageList(
                        Locale.getDefault().getLanguage(),
                        UserPreferences.INSTANCE.getCountryCode(),
                        UserPreferences.INSTANCE.getTokenValue(),
                        UserPreferences.INSTANCE.getUserId(),
                        new Callback<LanguageListResponse>() {
                            @Override
                            public void success(LanguageListResponse languageListResponse, Response response) {
                                if (languageListResponse.isSuccess()) {
                                    GlobalDataStore.INSTANCE.addGlobalData(11, languageListResponse.languageList);
                                    source.setResult(languageListResponse);
                                } else {
                                    source.setError(new RuntimeException(languageListResponse.getMessage()));
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                source.setError(error);
                            }
                        });
    }
      return source.getTask();
  }

  /**
   * Requires a non-null caller. It uses the reflection-based raw callback from ResultCallbacks, so
   * success is read from a nested result field or from the response itself. Nothing is cached
   * here.
   */
  public static Task<MedicationFormsResponse> fetchMedicationForms(BaseScreenFragment caller) {
    final Task<MedicationFormsResponse>.TaskCompletionSource source = Task.create();
    String tokenValue = UserPreferences.INSTANCE.getTokenValue();
    RequestManager.RequestCallback<MedicationFormsResponse> callback =
        ResultCallbacks.createRawResultCallback(caller.lifecycleHelper, source);
    caller.createApi(callback).getMedicationFormTable(tokenValue, callback);
      return source.getTask();
  }

  /**
   * Requires a non-null caller. The typed callback lets the response's own isSuccess() decide the
   * outcome; loadMedicationCache, not this method, stores the units.
   */
  public static Task<StrengthUnitsResponse> fetchStrengthUnits(BaseScreenFragment caller) {
    final Task<StrengthUnitsResponse>.TaskCompletionSource source = Task.create();
    String tokenValue = UserPreferences.INSTANCE.getTokenValue();
    long userId = UserPreferences.INSTANCE.getUserId();
    RequestManager.RequestCallback<StrengthUnitsResponse> callback =
        ResultCallbacks.createResultCallback(caller.lifecycleHelper, source);
    caller.createApi(callback).getMedicationStrengthUnits(tokenValue, userId, callback);
      return source.getTask();
  }

  /**
   * Builds one entry per step from min to max inclusive, with count = (max - min) / increment + 1
   * truncated. For min 1, max 3 and increment 1, that gives 3 entries: 1, 2 and 3. Only an entry
   * whose number is exactly 1 gets the singular unit name; every other entry, including 0.5, gets
   * the plural.
   */
  public static List<MedicationData> createDosageOptions(MedicationForm medication) {
    List<MedicationData> medicationList = new ArrayList<>();
    int maxDoseCount =
        (int)
            ((medication.getDosageMax() - medication.getDosageMin())
                    / medication.getDosageIncrement()
                + 1f);
    for (int i = 0; i < maxDoseCount; i++) {
      MedicationData medicationData;
      String doseString;
      float dosageNumber;
      if (i == 0) {
        dosageNumber = medication.getDosageMin();
        doseString =
            dosageNumber == 1
                ? medication.getDosageUnitName()
                : medication.getDosageUnitNamePlural();
      } else if (i == 1) {
        // When the minimum is 0.5, the second value is fixed at 1.0 whatever the increment;
        // otherwise it is min plus one increment.
        if (Math.abs(medication.getDosageMin() - 0.5) < 0.00000001) {
          dosageNumber = medication.getDosageMin() + 0.5f;
        } else {
          dosageNumber = medication.getDosageMin() + medication.getDosageIncrement();
        }
        doseString =
            dosageNumber == 1
                ? medication.getDosageUnitName()
                : medication.getDosageUnitNamePlural();
      } else {
        // From the third entry on, the value is min + increment × i; with min 0.5 and increment
        // 0.5 at i = 2 this gives 1.5.
        dosageNumber = medication.getDosageMin() + medication.getDosageIncrement() * i;
        doseString =
            dosageNumber == 1
                ? medication.getDosageUnitName()
                : medication.getDosageUnitNamePlural();
      }
      medicationData = new MedicationData(dosageNumber, doseString);
      medicationList.add(medicationData);
    }
    return medicationList;
  }

  /**
   * Looks up the form by its lower-cased name in the key 4 map, then matches the dose by exact
   * float equality, so the dose must be one of the generated values, such as 1.5 for min 0.5 and
   * increment 0.5. Returns an empty string when the map, the form or the dose is missing.
   */
  public static String getUnitString(float medicationDoseNumber, String medicationIngredientForm) {
    HashMap<String, List<MedicationData>> formMap =
        (HashMap<String, List<MedicationData>>)
            GlobalDataStore.INSTANCE.getGlobalData(4);
    if (formMap != null) {
      List<MedicationData> medicationDataList = formMap.get(medicationIngredientForm.toLowerCase());
      if (medicationDataList != null) {
        for (MedicationData medicationData : medicationDataList) {
          if (medicationData.getNumber() == medicationDoseNumber) {
            return medicationData.getUnitString();
          }
        }
      }
    }
    return "";
  }

  /**
   * Linear search of the list at key 6, which must be loaded before calling. Id 0 matches the
   * placeholder that loadMedicationCache puts first, whose name is empty, and an unknown id also
   * returns an empty string.
   */
  public static String getStrengthUnitName(long strengthUnitId) {
    List<StrengthUnit> strengthUnitList =
        (List<StrengthUnit>) GlobalDataStore.INSTANCE.getGlobalData(6);
    for (StrengthUnit strengthUnit : strengthUnitList) {
      if (strengthUnitId == strengthUnit.getUnitID()) {
        return strengthUnit.getName();
      }
    }
    return "";
  }

  /**
   * Reuses both caches when keys 4 and 6 already hold non-empty values. Otherwise it fetches
   * medication forms and then strength units, one after the other. Before a refetch, the static
   * fields are replaced with fresh empty objects, so entries from the old cached objects are not
   * mixed in.
   */
  public static Task<Void> loadMedicationCache(final BaseScreenFragment caller) {
    final Task<Void>.TaskCompletionSource source = Task.create();
    medicationCache = (HashMap<String, List<MedicationData>>) GlobalDataStore.INSTANCE.getGlobalData(4);
    strengthUnits = (List<StrengthUnit>) GlobalDataStore.INSTANCE.getGlobalData(6);
    if (medicationCache == null
        || strengthUnits == null
        || medicationCache.isEmpty()
        || strengthUnits.isEmpty()) {
      medicationCache = new HashMap<>();
      strengthUnits = new ArrayList<>();
      fetchMedicationForms(caller)
              .continueWithTask(new Continuation<MedicationFormsResponse, Task<StrengthUnitsResponse>>() {
                @Override
                public Task<StrengthUnitsResponse> then(Task<MedicationFormsResponse> task) throws Exception {
                  // A failed forms request skips the strength-unit request and passes its error to
                  // the next step, which faults the returned task.
                  if (ActionFragment.isFailedOrCancelled(task)) {
                    return Task.forError(task.getError());
                  } else {
                    List<MedicationForm> medicationFormList =
                        task.getResult().getMedicationForms();
                    // A null form list leaves keys 4 and 5 unset but still goes on to fetch units.
                    // A later call then finds key 4 unset and refetches everything.
                    if (medicationFormList != null) {
                      List<MedicationData> doseList;
                      for (MedicationForm medication : medicationFormList) {
                        doseList = createDosageOptions(medication);
                        // Keys are lower-cased to match the lookup in getUnitString. If a form
                        // name repeats, the last form's options replace the earlier ones.
                        medicationCache.put(medication.getFormName().toLowerCase(), doseList);
                      }

                      GlobalDataStore.INSTANCE.addGlobalData(4, medicationCache);
                      // Key 5 keeps the raw form list alongside the derived dose map under key 4.
                      GlobalDataStore.INSTANCE.addGlobalData(5, medicationFormList);
                    }
                    return fetchStrengthUnits(caller);
                  }
                }
              })
              .continueWith(new Continuation<StrengthUnitsResponse, Task<ClinicalNoteDetailResponse>>() {
                @Override
                public Task<ClinicalNoteDetailResponse> then(Task<StrengthUnitsResponse> task) throws Exception {
                  if (ActionFragment.isFailedOrCancelled(task)) {
                    source.trySetError(task.getError());
                  } else {
                    StrengthUnitsResponse response = task.getResult();
                    if (response.getMedicationStrengthUnits() != null) {
                        // A placeholder with id 0 and empty names goes ahead of the server units.
                        strengthUnits.add(new StrengthUnit(0, "", ""));
                        strengthUnits.addAll(response.getMedicationStrengthUnits());
                        // If the server's unit list is null, nothing is cached but the task still
                        // succeeds, and the next call refetches because key 6 is unset.
                        GlobalDataStore.INSTANCE.addGlobalData(6, strengthUnits);
                    }
                    source.trySetResult((Void) null);
                  }
                  return null;
                }
              });
    } else {
      // On a cache hit the task completes immediately, without any network request.
      source.trySetResult((Void) null);
    }

      return source.getTask();
  }

  /**
   * Repeats the emptiness check from loadMedicationCache before delegating to it, and forwards
   * that call's outcome to its own source. A cache hit therefore resolves without calling
   * loadMedicationCache.
   */
  public static Task<Void> ensureMedicationCache(BaseScreenFragment caller) {
    final Task<Void>.TaskCompletionSource source = Task.create();
    HashMap<String, List<MedicationData>> cachedForms = (HashMap<String, List<MedicationData>>) GlobalDataStore.INSTANCE.getGlobalData(4);
    List<StrengthUnit> cachedUnits = (List<StrengthUnit>) GlobalDataStore.INSTANCE.getGlobalData(6);
    if (cachedForms == null
        || cachedUnits == null
        || cachedForms.isEmpty()
        || cachedUnits.isEmpty()) {
      loadMedicationCache(caller)
              .continueWith(
                  new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                      if (ActionFragment.isFailedOrCancelled(task)) {
                        source.trySetError(task.getError());
                      } else {
                        source.trySetResult(task.getResult());
                      }
                      return null;
                    }
                  });
    } else {
      source.trySetResult((Void) null);
    }

      return source.getTask();
  }
}
