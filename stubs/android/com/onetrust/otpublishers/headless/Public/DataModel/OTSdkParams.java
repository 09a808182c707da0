// Stand-in for the consent-management SDK (not served by the registry). It cannot reach its
// consent server, so starting it fails, no consent is on record and it shows no screens.
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
    public final String countryCode;
    public final String apiVersion;
    public final String bannerHeightRatio;
    public final String createProfile;
    public final OTUXParams uxParams;

    private OTSdkParams(SdkParamsBuilder builder) {
        this.countryCode = builder.countryCode;
        this.apiVersion = builder.apiVersion;
        this.bannerHeightRatio = builder.bannerHeightRatio;
        this.createProfile = builder.createProfile;
        this.uxParams = builder.uxParams;
    }

    public static class SdkParamsBuilder {
        private String countryCode;
        private String apiVersion;
        private String bannerHeightRatio;
        private String createProfile;
        private OTUXParams uxParams;

        public static SdkParamsBuilder newInstance() {
            return new SdkParamsBuilder();
        }

        public SdkParamsBuilder setOTCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public SdkParamsBuilder setAPIVersion(String apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public SdkParamsBuilder setOtBannerHeightRatio(String ratio) {
            this.bannerHeightRatio = ratio;
            return this;
        }

        public SdkParamsBuilder shouldCreateProfile(String createProfile) {
            this.createProfile = createProfile;
            return this;
        }

        public SdkParamsBuilder setOTUXParams(OTUXParams uxParams) {
            this.uxParams = uxParams;
            return this;
        }

        public OTSdkParams build() {
            return new OTSdkParams(this);
        }
    }
}
