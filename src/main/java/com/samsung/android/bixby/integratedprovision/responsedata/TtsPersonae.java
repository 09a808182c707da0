/*
 * Models TTS persona data as three nested levels: a top-level updated time with a list of Records,
 * each Records entry with a language code, its own updated time and a list of TtsInformation, and
 * each TtsInformation holding one persona's names, locales, links and flags. All accessors just
 * store and return references, so list contents are shared with the caller.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

import java.util.ArrayList;

public class TtsPersonae {
    Long updatedTime;
    /**
     * May be null until setRecords is called; no empty list is created here.
     */
    ArrayList<Records> records;

    public Long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Long time) {
        updatedTime = time;
    }

    public ArrayList<Records> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<Records> values) {
        records = values;
    }

    /**
     * An inner, non-static class: each Records instance holds a reference to a TtsPersonae, so
     * outside code must create one through an existing TtsPersonae instance.
     */
    public class Records {
        String languageCode;
        Long updatedTime;
        ArrayList<TtsInformation> ttsInformation;

        public String getlanguageCode() {
            return languageCode;
        }

        public void setlanguageCode(String code) {
            languageCode = code;
        }

        /**
         * Despite its name, returns the TtsInformation list for this language, not the outer
         * records list.
         */
        public ArrayList<TtsInformation> getRecords() {
            return ttsInformation;
        }

        public void setRecords(ArrayList<TtsInformation> values) {
            ttsInformation = values;
        }

        public Long getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(Long time) {
            updatedTime = time;
        }

        /**
         * Also a non-static inner class, so each instance needs an enclosing Records object to be
         * constructed.
         */
        public class TtsInformation {
            String name;
            String gender;

            /**
             * Server and embedded locale and profile values are stored separately and never
             * derived from one another here.
             */
            String serverLocale;
            String serverProfile;

            String embeddedLocale;
            String embeddedVarient;

            String deepLink;
            String previewSampleText;
            String imageUrl;
            String tags;

            /**
             * Times are boxed Long values and may be null; this level has both createdTime and
             * updatedTime, while the outer levels carry only updatedTime.
             */
            Long createdTime;
            Long updatedTime;

            /**
             * Boxed Boolean, so getDefaultProfile can return null as well as true or false;
             * unboxing it directly would throw NullPointerException.
             */
            Boolean defaultProfile;

            public String getName() {
                return name;
            }

            public void setName(String sValue) {
                name = sValue;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String sValue) {
                gender = sValue;
            }

            public String getServerLocale() {
                return serverLocale;
            }

            public void setServerLocale(String sValue) {
                serverLocale = sValue;
            }

            public String getServerProfile() {
                return serverProfile;
            }

            public void setServerProfile(String sValue) {
                serverProfile = sValue;
            }

            public String getEmbeddedLocale() {
                return embeddedLocale;
            }

            public void setEmbeddedLocale(String sValue) {
                embeddedLocale = sValue;
            }

            public String getEmbeddedVarient() {
                return embeddedVarient;
            }

            public void setEmbeddedVarient(String sValue) {
                embeddedVarient = sValue;
            }

            public String getDeepLink() {
                return deepLink;
            }

            public void setDeepLink(String sValue) {
                deepLink = sValue;
            }

            public String getPreviewSampleText() {
                return previewSampleText;
            }

            public void setPreviewSampleText(String sValue) {
                previewSampleText = sValue;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String sValue) {
                imageUrl = sValue;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String sValue) {
                tags = sValue;
            }

            public Long getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(Long sValue) {
                createdTime = sValue;
            }

            public Long getUpdatedTime() {
                return updatedTime;
            }

            public void setUpdatedTime(Long sValue) {
                updatedTime = sValue;
            }

            public Boolean getDefaultProfile() {
                return defaultProfile;
            }

            public void setDefaultProfile(Boolean sValue) {
                defaultProfile = sValue;
            }
        }
    }
}
