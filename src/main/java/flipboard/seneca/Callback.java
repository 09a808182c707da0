package flipboard.seneca;

import android.support.annotation.NonNull;

/**
 * A callback with SDK results
 */
public interface Callback<T> {
    /**
     * Callback invoked when success retrieving data
     *
     * @param data  the data retrieved
     */
    void success(@NonNull T data);

    /**
     * Callback invoked when an error occurred
     *
     * @param error  when an error occurred
     */
    void error(@NonNull SenecaError error);
}
