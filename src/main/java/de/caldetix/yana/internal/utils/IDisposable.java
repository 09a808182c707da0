package de.caldetix.yana.internal.utils;

/**
 * Provides disposable specification.
 */
@SuppressWarnings({
        "checkstyle:interfaceistype"
})
public interface IDisposable {
    /**
     * Disposes it.
     */
    void dispose();
}
