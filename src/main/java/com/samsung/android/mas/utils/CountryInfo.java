/*
 * Turns a three-letter country key into an MCC-MNC string, a two-letter country code and a csc
 * code by looking it up in the nested CountryCode enum. The constructor stores the given name
 * unchanged but falls back to the IND row when the name matches no constant, so the fields can
 * describe another country than name does. Note that alpha3Code takes the enum's csc column, so
 * KOR yields "SKC", not a country code.
 */
package com.samsung.android.mas.utils;

public final class CountryInfo {

    public final String name;
    public final String countryAlpha2;
    public final String mccMnc;
    public final String alpha3Code;

    public CountryInfo(String name) {
        this.name = name;
        CountryCode enumByStringKey;
        try {
            // valueOf is case-sensitive, so "kor" or "" throws IllegalArgumentException and falls
            // back to IND, giving "404-10", "in" and "INS". A null name throws
            // NullPointerException, which is not caught.
            enumByStringKey = CountryCode.valueOf(name);
        } catch (IllegalArgumentException e) {
            enumByStringKey = CountryCode.IND;
        }
        mccMnc = CountryCode.getMccMnc(enumByStringKey);
        countryAlpha2 = CountryCode.getCountryCode(enumByStringKey);
        alpha3Code = CountryCode.getCsc(enumByStringKey);
    }

    public enum CountryCode {

        KOR("450-01", "kr", "SKC"),
        USA("310-010", "us", "VZW"),
        DEU("262-01", "de", "DBT"),
        GBN("234-01", "gb", "BTU"),
        FRA("208-01", "fr", "FTM"),
        MEX("334-01", "mx", "MXO"),
        BRA("724-01", "br", "ZTO"),
        AUS("505-01", "au", "BSP"),
        HKG("454-01", "hk", "TGY"),
        IDN("510-01", "id", "AXI"),
        MYS("502-01", "my", "ARI"),
        NZL("530-01", "nz", "NZC"),
        PHL("515-01", "ph", "FAM"),
        RUS("250-01", "ru", "AZC"),
        SGP("525-01", "sg", "BGD"),
        TWN("466-01", "tw", "AIS"),
        VNM("452-01", "vn", "FPT"),
        JPN("440-01", "jp", "DCM"),
        CAN("302-01", "ca", "BMC"),
        THA("520-01", "th", "AIS"),
        POL("260-01", "pl", "PLS"),
        NPL("429-01", "np", "NPL"),
        IND("404-10", "in", "INS");


        private final String mccMnc;
        private final String alpha2;
        private final String csc;


        CountryCode(String mccMnc, String alpha2, String csc) {
            this.mccMnc = mccMnc;
            this.alpha2 = alpha2;
            this.csc = csc;
        }

        public static String getCountryCode(CountryCode code) {
            return code.alpha2;
        }

        public static String getMccMnc(CountryCode code) {
            return code.mccMnc;
        }

        public static String getCsc(CountryCode code) {
            return code.csc;
        }
    }
}
