/*
 * Streams records from a list of JSON readers, each holding an array, as if they were one array.
 * The constructor opens the first reader's array. hasNext moves across readers, closing each
 * exhausted one and opening the next. Callers must call hasNext before each getJSONObject,
 * getString or getContentValues, since those read the next value from whichever reader is current.
 * getContentValues builds on getJSONObject, and each getter logs what it read only at verbose
 * level.
 */
package com.samsung.android.scloud.oem.lib.backup.record;

import android.content.ContentValues;
import android.util.JsonReader;
import android.util.Log;

import com.samsung.android.scloud.oem.lib.LOG;
import com.samsung.android.scloud.oem.lib.utils.SCloudParser;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordReader {

    /**
     * Count of readers taken from the list so far; once it equals size, no reader is left to open.
     */
    private int location = 0;
    private int size = 0;
    private String TAG = RecordReader.class.getSimpleName() + "_";
    private String mTAG = null;

    private JsonReader reader;
    private List<JsonReader> jsonReaderList;

    /**
     * The list must hold at least one reader, or get(0) throws. If beginArray fails, the error is
     * printed and no records are read.
     */
    public RecordReader(List<JsonReader> jsonReaderList, String name) {
        this.mTAG = TAG + name;
        this.jsonReaderList = jsonReaderList;
        this.location = 0;
        this.size = this.jsonReaderList.size();

        this.reader = this.jsonReaderList.get(location++);

        try {
            this.reader.beginArray();
        } catch (IOException e) {
            e.printStackTrace();
            // With a null reader, hasNext returns false on every call.
            this.reader = null;
        }
    }

    /**
     * When the current array runs out, this closes that reader, opens the next one and returns
     * whether an element remains. It returns false after the last reader's array ends.
     */
    public boolean hasNext() {
        boolean needOpenNextFile = false;
        try {
            if (this.reader != null) {
                // stays false if reading the current reader fails
                needOpenNextFile = false;
                needOpenNextFile = reader.hasNext();
                if (!needOpenNextFile) {
                    reader.close();
                    if (this.location != this.size) {
                        this.reader = this.jsonReaderList.get(location++);
                        this.reader.beginArray();
                        // Recursing skips readers whose arrays are empty: for readers holding []
                        // and [r], the first closes at once, then this call opens the second and
                        // returns true for r.
                        needOpenNextFile = hasNext();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return needOpenNextFile;
    }

    public JSONObject getJSONObject() {
        JSONObject rst = SCloudParser.toJSONObject(reader);
        // Log.DEBUG is 3, so only a level of VERBOSE (2) or lower prints the record.
        if (LOG.getDevLogLevel() < Log.DEBUG) {
            LOG.printLog(mTAG, rst);
        }
        return rst;
    }

    public String getString() {
        String rst = SCloudParser.toString(reader);
        if (LOG.getDevLogLevel() < Log.DEBUG) {
            LOG.printLog(mTAG, rst);
        }
        return rst;
    }

    public ContentValues getContentValues() throws JSONException {
        ContentValues values = new ContentValues();
        JSONObject jsonObject = getJSONObject();
        Iterator iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Object v = jsonObject.get(key);
            // Only Integer, String, Float and Boolean values are copied. A Long, Double, nested
            // object or any other type is logged and left out, so the result can lack keys that
            // the record had.
            if (v instanceof Integer) {
                values.put(key, Integer.parseInt(v.toString()));
            } else if (v instanceof String) {
                values.put(key, v.toString());
            } else if (v instanceof Float) {
                values.put(key, ((Float) v).floatValue());
            } else if (v instanceof Boolean) {
                values.put(key, (Boolean) v);
            } else {
                LOG.i(mTAG, "getContentValues(): value Type is unknown");
            }
        }
        return values;
    }

}
