/*
 * One impression entry of the request. Each init method takes the next global ID, builds a native
 * request for its type and stores the tag ID. Only types 6 to 9 also attach a default extension.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
class Impression
{
    private String id;
    @SerializedName("native")
    private Native nativeObject;
    private Ext ext;
    private String tagid;

    public static class Ext
    {
        private int[] endcard;
        private Integer seqno;

        private Ext()
        {
            // The default extension lists endcard values 1 and 2 and leaves seqno null.
            endcard = new int[] {1, 2};
        }
        private Ext(int seqno)
        {
            // An extension made with a sequence number leaves the endcard list null.
            this.seqno = seqno;
        }

    }

    private Ext createDefaultExt()
    {
        return new Ext();
    }

    /**
     * Shared by all impressions in the process and never reset, so IDs keep rising across
     * requests: the first three impressions built get "1", "2" and "3".
     */
    private static int count = 1;

    /**
     * Synchronized so that concurrent builders never receive the same ID.
     */
    private static synchronized int nextId()
    {
        return count++;
    }

    public String getTagid()
    {
        return tagid;
    }

    public void initNativeType6to9(String tagid, int placementCount)
    {
        this.id = "" + nextId();
        this.nativeObject = new Native();
        this.nativeObject.buildRequestType6to9(placementCount);
        this.tagid = tagid;
        this.ext = createDefaultExt();
    }

    public void setSeqno(int seqno)
    {
        this.ext = new Ext(seqno);
    }

    public void initNativeType3(String tagid, int assetFiveCount)
    {
        this.id = "" + nextId();
        this.nativeObject = new Native();
        this.nativeObject.buildRequestType3(assetFiveCount);
        this.tagid = tagid;
    }

    public void initNativeType10(String tagid, int assetsAndPlcmtcntCount)
    {
        this.id = "" + nextId();
        this.nativeObject = new Native();
        this.nativeObject.buildRequestType10(assetsAndPlcmtcntCount);
        this.tagid = tagid;
    }

    public void setNativeApi()
    {
        // Requires an init method to have run first, because it writes into the native object that
        // init creates.
        this.nativeObject.setDefaultApi();
    }

    public void initNativeType1(String tagid, int assetCount)
    {
        this.id = "" + nextId();
        this.nativeObject = new Native();
        this.nativeObject.buildRequestType1(assetCount);
        this.tagid = tagid;
    }

    public void initNativeType2(String tagid, int assetCount)
    {
        this.id = "" + nextId();
        this.nativeObject = new Native();
        this.nativeObject.buildRequestType2(assetCount);
        this.tagid = tagid;
    }

}
