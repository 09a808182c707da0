package de.caldetix.yana.internal.beans;

import com.google.auto.value.AutoValue;

import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import java.util.Collection;
import java.util.Collections;

/**
 * databaseId is a plain field, not an AutoValue property, so equals() and hashCode() ignore it.
 */
@SuppressWarnings("PMD")
@AutoValue
public abstract class User {
    /**
     * A constant (singleton instance) representing an anonymous, unspecified
     * or non-existing user.
     */
    public static final User NONE = new AutoValue_User.Builder()
            .databaseId(0)
            .id("")
            .userToken("")
            .name(Option.NONE)
            .picture(Option.NONE)
            .samsungToken(Option.NONE)
            .googleInstanceId(Option.NONE)
            .googleInstanceIdGcmToken(Option.NONE)
            .gcmTopicSubscriptionEdition(Option.NONE)
            .language(Option.NONE)
            .availableLanguages(Collections.emptyList())
            .profileId(Option.NONE)
            .facebookId(Option.NONE)
            .autoBuild();

    /**
     * Factory for the builder.
     */
    @SuppressWarnings("dangerous-auto-value-usage")
    public static Builder builder() {
        // Every Option defaults to NONE, availableLanguages to an empty list and the database id
        // to 0. id and userToken stay unset, so build() throws IllegalStateException until both
        // are given.
        return new AutoValue_User.Builder()
                .databaseId(0)
                .name(Option.NONE)
                .picture(Option.NONE)
                .samsungToken(Option.NONE)
                .googleInstanceId(Option.NONE)
                .googleInstanceIdGcmToken(Option.NONE)
                .gcmTopicSubscriptionEdition(Option.NONE)
                .language(Option.NONE)
                .availableLanguages(Collections.emptyList())
                .profileId(Option.NONE)
                .facebookId(Option.NONE);
    }

    /**
     * Preinitialized builder for the builder.
     */
    @SuppressWarnings("UnnecessaryBoxing")
    public static Builder builder(final User user) {
        Preconditions.checkNotNull(user, "User cannot be null.");

        // Copies every property, including the database id, so the new user keeps the same local
        // key.
        return builder()
                .databaseId(user.databaseId())
                .id(user.id())
                .userToken(user.userToken())
                .name(user.name())
                .picture(user.picture())
                .samsungToken(user.samsungToken())
                .googleInstanceId(user.googleInstanceId())
                .googleInstanceIdGcmToken(user.googleInstanceIdGcmToken())
                .gcmTopicSubscriptionEdition(user.gcmTopicSubscriptionEdition())
                .language(user.language())
                .availableLanguages(user.availableLanguages())
                .profileId(user.profileId())
                .facebookId(user.facebookId());
    }

    /**
     * Preinitialized builder for the builder.
     */
    public static Builder builder(final String id, final String userToken) {
        Preconditions.checkNotNull(id, "Id cannot be null.");
        Preconditions.checkNotNull(userToken, "Token cannot be null.");

        // Starts from builder(), so all optional properties are already defaulted and only id and
        // userToken are filled in.
        return builder()
                .id(id)
                .userToken(userToken);
    }

    /**
     * The id of the user.
     *
     * @return a non-{@code null} string representing the id.
     */
    public abstract String id();

    /**
     * The userToken of the user.
     *
     * @return a non-{@code null} string representing the userToken.
     */
    public abstract String userToken();

    /**
     * The name of the user.
     *
     * @return a non-{@code null} string representing the name.
     */
    public abstract Option<String> name();

    /**
     * The picture of the user.
     *
     * @return a non-{@code null} string representing the picture.
     */
    public abstract Option<String> picture();

    /**
     * The samsung token of the user.
     *
     * @return a non-{@code null} string representing the token.
     */
    public abstract Option<String> samsungToken();

    /**
     * The Google instance id of the user.
     *
     * @return the instance id.
     */
    public abstract Option<String> googleInstanceId();

    /**
     * The GCM token belonging to the Google instance id.
     *
     * @return the token.
     */
    public abstract Option<String> googleInstanceIdGcmToken();

    /**
     * The GCM topic subscription edition.
     *
     * @return the edition.
     */
    public abstract Option<String> gcmTopicSubscriptionEdition();

    /**
     * The current language of the user.
     *
     * @return the language.
     */
    public abstract Option<String> language();

    /**
     * The user profile id.
     *
     * @return the profile id.
     */
    public abstract Option<String> profileId();

    /**
     * The Facebook ID of the user.
     *
     * @return the Facebook ID
     */
    public abstract Option<String> facebookId();

    /**
     * The locally used database key.
     */
    private long mDatabaseId;

    /**
     * The locally used database key.
     *
     * @return a numeric, local primary key for the database
     */
    public long databaseId() {
        // Plain field outside the AutoValue properties, so two users differing only in this key
        // are equal and hash alike.
        return mDatabaseId;
    }

    /**
     * All available languages.
     *
     * @return a non-{@code null} list of strings representing the available languages.
     */
    public abstract Collection<String> availableLanguages();

    /**
     * The builder.
     */
    @AutoValue.Builder
    @SuppressWarnings("PMD")
    public abstract static class Builder {
        /**
         * Kept apart from the generated builder state because the generated constructor never
         * receives it.
         */
        private long mDatabaseId;

        // package
        Builder() { }

        public Builder databaseId(final long databaseId) {
            mDatabaseId = databaseId;
            return this;
        }

        /**
         * @see User#id()
         */
        public abstract Builder id(String id);

        /**
         * @see User#userToken()
         */
        public abstract Builder userToken(String token);

        /**
         * @see User#name()
         */
        public abstract Builder name(Option<String> name);

        /**
         * @see User#picture()
         */
        public abstract Builder picture(Option<String> picture);

        /**
         * @see User#samsungToken()
         */
        public abstract Builder samsungToken(Option<String> token);

        /**
         * @see User#googleInstanceId()
         */
        public abstract Builder googleInstanceId(Option<String> googleInstanceId);

        /**
         * @see User#googleInstanceIdGcmToken()
         */
        public abstract Builder googleInstanceIdGcmToken(Option<String> googleInstanceIdGcmToken);

        /**
         * @see User#gcmTopicSubscriptionEdition()
         */
        public abstract Builder gcmTopicSubscriptionEdition(Option<String> gcmTopicSubscriptionEdition);

        /**
         * @see User#language()
         */
        public abstract Builder language(Option<String> language);

        /**
         * @see User#availableLanguages()
         */
        public abstract Builder availableLanguages(Collection<String> languages);

        /**
         * @see User#profileId()
         */
        public abstract Builder profileId(Option<String> profileId);

        /**
         * @see User#facebookId()
         */
        public abstract Builder facebookId(Option<String> facebookId);

        // used for every build call
        abstract User autoBuild();

        // uses the auto build method, sets the database id afterwards and
        // rejects an empty picture or language.
        public User build() {
            final User user = autoBuild();

            // Must follow autoBuild(), since the generated constructor cannot take the id.
            user.mDatabaseId = mDatabaseId;

            // Only a present but empty string is rejected. NONE or Some("x") passes, while
            // Some("") throws.
            user.picture()
                    .filter(String::isEmpty)
                    .ifSome(e -> {
                        // The exception is thrown after autoBuild(), so the half-checked user
                        // never leaves build().
                        throw new IllegalStateException("Picture cannot be empty.");
                    });

            // Same rule as for picture: an absent language is fine, an empty one is not.
            user.language()
                    .filter(String::isEmpty)
                    .ifSome(e -> {
                        throw new IllegalStateException("Language cannot be empty.");
                    });

            return user;
        }
    }
}
