package com.jalteren.sdk.model;

import com.jalteren.sdk.proguard.KeepImplementations;

/**
 * An Object implementing this interface represents some entity that contains response information
 * like the status identifier and text fields.
 */
@KeepImplementations
public interface IEntity {

    /**
     * Check if entity contains error info and has all required fields
     *
     * @return True if entity have all required fields to work
     */
    boolean isValid();

    /**
     * Runs after the instance has been initialized by parsing. Use it if you want to post process
     * entity after deserialization.
     */
    void postParse();

    /**
     * Status identifier associated with this entity.
     *
     * @return identifier of entity status
     */
    int getStatusId();

    /**
     * Status message associated with this entity.
     *
     * @return entity status in textual form
     */
    String getStatusText();
}
