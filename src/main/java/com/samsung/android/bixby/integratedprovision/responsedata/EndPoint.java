/*
 * Groups four endpoint strings, for device cog, PLM sync, dictation and config, with getters,
 * setters and a one-line printable form.
 */
package com.samsung.android.bixby.integratedprovision.responsedata;

public class EndPoint {
    /**
     * Fields are package-private, so other classes in this package can set them without the
     * setters.
     */
    String deviceCog;
    String plmSync;
    String dictation;
    String config;


    public String getDeviceCog() {
        return deviceCog;
    }
    public void setDiviceCog(String deviceCog) {
        this.deviceCog = deviceCog;
    }
    public String getPlmSync() {
        return plmSync;
    }
    public void setPlmSync(String plmSync) {
        this.plmSync = plmSync;
    }
    public String getDictation() {
        return dictation;
    }
    public void setDictation(String dictation) {
        this.dictation = dictation;
    }
    public String getConfig() {
        return config;
    }
    public void setConfig(String config) {
        this.config = config;
    }

    @Override
    public String toString() {
        // Output is a newline, the EndPoint header, a newline, then the four values separated by
        // spaces; a null value prints as null.
        StringBuilder builder = new StringBuilder();
        builder.append("\nEndPoint\n");
        builder.append(deviceCog).append(" ").append(plmSync).append(" ").append(dictation).append(" ").append(config);

        return  builder.toString();
    }
}
