package com.jalteren.sdk.model;

import com.google.gson.a.c;
import com.google.gson.f;

/**
 * Implements the base class for JSON REST result entities.
 * @param <T> Entity or list of entities.
 */
public class JsonRestEntityBase<T> implements IEntity {

    // Private Data
    @c(a = "error")
    private JsonRestError error;

    @c(a = "result")
    private T result;

    @Override
    public int getStatusId() {
        // No error object means success, reported as status 0 with null status text.
        return (this.error == null) ? 0 : this.error.getStatusId();
    }

    @Override
    public String getStatusText() {
        return (this.error == null) ? null : this.error.getUserMessage();
    }

    @Override
    public void postParse() {
    }

    @Override
    public boolean isValid() {
        // A response counts as valid if it carries an error or a result. One with neither is
        // invalid.
        return (this.error != null) || (this.result != null);
    }

    /**
     * Gets the entity result corresponding to a JSON REST response. If request contained a single entity, only one
     * instance can be returned. Otherwise, the result may contain a collection of JSON entities.
     * @return a {@link T} instance or a {@link java.util.List} of {@link T} instances.
     */
    public T getResult() {
        return this.result;
    }

    /**
     * Sets the entity result.
     * @param result The entity result.
     */
    public void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        String toString;
        try {
            // Serialization failures become a message string instead of being thrown.
            toString = (new f()).e().b(this);
        } catch (Exception ex) {
            toString = String.format("Failed to serialize %s to JSON. Reason: %s.", this.getClass().getSimpleName(),
                    ex.toString());
        }
        return toString;
    }
}
