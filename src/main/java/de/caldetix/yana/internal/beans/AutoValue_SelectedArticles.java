/*
 * Immutable record of a named article selection: its name, a timestamp, the list of selected
 * articles and an optional failure. Instances come only from the nested Builder. Its setters store
 * any value, and its build method reports every unset property at once before calling the private
 * constructor. The constructor repeats the null checks, so every accessor returns non-null, and
 * equals and hashCode rely on that.
 */
package de.caldetix.yana.internal.beans;

import de.caldetix.yana.internal.utils.option.Option;

import java.util.Date;
import java.util.List;

final class AutoValue_SelectedArticles extends SelectedArticles {

  private final String selectionName;
  private final Date timestamp;
  private final List<SelectedArticle> selectedArticles;
  private final Option<SelectedArticlesFailure> failure;

  /**
   * Private, so build is the only way in. A null here throws a NullPointerException naming the
   * property, a second guard behind the builder's own check.
   */
  private AutoValue_SelectedArticles(
      String selectionName,
      Date timestamp,
      List<SelectedArticle> selectedArticles,
      Option<SelectedArticlesFailure> failure) {
    if (selectionName == null) {
      throw new NullPointerException("Null selectionName");
    }
    this.selectionName = selectionName;
    if (timestamp == null) {
      throw new NullPointerException("Null timestamp");
    }
    this.timestamp = timestamp;
    if (selectedArticles == null) {
      throw new NullPointerException("Null selectedArticles");
    }
    this.selectedArticles = selectedArticles;
    if (failure == null) {
      throw new NullPointerException("Null failure");
    }
    this.failure = failure;
  }

  @Override
  public String selectionName() {
    return selectionName;
  }

  @Override
  public Date timestamp() {
    return timestamp;
  }

  @Override
  public List<SelectedArticle> selectedArticles() {
    // Returns the stored list reference itself, not a copy, so changes made to that list through
    // any holder show up here and alter equals and hashCode.
    return selectedArticles;
  }

  @Override
  public Option<SelectedArticlesFailure> failure() {
    return failure;
  }

  @Override
  public String toString() {
    return "SelectedArticles{"
        + "selectionName=" + selectionName + ", "
        + "timestamp=" + timestamp + ", "
        + "selectedArticles=" + selectedArticles + ", "
        + "failure=" + failure
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SelectedArticles) {
      SelectedArticles that = (SelectedArticles) o;
      return (this.selectionName.equals(that.selectionName()))
           && (this.timestamp.equals(that.timestamp()))
           && (this.selectedArticles.equals(that.selectedArticles()))
           && (this.failure.equals(that.failure()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each property is folded in by multiplying by 1000003 and XORing its hash, so the result
    // depends on the order of the properties as well as on their values.
    int h = 1;
    h *= 1000003;
    h ^= selectionName.hashCode();
    h *= 1000003;
    h ^= timestamp.hashCode();
    h *= 1000003;
    h ^= selectedArticles.hashCode();
    h *= 1000003;
    h ^= failure.hashCode();
    return h;
  }

  static final class Builder implements SelectedArticles.Builder {
    private String selectionName;
    private Date timestamp;
    private List<SelectedArticle> selectedArticles;
    private Option<SelectedArticlesFailure> failure;
    Builder() {
    }
    /**
     * Copies the four references from an existing value so that a changed copy can be built; the
     * list itself is shared, not duplicated.
     */
    Builder(SelectedArticles source) {
      this.selectionName = source.selectionName();
      this.timestamp = source.timestamp();
      this.selectedArticles = source.selectedArticles();
      this.failure = source.failure();
    }
    @Override
    public SelectedArticles.Builder selectionName(String selectionName) {
      this.selectionName = selectionName;
      return this;
    }
    @Override
    public SelectedArticles.Builder timestamp(Date timestamp) {
      this.timestamp = timestamp;
      return this;
    }
    @Override
    public SelectedArticles.Builder selectedArticles(List<SelectedArticle> selectedArticles) {
      this.selectedArticles = selectedArticles;
      return this;
    }
    @Override
    public SelectedArticles.Builder failure(Option<SelectedArticlesFailure> failure) {
      this.failure = failure;
      return this;
    }
    @Override
    public SelectedArticles build() {
      // Collects the names of all unset properties so one exception lists them all; with timestamp
      // and failure unset the message is "Missing required properties: timestamp failure".
      String missing = "";
      if (this.selectionName == null) {
        missing += " selectionName";
      }
      if (this.timestamp == null) {
        missing += " timestamp";
      }
      if (this.selectedArticles == null) {
        missing += " selectedArticles";
      }
      if (this.failure == null) {
        missing += " failure";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SelectedArticles(
          this.selectionName,
          this.timestamp,
          this.selectedArticles,
          this.failure);
    }
  }

}
