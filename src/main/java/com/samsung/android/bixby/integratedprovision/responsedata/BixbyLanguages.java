package com.samsung.android.bixby.integratedprovision.responsedata;

import java.util.ArrayList;

/** The languages of the configurations answer, as TtsPersonae holds its records. */
public class BixbyLanguages {
    Long updatedTime;
    ArrayList<Records> records;

    public ArrayList<Records> getRecords() {
        return records;
    }

    public class Records {
        String languageCode;
        boolean isDefault;

        public String getLanguageCode() {
            return languageCode;
        }

        public boolean getIsDefault() {
            return isDefault;
        }
    }
}
