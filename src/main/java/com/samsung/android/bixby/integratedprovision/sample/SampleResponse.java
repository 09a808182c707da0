/*
 * Holds three canned JSON response bodies as public static strings: a terms document status, an
 * app update status and a user info result. Nothing in this class parses or sends them; each is a
 * ready-built string that other code can read.
 */
package com.samsung.android.bixby.integratedprovision.sample;

public class SampleResponse {

    /**
     * Terms response with one version mismatch: the privacy policy has latestVersion 1.0.1 against
     * agreedVersion 1.0.0, while eaTerm has 1.0.0 for both. korLocationPolicy is JSON null rather
     * than an absent key, so a reader of this body must accept a null policy object.
     */
    public static String tncs = "{" +
                "\"lastUpdatedTime\":1489151193," +
                "\"nextRequestPeriod\":180," +
                "\"tncLanguage\":\"kor_kor\"," +
                "\"korPrivacyPolicy\":{" +
                    "\"description\":\"kor_kor_pp_1.0.1\"," +
                    "\"mandatory\":true," +
                    "\"latestVersion\":\"1.0.1\"," +
                    "\"agreedVersion\":\"1.0.0\"," +
                    "\"url\":\"https://tos-storage.example/storage/tos/kor/1.0.1/kor/kor_kor_pp.txt\"," +
                    "\"languageCode\":\"kor_kor\"," +
                    "\"test\":false" +
                "}," +
                "\"korLocationPolicy\":null," +
                "\"eaTerm\":{" +
                    "\"description\":\"kor_kor_tos_1.0.0\"," +
                    "\"mandatory\":true," +
                    "\"latestVersion\":\"1.0.0\"," +
                    "\"agreedVersion\":\"1.0.0\"," +
                    "\"url\":\"https://tos-storage.example/storage/tos/kor/1.0.0/kor/kor_kor_tos.txt\"," +
                    "\"languageCode\":\"kor_kor\"," +
                    "\"test\":false" +
                "}" +
              "}";



    /**
     * Update response with two appVersions entries, each giving latestVersion, minMandatoryVersion
     * and updatedTime. The top-level lastUpdatedTime has thirteen digits while each entry's
     * updatedTime has ten, so the two fields do not share one magnitude. isBlocked is false, and
     * blockedBy, dependentAppsVersion and bixbyAppVersion are all null.
     */
    public static String update = "{" +
                        "\"lastUpdatedTime\":1488809358197," +
                        "\"nextRequestPeriod\":1," +
                        "\"isBlocked\":false," +
                        "\"blockedBy\":null," +
                        "\"appVersions\":[" +
                                    "{" +
                                    "\"appName\":\"Bixby client\"," +
                                    "\"packageName\":\"com.samsung.android.bixby.agent\"," +
                                    "\"latestVersion\":\"0.0.0-00\"," +
                                    "\"minMandatoryVersion\":\"0.0.0-00\"," +
                                    "\"releaseNote\":\"fjkjskjfgakjldkjghkjdshfd sdjgkjakdshgkj dhgakhdkjsh aghkjsdhkjslhglk asjdkghlkahskdj hgasdhglkjahlkjsdhgklja hasdjghlakjdgh lalkjsdhgjkahdklhgkjlahskjhdghakgjdhgkjlh akldjhgklhakjdshg ajkldhgskjlahgk\"," +
                                    "\"updatedTime\":1487920210" +
                        "}," +
                        "{" +
                                    "\"appName\":\"Hello bixby\"," +
                                    "\"packageName\":\"com.samsung.android.app.spage\"," +
                                    "\"latestVersion\":\"0.0.00-00\"," +
                                    "\"minMandatoryVersion\":\"0.0.00-00\"," +
                                    "\"releaseNote\":\"test\"," +
                                    "\"updatedTime\":1487160756" +
                        "}]," +
                        "\"dependentAppsVersion\":null," +
                        "\"bixbyAppVersion\":null" +
                       "}";



    /**
     * User info response in a result envelope: resultCode, resultMessage and resultTraceId, with
     * the payload nested under resultData and holding a single svcId field.
     */
    public static String userinfo = "{" +
            "\"resultCode\":\"BB_0000\"," +
            "\"resultMessage\":\"OK\"," +
            "\"resultTraceId\":\"20170202-094335777-5f8fc7a7\"," +
            "\"resultData\":{" +
                "\"svcId\":\"SVC_ID_PLACEHOLDER\"" +
            "}" +
          "}";
}
