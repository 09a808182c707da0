/*
 * Logs a duration at info level under the class name. The duration is passed in to the
 * constructor, not timed by this class. With 35 and "query", log writes "+++ DURATION(35 ms) for
 * query." after checking the tag with Preconditions.checkNotNull.
 */
package de.caldetix.yana.internal.providers;

import android.support.annotation.NonNull;
import android.util.Log;

import de.caldetix.yana.internal.providers.interfaces.IStatementMeasurement;
import de.caldetix.yana.internal.utils.Preconditions;

public final class StatementMeasurement implements IStatementMeasurement {

    private static final String TAG = StatementMeasurement.class.getSimpleName();
    private final long mTimeInMillis;

    public StatementMeasurement(long timeInMillis) {
        mTimeInMillis = timeInMillis;
    }

    @Override
    public void log(@NonNull String tag) {
        Preconditions.checkNotNull(tag, "Message cannot be null.");
        Log.i(TAG, String.format("+++ DURATION(%d ms) for %s.", mTimeInMillis, tag));
    }
}
