/*
 * Concrete immutable ArticleInterest with equality, hashing and text form over all three fields.
 * Its nested Builder keeps values in boxed fields so that build can tell an unset value (null)
 * from a set one. build then calls the private constructor, which also refuses a null articleId.
 */
package de.caldetix.yana.internal.models;

final class AutoValue_ArticleInterest extends ArticleInterest {

  private final long databaseId;
  private final String articleId;
  private final boolean isInterested;

  private AutoValue_ArticleInterest(
      long databaseId,
      String articleId,
      boolean isInterested) {
    this.databaseId = databaseId;
    if (articleId == null) {
      throw new NullPointerException("Null articleId");
    }
    this.articleId = articleId;
    this.isInterested = isInterested;
  }

  @Override
  public long databaseId() {
    return databaseId;
  }

  @Override
  public String articleId() {
    return articleId;
  }

  @Override
  public boolean isInterested() {
    return isInterested;
  }

  @Override
  public String toString() {
    return "ArticleInterest{"
        + "databaseId=" + databaseId + ", "
        + "articleId=" + articleId + ", "
        + "isInterested=" + isInterested
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ArticleInterest) {
      ArticleInterest that = (ArticleInterest) o;
      // Compares through the ArticleInterest accessors, so any ArticleInterest with the same
      // databaseId, articleId and isInterested counts as equal.
      return (this.databaseId == that.databaseId())
          && (this.articleId.equals(that.articleId()))
          && (this.isInterested == that.isInterested());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and XOR-ing. The long is reduced to an int
    // by XOR-ing its halves; databaseId 1 gives (1 >>> 32) ^ 1 = 1. The boolean maps to 1231 or
    // 1237.
    int h = 1;
    h *= 1000003;
    h ^= (int) ((databaseId >>> 32) ^ databaseId);
    h *= 1000003;
    h ^= articleId.hashCode();
    h *= 1000003;
    h ^= isInterested ? 1231 : 1237;
    return h;
  }

  static final class Builder implements ArticleInterest.Builder {
    /**
     * Boxed types so null means "never set"; a primitive false or 0 could not be told apart from a
     * missing value.
     */
    private Long databaseId;
    private String articleId;
    private Boolean isInterested;
    Builder() {
    }
    /**
     * Copy constructor that fills every field from an existing instance, so build succeeds without
     * further setters.
     */
    Builder(ArticleInterest source) {
      this.databaseId = source.databaseId();
      this.articleId = source.articleId();
      this.isInterested = source.isInterested();
    }
    @Override
    public ArticleInterest.Builder databaseId(long databaseId) {
      this.databaseId = databaseId;
      return this;
    }
    @Override
    public ArticleInterest.Builder articleId(String articleId) {
      this.articleId = articleId;
      return this;
    }
    @Override
    public ArticleInterest.Builder isInterested(boolean isInterested) {
      this.isInterested = isInterested;
      return this;
    }
    @Override
    public ArticleInterest build() {
      // Collects every unset property before failing. With only databaseId set, the message is
      // "Missing required properties: articleId isInterested".
      String missing = "";
      if (databaseId == null) {
        missing += " databaseId";
      }
      if (articleId == null) {
        missing += " articleId";
      }
      if (isInterested == null) {
        missing += " isInterested";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ArticleInterest(
          this.databaseId,
          this.articleId,
          this.isInterested);
    }
  }

}
