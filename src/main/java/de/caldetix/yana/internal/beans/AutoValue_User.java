/*
 * Holds an immutable user record of twelve properties: an id and a user token as plain strings,
 * nine optional strings wrapped in Option, and a collection of available languages. The nested
 * Builder gathers values through chained setters or by copying an existing User, and autoBuild
 * checks that every property was set before handing them to the private constructor, which checks
 * for null again. Accessors return the stored references, and equals, hashCode and toString all
 * cover the same twelve fields in the same order.
 */
package de.caldetix.yana.internal.beans;

import de.caldetix.yana.internal.utils.option.Option;

import java.util.Collection;

final class AutoValue_User extends User {

  private final String id;

  private final String userToken;

  /**
   * Absence of an optional value has to be expressed by an Option instance, because the
   * constructor throws on a null Option just as on a null string.
   */
  private final Option<String> name;

  private final Option<String> picture;

  private final Option<String> samsungToken;

  private final Option<String> googleInstanceId;

  private final Option<String> googleInstanceIdGcmToken;

  private final Option<String> gcmTopicSubscriptionEdition;

  private final Option<String> profileId;

  private final Option<String> facebookId;

  private final Option<String> language;

  private final Collection<String> availableLanguages;

  /**
   * Private, so within this document new instances come only from Builder.autoBuild.
   */
  private AutoValue_User(
      String id,
      String userToken,
      Option<String> name,
      Option<String> picture,
      Option<String> samsungToken,
      Option<String> googleInstanceId,
      Option<String> googleInstanceIdGcmToken,
      Option<String> gcmTopicSubscriptionEdition,
      Option<String> profileId,
      Option<String> facebookId,
      Option<String> language,
      Collection<String> availableLanguages) {
    // Checks run in parameter order and stop at the first null, so with both id and name null the
    // exception names only id.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (userToken == null) {
      throw new NullPointerException("Null userToken");
    }
    this.userToken = userToken;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (picture == null) {
      throw new NullPointerException("Null picture");
    }
    this.picture = picture;
    if (samsungToken == null) {
      throw new NullPointerException("Null samsungToken");
    }
    this.samsungToken = samsungToken;
    if (googleInstanceId == null) {
      throw new NullPointerException("Null googleInstanceId");
    }
    this.googleInstanceId = googleInstanceId;
    if (googleInstanceIdGcmToken == null) {
      throw new NullPointerException("Null googleInstanceIdGcmToken");
    }
    this.googleInstanceIdGcmToken = googleInstanceIdGcmToken;
    if (gcmTopicSubscriptionEdition == null) {
      throw new NullPointerException("Null gcmTopicSubscriptionEdition");
    }
    this.gcmTopicSubscriptionEdition = gcmTopicSubscriptionEdition;
    if (profileId == null) {
      throw new NullPointerException("Null profileId");
    }
    this.profileId = profileId;
    if (facebookId == null) {
      throw new NullPointerException("Null facebookId");
    }
    this.facebookId = facebookId;
    if (language == null) {
      throw new NullPointerException("Null language");
    }
    this.language = language;
    if (availableLanguages == null) {
      throw new NullPointerException("Null availableLanguages");
    }
    // The collection is stored as given, not copied, so later changes by whoever holds it also
    // change this user's availableLanguages, equals result and hash code.
    this.availableLanguages = availableLanguages;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String userToken() {
    return userToken;
  }

  @Override
  public Option<String> name() {
    return name;
  }

  @Override
  public Option<String> picture() {
    return picture;
  }

  @Override
  public Option<String> samsungToken() {
    return samsungToken;
  }

  @Override
  public Option<String> googleInstanceId() {
    return googleInstanceId;
  }

  @Override
  public Option<String> googleInstanceIdGcmToken() {
    return googleInstanceIdGcmToken;
  }

  @Override
  public Option<String> gcmTopicSubscriptionEdition() {
    return gcmTopicSubscriptionEdition;
  }

  @Override
  public Option<String> profileId() {
    return profileId;
  }

  @Override
  public Option<String> facebookId() {
    return facebookId;
  }

  @Override
  public Option<String> language() {
    return language;
  }

  @Override
  public Collection<String> availableLanguages() {
    return availableLanguages;
  }

  /**
   * Every field is printed, with Option fields and the collection rendered by their own toString.
   */
  @Override
  public String toString() {
    return "User{"
        + "id=" + id + ", "
        + "userToken=" + userToken + ", "
        + "name=" + name + ", "
        + "picture=" + picture + ", "
        + "samsungToken=" + samsungToken + ", "
        + "googleInstanceId=" + googleInstanceId + ", "
        + "googleInstanceIdGcmToken=" + googleInstanceIdGcmToken + ", "
        + "gcmTopicSubscriptionEdition=" + gcmTopicSubscriptionEdition + ", "
        + "profileId=" + profileId + ", "
        + "facebookId=" + facebookId + ", "
        + "language=" + language + ", "
        + "availableLanguages=" + availableLanguages
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any User is accepted, not only this class, because the other side is read through its
    // accessors.
    if (o instanceof User) {
      User that = (User) o;
      // Comparison short-circuits at the first unequal field; the final collection check follows
      // the collection's own equals, so a List and a Set holding the same languages are not equal.
      return (this.id.equals(that.id()))
           && (this.userToken.equals(that.userToken()))
           && (this.name.equals(that.name()))
           && (this.picture.equals(that.picture()))
           && (this.samsungToken.equals(that.samsungToken()))
           && (this.googleInstanceId.equals(that.googleInstanceId()))
           && (this.googleInstanceIdGcmToken.equals(that.googleInstanceIdGcmToken()))
           && (this.gcmTopicSubscriptionEdition.equals(that.gcmTopicSubscriptionEdition()))
           && (this.profileId.equals(that.profileId()))
           && (this.facebookId.equals(that.facebookId()))
           && (this.language.equals(that.language()))
           && (this.availableLanguages.equals(that.availableLanguages()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // that field's hash, with int overflow wrapping silently; the first step gives 1000003 XOR
    // id.hashCode(), and swapping two fields' values usually changes the result.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.userToken.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.picture.hashCode();
    h *= 1000003;
    h ^= this.samsungToken.hashCode();
    h *= 1000003;
    h ^= this.googleInstanceId.hashCode();
    h *= 1000003;
    h ^= this.googleInstanceIdGcmToken.hashCode();
    h *= 1000003;
    h ^= this.gcmTopicSubscriptionEdition.hashCode();
    h *= 1000003;
    h ^= this.profileId.hashCode();
    h *= 1000003;
    h ^= this.facebookId.hashCode();
    h *= 1000003;
    h ^= this.language.hashCode();
    h *= 1000003;
    h ^= this.availableLanguages.hashCode();
    return h;
  }

  /**
   * Mutable and not tied to any instance until autoBuild runs; reusing one builder for several
   * builds shares the same availableLanguages reference among them.
   */
  static final class Builder extends User.Builder {
    /**
     * Every field starts as null, and null is what autoBuild treats as not set.
     */
    private String id;
    private String userToken;
    private Option<String> name;
    private Option<String> picture;
    private Option<String> samsungToken;
    private Option<String> googleInstanceId;
    private Option<String> googleInstanceIdGcmToken;
    private Option<String> gcmTopicSubscriptionEdition;
    private Option<String> profileId;
    private Option<String> facebookId;
    private Option<String> language;
    private Collection<String> availableLanguages;
    Builder() {
    }
    /**
     * Copies all twelve values from an existing User, so a caller can change a few properties and
     * rebuild without re-entering the rest.
     */
    Builder(User source) {
      this.id = source.id();
      this.userToken = source.userToken();
      this.name = source.name();
      this.picture = source.picture();
      this.samsungToken = source.samsungToken();
      this.googleInstanceId = source.googleInstanceId();
      this.googleInstanceIdGcmToken = source.googleInstanceIdGcmToken();
      this.gcmTopicSubscriptionEdition = source.gcmTopicSubscriptionEdition();
      this.profileId = source.profileId();
      this.facebookId = source.facebookId();
      this.language = source.language();
      this.availableLanguages = source.availableLanguages();
    }
    /**
     * Setters accept null without complaint; a null only surfaces later, when autoBuild reports it
     * as missing.
     */
    @Override
    public User.Builder id(String id) {
      this.id = id;
      return this;
    }
    @Override
    public User.Builder userToken(String userToken) {
      this.userToken = userToken;
      return this;
    }
    @Override
    public User.Builder name(Option<String> name) {
      this.name = name;
      return this;
    }
    @Override
    public User.Builder picture(Option<String> picture) {
      this.picture = picture;
      return this;
    }
    @Override
    public User.Builder samsungToken(Option<String> samsungToken) {
      this.samsungToken = samsungToken;
      return this;
    }
    @Override
    public User.Builder googleInstanceId(Option<String> googleInstanceId) {
      this.googleInstanceId = googleInstanceId;
      return this;
    }
    @Override
    public User.Builder googleInstanceIdGcmToken(Option<String> googleInstanceIdGcmToken) {
      this.googleInstanceIdGcmToken = googleInstanceIdGcmToken;
      return this;
    }
    @Override
    public User.Builder gcmTopicSubscriptionEdition(Option<String> gcmTopicSubscriptionEdition) {
      this.gcmTopicSubscriptionEdition = gcmTopicSubscriptionEdition;
      return this;
    }
    @Override
    public User.Builder profileId(Option<String> profileId) {
      this.profileId = profileId;
      return this;
    }
    @Override
    public User.Builder facebookId(Option<String> facebookId) {
      this.facebookId = facebookId;
      return this;
    }
    @Override
    public User.Builder language(Option<String> language) {
      this.language = language;
      return this;
    }
    @Override
    public User.Builder availableLanguages(Collection<String> availableLanguages) {
      this.availableLanguages = availableLanguages;
      return this;
    }
    @Override
    public User autoBuild() {
      // Every unset property is collected before failing, so with id and language unset the
      // message reads "Missing required properties: id language".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.userToken == null) {
        missing += " userToken";
      }
      if (this.name == null) {
        missing += " name";
      }
      if (this.picture == null) {
        missing += " picture";
      }
      if (this.samsungToken == null) {
        missing += " samsungToken";
      }
      if (this.googleInstanceId == null) {
        missing += " googleInstanceId";
      }
      if (this.googleInstanceIdGcmToken == null) {
        missing += " googleInstanceIdGcmToken";
      }
      if (this.gcmTopicSubscriptionEdition == null) {
        missing += " gcmTopicSubscriptionEdition";
      }
      if (this.profileId == null) {
        missing += " profileId";
      }
      if (this.facebookId == null) {
        missing += " facebookId";
      }
      if (this.language == null) {
        missing += " language";
      }
      if (this.availableLanguages == null) {
        missing += " availableLanguages";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // All fields are non-null at this point, so the constructor's null checks cannot throw here.
      return new AutoValue_User(
          this.id,
          this.userToken,
          this.name,
          this.picture,
          this.samsungToken,
          this.googleInstanceId,
          this.googleInstanceIdGcmToken,
          this.gcmTopicSubscriptionEdition,
          this.profileId,
          this.facebookId,
          this.language,
          this.availableLanguages);
    }
  }

}
