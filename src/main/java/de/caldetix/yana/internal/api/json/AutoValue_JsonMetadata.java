/*
 * Immutable wrapper around one JSON string. Construction rejects null, and equality and the hash
 * depend only on the string's contents.
 */
package de.caldetix.yana.internal.api.json;

final class AutoValue_JsonMetadata extends JsonMetadata {

    private final String rawJson;

    AutoValue_JsonMetadata(String rawJson) {
        if (rawJson == null) {
            throw new NullPointerException("Null rawJson");
        }
        this.rawJson = rawJson;
    }

    @Override
    public String rawJson() {
        return rawJson;
    }

    @Override
    public String toString() {
        return "JsonMetadata{"
                + "rawJson=" + rawJson
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof JsonMetadata) {
            JsonMetadata that = (JsonMetadata) o;
            // Compares string contents, so two instances that both wrap "{}" are equal, whatever
            // JsonMetadata subclass the other one is.
            return this.rawJson.equals(that.rawJson());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-then-XOR scheme over a single field: (1 * 1000003) ^
        // rawJson.hashCode().
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.rawJson.hashCode();
        return h$;
    }
}
