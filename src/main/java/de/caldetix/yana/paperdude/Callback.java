/*
 * Receives new values of T or a Throwable, each with its Call.
 */
package de.caldetix.yana.paperdude;

public interface Callback<T>
{
    void onNew(Call<T> call, T response);
    void onFailure(Call<T> call, Throwable t);
}
