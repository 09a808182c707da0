/*
 * Immutable failure record with an int id and a non-null description. It is built through the
 * nested Builder, which checks that both were set before calling the private constructor. Equality
 * compares the id and description of any SelectedArticlesFailure through its accessors.
 */
package de.caldetix.yana.internal.beans;

final class AutoValue_SelectedArticlesFailure extends SelectedArticlesFailure {

  private final int id;
  private final String description;

  private AutoValue_SelectedArticlesFailure(
      int id,
      String description) {
    this.id = id;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
  }

  @Override
  public int id() {
    return id;
  }

  @Override
  public String description() {
    return description;
  }

  @Override
  public String toString() {
    return "SelectedArticlesFailure{"
        + "id=" + id + ", "
        + "description=" + description
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SelectedArticlesFailure) {
      SelectedArticlesFailure that = (SelectedArticlesFailure) o;
      return (this.id == that.id())
           && (this.description.equals(that.description()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= id;
    h *= 1000003;
    h ^= description.hashCode();
    return h;
  }

  static final class Builder implements SelectedArticlesFailure.Builder {
    /**
     * A boxed Integer, so that an id never set stays null and can be told apart from a real id of
     * 0; id(int) boxes the value on assignment.
     */
    private Integer id;
    private String description;
    Builder() {
    }
    Builder(SelectedArticlesFailure source) {
      this.id = source.id();
      this.description = source.description();
    }
    @Override
    public SelectedArticlesFailure.Builder id(int id) {
      this.id = id;
      return this;
    }
    @Override
    public SelectedArticlesFailure.Builder description(String description) {
      this.description = description;
      return this;
    }
    @Override
    public SelectedArticlesFailure build() {
      // If neither property was set, the message reads "Missing required properties: id
      // description". Passing this.id to the constructor unboxes it, which only happens after the
      // null check has passed.
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.description == null) {
        missing += " description";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SelectedArticlesFailure(
          this.id,
          this.description);
    }
  }

}
