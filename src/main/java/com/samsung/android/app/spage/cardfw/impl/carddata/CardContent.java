/*
 * Immutable key and value entry tied to a card id, with all three strings fixed at construction.
 */
package com.samsung.android.app.spage.cardfw.impl.carddata;

import androidx.annotation.Keep;

@Keep
public class CardContent {

  private String cardId;

  private String key;

  private String value;

  /**
   * Package-private, so only classes in this package can create entries.
   */
  CardContent(String cardId, String key, String value) {
    this.cardId = cardId;
    this.key = key;
    this.value = value;
  }

  public String getCardId() {
    return cardId;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }
}
