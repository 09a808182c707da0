/*
 * Response that adds a product list to the inherited result fields; the list stays null unless
 * set.
 */
package com.samsung.android.app.spage.card.spay.data.json;

import androidx.annotation.Keep;

import com.samsung.android.app.spage.card.spay.data.ShoppingData;

import java.util.ArrayList;

@Keep
public class ShoppingResponseJs extends ResponseJs {
    public ArrayList<ShoppingData.Product> products;
}
