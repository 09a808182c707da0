/*
 * Holds the data for a single shopping product; the outer class has no members of its own and only
 * groups Product. Every field is final and set once in the constructor, and each getter returns
 * its field directly. @Keep on both classes stops code shrinking from removing or renaming them,
 * so their member names stay as written. ShoppingResponseJs carries a list of these products.
 */
package com.samsung.android.app.spage.card.spay.data;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ShoppingData {
    @Keep
    public static class Product {
        final String merchantId;
        final String merchantName;
        final String merchantNameColor;
        final String pid;
        final String number;
        final String img;
        final String name;
        final String customName;
        final String brand;
        /**
         * The list reference is stored and returned as is, so every caller of getFlags shares one
         * mutable list.
         */
        final ArrayList<String> flags;
        /**
         * Price and discount price are ints; their unit is not defined here.
         */
        final int price;
        final int discountPrice;
        final String pageUrl;
        final String categoryId;
        /**
         * Public, unlike the other fields, and also readable through getForeignCurrency.
         */
        public final String foreignCurr;
        /**
         * Declared double, but the constructor takes int values, which widen to double on
         * assignment; a price of 12 is stored as 12.0.
         */
        final double foreignPrice;
        final double foreignDiscountPrice;

        public Product(String merchantId, String merchantName, String merchantNameColor,
                       String pid, String number, String img, String name, String customName,
                       String brand, ArrayList<String> flags, int price, int discountPrice,
                       String pageUrl, String categoryId, String foreignCurr, int foreignPrice,
                       int foreignDiscountPrice) {
            this.merchantId = merchantId;
            this.merchantName = merchantName;
            this.merchantNameColor = merchantNameColor;
            this.pid = pid;
            this.number = number;
            this.img = img;
            this.name = name;
            this.customName = customName;
            this.brand = brand;
            this.flags = flags;
            this.price = price;
            this.discountPrice = discountPrice;
            this.pageUrl = pageUrl;
            this.categoryId = categoryId;
            this.foreignCurr = foreignCurr;
            this.foreignPrice = foreignPrice;
            this.foreignDiscountPrice = foreignDiscountPrice;
        }

        public String getMerchantId() {
            return this.merchantId;
        }

        public String getMerchantName() {
            return this.merchantName;
        }

        public String getMerchantNameColor() { return this.merchantNameColor; }

        public String getPid() {
            return this.pid;
        }

        public String getNumber() {
            return this.number;
        }

        public String getImg() {
            return this.img;
        }

        public String getName() {
            return this.name;
        }

        public String getCustomName() {
            return this.customName;
        }

        public String getBrand() {
            return this.brand;
        }

        public ArrayList<String> getFlags() {
            return this.flags;
        }

        public int getPrice() {
            return this.price;
        }

        public int getDiscountPrice() {
            return this.discountPrice;
        }

        public String getPageUrl() {
            return this.pageUrl;
        }

        public String getCategoryId() {
            return this.categoryId;
        }

        /**
         * The getter name differs from the field name foreignCurr; any mapping by field name uses
         * foreignCurr.
         */
        public String getForeignCurrency() {
            return this.foreignCurr;
        }

        /**
         * Always a whole number, because the constructor only accepts ints.
         */
        public double getForeignPrice() { return this.foreignPrice; }

        public double getForeignDiscountPrice() { return this.foreignDiscountPrice; }
    }
}
