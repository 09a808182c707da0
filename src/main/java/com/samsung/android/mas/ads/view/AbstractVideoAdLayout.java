/*
 * Another empty abstract class, declaring no fields, constructors or methods.
 */
package com.samsung.android.mas.ads.view;

public abstract class AbstractVideoAdLayout {

}
