/*
 * Immutable value holding one store change: its change kind, content URI and optional item. The
 * constructor throws NullPointerException for any null argument, so the accessors never return
 * null, and an absent item is carried as an Option.
 */
package de.caldetix.yana.internal.models.stores;

import de.caldetix.yana.internal.utils.option.Option;

import java.net.URI;

final class AutoValue_StoreBase_StoreItem<T> extends StoreBase.StoreItem<T> {
  private final StoreBase.Change change;

  private final URI uri;

  private final Option<T> item;

  AutoValue_StoreBase_StoreItem(
      final StoreBase.Change change,
      final URI uri,
      final Option<T> item) {
    if (change == null) {
      throw new NullPointerException("Null change");
    }
    this.change = change;
    if (uri == null) {
      throw new NullPointerException("Null uri");
    }
    this.uri = uri;
    if (item == null) {
      throw new NullPointerException("Null item");
    }
    this.item = item;
  }

  @Override
  public StoreBase.Change change() {
    return change;
  }

  @Override
  public URI uri() {
    return uri;
  }

  @Override
  public Option<T> item() {
    return item;
  }

  @Override
  public String toString() {
    return "StoreItem{"
        + "change=" + change + ", "
        + "uri=" + uri + ", "
        + "item=" + item
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any StoreBase.StoreItem and compares through the other object's accessors; items are
    // equal only when change, uri and item are all equal.
    if (o instanceof StoreBase.StoreItem) {
      StoreBase.StoreItem<?> that = (StoreBase.StoreItem<?>) o;
      return (this.change.equals(that.change()))
           && (this.uri.equals(that.uri()))
           && (this.item.equals(that.item()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the three fields in a fixed order, multiplying by 1000003 before each XOR, so equal
    // items always hash alike.
    int h = 1;
    h *= 1000003;
    h ^= this.change.hashCode();
    h *= 1000003;
    h ^= this.uri.hashCode();
    h *= 1000003;
    h ^= this.item.hashCode();
    return h;
  }
}
