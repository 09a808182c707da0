/*
 * Declares an abstract base type with no members or behaviour of its own.
 */
package com.samsung.android.mas.internal.adrequest.request.model;

abstract public class RequestModel {
}
