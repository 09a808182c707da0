/*
 * Immutable value holding a previous and next item, with both required non-null. Equality and
 * hashing are by value of the two items. Any BufferedValues implementation compares equal when
 * both items match.
 */
package de.caldetix.yana.internal.rx;

final class AutoValue_BufferTwoTransformer_BufferedValues<T> extends BufferTwoTransformer.BufferedValues<T> {

  private final T previous;
  private final T next;

  AutoValue_BufferTwoTransformer_BufferedValues(
      T previous,
      T next) {
    // Each item is checked in turn, so a null previous throws before next is examined.
    if (previous == null) {
      throw new NullPointerException("Null previous");
    }
    this.previous = previous;
    if (next == null) {
      throw new NullPointerException("Null next");
    }
    this.next = next;
  }

  @Override
  public T previous() {
    return previous;
  }

  @Override
  public T next() {
    return next;
  }

  @Override
  public String toString() {
    return "BufferedValues{"
         + "previous=" + previous + ", "
         + "next=" + next
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Checks against the abstract type and reads the other side through its accessors, not its
    // fields.
    if (o instanceof BufferTwoTransformer.BufferedValues) {
      BufferTwoTransformer.BufferedValues<?> that = (BufferTwoTransformer.BufferedValues<?>) o;
      return (this.previous.equals(that.previous()))
           && (this.next.equals(that.next()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 before each XOR so the order of fields affects the hash.
    int h = 1;
    h *= 1000003;
    h ^= previous.hashCode();
    h *= 1000003;
    h ^= next.hashCode();
    return h;
  }

}
