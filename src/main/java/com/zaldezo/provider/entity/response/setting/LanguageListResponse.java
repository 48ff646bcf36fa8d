/*
 * Lists Language entries, each with a display name, language and country codes and a checked flag
 * that a caller can toggle through setChecked. The fields are public, so they can also be read or
 * set directly without the accessors.
 */
package com.zaldezo.provider.entity.response.setting;

import com.zaldezo.base.entity.response.ResultResponse;

import java.util.ArrayList;

/**
 * The languages a doctor can say they speak.
 */
public class LanguageListResponse extends ResultResponse {
    public ArrayList<Language> languageList;

    public static class Language {
        public String name;
        public String languageCode;
        public String countryCode;
        public boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public void setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
        }

        /**
         * countryCode has a setter but no getter, so it can only be read through the public field.
         */
        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
