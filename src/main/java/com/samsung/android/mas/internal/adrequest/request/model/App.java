/*
 * Describes the host app by its package name and by the version name looked up for that package.
 * It also carries an optional extension, which each setExt call replaces.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

import android.content.Context;

import com.samsung.android.mas.internal.utils.PackageManagerUtils;

class App
{
    private String bundle;
    private String ver;
    private Ext ext;

    public void initFromContext(Context context)
    {
        this.bundle = context.getPackageName();
        this.ver = PackageManagerUtils.getVersionName(context, this.bundle);
    }

    public void setExt(Ext ext)
    {
        this.ext = ext;
    }
}
