package com.samsung.android.mas.internal.adrequest.request.model;

/**
 * App extension. The two constructors fill disjoint fields, so title is never sent together with
 * companyid or brandid.
 */
@SuppressWarnings("unused")
public class Ext
{
    private String title;
    private String areaid;
    private String companyid;
    private String brandid;

    public Ext(String title, String areaid)
    {
        this.title = title;
        this.areaid = areaid;
    }

    public Ext(String areaid, String companyid, String brandid)
    {
        this.areaid = areaid;
        this.companyid = companyid;
        this.brandid = brandid;
    }
}
