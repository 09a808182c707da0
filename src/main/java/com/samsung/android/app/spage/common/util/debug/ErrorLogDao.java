package com.samsung.android.app.spage.common.util.debug;

import java.util.List;

public interface ErrorLogDao {

    /**
     * Returns the row id that SQLite assigned.
     */
    long insert(ErrorLog errorLog);

    /**
     * @param tag      tag name that want to get logs.
     * @param duration ex. "-24 hours"
     * @param limit    Count limit
     * @return logs which have same tag name.
     */
    List<ErrorLog> queryWithinDuration(String tag, String duration, int limit);

    default List<ErrorLog> queryWithinDuration(String tag, String duration) {
        return ErrorLogDaoDefaults.queryWithinDuration(this, tag, duration, 0, 4, null);
    }

    /**
     * @param limit Count limit
     * @return latest logs. ex. 1's log is the latest
     */
    List<ErrorLog> getLatest(int limit);

    /**
     * Arranges the log table.
     *
     * @param limit the maximum number of data items to keep
     * @return the number of deleted rows
     */
    int arrange(int limit);

    default int arrange() {
        return ErrorLogDaoDefaults.arrange(this, 0, 1, null);
    }

    abstract class ErrorLogDaoDefaults {
        public static List queryWithinDuration(ErrorLogDao errorLogDao, String tag, String duration, int limit, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryWithinDuration");
            }
            // Bit 2 (value 4) marks limit as omitted, and it then defaults to 10.
            return errorLogDao.queryWithinDuration(tag, duration, (mask & 4) != 0 ? 10 : limit);
        }

        public static int arrange(ErrorLogDao errorLogDao, int limit, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: arrange");
            }
            // Bit 0 marks limit as omitted, and it then defaults to keeping 100 rows.
            return errorLogDao.arrange((mask & 1) != 0 ? 100 : limit);
        }
    }
}
