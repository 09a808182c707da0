/*
 * Immutable value holding a blacklist entry's numeric id, article id and stream type. The
 * constructor rejects null strings, so equals and hashCode can call methods on them without null
 * checks. Equality accepts any BlackListed and compares it through its accessors.
 */
package de.caldetix.yana.internal.beans;

final class AutoValue_BlackListed extends BlackListed {

  private final long id;
  private final String articleId;
  private final String streamType;

  AutoValue_BlackListed(
      long id,
      String articleId,
      String streamType) {
    this.id = id;
    if (articleId == null) {
      throw new NullPointerException("Null articleId");
    }
    this.articleId = articleId;
    if (streamType == null) {
      throw new NullPointerException("Null streamType");
    }
    this.streamType = streamType;
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public String articleId() {
    return articleId;
  }

  @Override
  public String streamType() {
    return streamType;
  }

  @Override
  public String toString() {
    return "BlackListed{"
        + "id=" + id + ", "
        + "articleId=" + articleId + ", "
        + "streamType=" + streamType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BlackListed) {
      BlackListed that = (BlackListed) o;
      return (this.id == that.id())
           && (this.articleId.equals(that.articleId()))
           && (this.streamType.equals(that.streamType()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the 64-bit id into an int by XORing its high and low halves; for id 5 the high half is
    // 0, so after this step h is 1000003 ^ 5 = 1000006.
    h ^= (int) ((id >>> 32) ^ id);
    h *= 1000003;
    h ^= articleId.hashCode();
    h *= 1000003;
    h ^= streamType.hashCode();
    return h;
  }

}
