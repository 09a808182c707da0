/*
 * Declares a cancellable handle that enqueues a Callback for values of T.
 */
package de.caldetix.yana.paperdude;

public interface Call<T>
{
    void cancel();
    void enqueue(Callback<T> callback);
    boolean isAlive();
}
