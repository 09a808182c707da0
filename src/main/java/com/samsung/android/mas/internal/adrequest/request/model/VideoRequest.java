/*
 * Declares an empty public request type with no fields or methods.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

public class VideoRequest {
}
