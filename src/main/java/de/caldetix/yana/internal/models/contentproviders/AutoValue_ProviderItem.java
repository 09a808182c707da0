/*
 * Immutable holder for a ProviderItem's uri and item. The constructor rejects a null for either
 * one. equals matches any ProviderItem whose uri() and item() are equal, and returns false for
 * null.
 */
package de.caldetix.yana.internal.models.contentproviders;

import java.net.URI;

@SuppressWarnings("ConstantConditions")
final class AutoValue_ProviderItem<T> extends ProviderItem<T> {
  private final URI uri;
  private final T item;

  AutoValue_ProviderItem(
      URI uri,
      T item) {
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
  public URI uri() {
    return uri;
  }

  @Override
  public T item() {
    return item;
  }

  @Override
  public String toString() {
    return "ProviderItem{"
         + "uri=" + uri
         + ", item=" + item
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ProviderItem) {
      ProviderItem<?> that = (ProviderItem<?>) o;
      return (this.uri.equals(that.uri()))
           && (this.item.equals(that.item()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and multiplies by 1000003 before XOR-ing in each field's hash, so both fields
    // feed the result in a fixed order. Equal objects get equal hashes because equals checks the
    // same two fields.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.uri.hashCode();
    h$ *= 1000003;
    h$ ^= this.item.hashCode();
    return h$;
  }
}
