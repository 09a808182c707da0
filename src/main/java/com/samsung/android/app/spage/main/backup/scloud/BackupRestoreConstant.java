/*
 * Shared string and number constants for card-settings backup and restore through a cloud content
 * provider: broadcast action names, ContentResolver.call method names, Bundle extra keys, JSON
 * field names inside each record, the key page size and the two provider URIs that
 * BackupRestoreManager observes.
 */
package com.samsung.android.app.spage.main.backup.scloud;

public class BackupRestoreConstant {
    public static final String REQUEST_CLOUD_PREPARE = "com.samsung.android.scloud.NOTIFY_PREPARE";
    public static final String REQUEST_CLOUD_COMPLETE = "com.samsung.android.scloud.NOTIFY_COMPLETE";
    public static final String REQUEST_CLOUD_CANCEL = "com.samsung.android.scloud.NOTIFY_CANCEL";

    public static final String BACKUP = "backup";
    /**
     * These values are the method argument of ContentResolver.call, and the last path segment of a
     * notified URI.
     */
    public static final String METHOD_SENDKEY = "send_key";
    public static final String METHOD_SENDDATA = "send_data";
    public static final String METHOD_READKEY = "read_key";
    public static final String METHOD_READDATA = "read_data";
    public static final String METHOD_CANCEL = "cancel";

    /**
     * These are keys in the Bundle exchanged on each provider call.
     */
    public static final String EXTRA_IDENTIFIER = "identifier";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_URI = "uri";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_HAS_NEXT = "hasNext";
    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_LAST_ID = "lastId";

    /**
     * These are keys inside the JSON string stored under EXTRA_DATA. "order" also serves as a key
     * name for the card-order record.
     */
    public static final String TIMESTAMP = "timestamp";
    public static final String DATA_IS_ON = "isOn";
    public static final String DATA_ORDER = "order";
    public static final String DATA_CARD_ID = "cardId";
    /**
     * Maximum number of card keys sent in one send_key call by sendBackupKey.
     */
    public static final int CLOUD_DATA_OFFSET = 100;
    public static final int EXTRA_RESULT_CODE_VALUE = 324;

    /**
     * registerObserver uses BACKUP_URI for type "backup" and RESTORE_URI for any other type.
     */
    public static final String BACKUP_URI = "content://com.samsung.android.scloud.protocol/backup/DailyCardSetting";
    public static final String RESTORE_URI = "content://com.samsung.android.scloud.protocol/restore/DailyCardSetting";
}
