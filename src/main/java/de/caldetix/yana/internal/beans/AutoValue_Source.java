/*
 * Immutable pair of a source name and a source id, both required to be non-null. The nested
 * Builder extends Source.Builder and implements autoBuild. autoBuild gathers every unset property
 * into one IllegalStateException before invoking the private constructor.
 */
package de.caldetix.yana.internal.beans;

final class AutoValue_Source extends Source {

  private final String source;
  private final String sourceId;

  private AutoValue_Source(String source, String sourceId) {
    if (source == null) {
      throw new NullPointerException("Null source");
    }
    this.source = source;
    if (sourceId == null) {
      throw new NullPointerException("Null sourceId");
    }
    this.sourceId = sourceId;
  }

  @Override
  public String source() {
    return source;
  }

  @Override
  public String sourceId() {
    return sourceId;
  }

  @Override
  public String toString() {
    return "Source{"
        + "source=" + source + ", "
        + "sourceId=" + sourceId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Source) {
      Source that = (Source) o;
      return (this.source.equals(that.source()))
           && (this.sourceId.equals(that.sourceId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Seeded with 1; each field is then mixed in by multiplying by 1000003 and XORing its hash, so
    // the order of the fields affects the result.
    int h = 1;
    h *= 1000003;
    h ^= source.hashCode();
    h *= 1000003;
    h ^= sourceId.hashCode();
    return h;
  }

  static final class Builder extends Source.Builder {
    private String source;
    private String sourceId;
    Builder() {
    }
    /**
     * The parameter named source is the existing value, not a string; its two properties are
     * copied so that a modified copy can be built.
     */
    Builder(Source source) {
      this.source = source.source();
      this.sourceId = source.sourceId();
    }
    @Override
    public Source.Builder source(String source) {
      this.source = source;
      return this;
    }
    @Override
    public Source.Builder sourceId(String sourceId) {
      this.sourceId = sourceId;
      return this;
    }
    @Override
    public Source autoBuild() {
      // With only sourceId unset, the message becomes "Missing required properties: sourceId". The
      // setters accept null, so this is where an absent value is caught.
      String missing = "";
      if (this.source == null) {
        missing += " source";
      }
      if (this.sourceId == null) {
        missing += " sourceId";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Source(
          this.source,
          this.sourceId);
    }
  }

}
