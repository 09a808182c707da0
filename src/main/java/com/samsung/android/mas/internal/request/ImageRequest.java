/*
 * Image asset whose fields all start null; this class assigns none of them.
 */
package com.samsung.android.mas.internal.request;

/**
 * Object image
 */
class ImageRequest
{
    private String mimes[];
    private Integer type;
    private Integer w;
    private Integer h;
    private Integer wmin;
    private Integer hmin;
}
