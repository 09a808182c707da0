/*
 * Exposes a ContentProvider whose only working entry point is dump, which writes diagnostic text
 * to a PrintWriter. dump writes a NewsInfo header section and then the latest error log entries
 * from ErrorLogger. Each section sits in its own try/catch, so a failure in one still lets the
 * other run and the writer be flushed. Every data operation throws UnsupportedOperationException.
 */
package com.samsung.android.app.spage.common.util.debug

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.samsung.android.app.spage.common.util.debug.indent
import java.io.FileDescriptor
import java.io.PrintWriter

class LogDumpProvider : ContentProvider() {
    companion object LogDumpProviderCompanion {
        private fun createLogger() =
            DebugLog().also {
                it.tag = "LogDumpProvider"
            }
    }

    private val logger by lazy { createLogger() }

    /**
     * Returning true reports successful creation; nothing is set up here.
     */
    override fun onCreate(): Boolean = true

    override fun dump(
        fd: FileDescriptor?,
        writer: PrintWriter?,
        args: Array<String?>?,
    ) {
        Log.i(logger.tag, logger.prefix + "dump".indent(0))
        // With no attached context nothing is written, and a null writer also skips all output
        // apart from the log line above.
        val context = context ?: return
        if (writer != null) {
            try {
                dumpNewsInfo(context, writer)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // This reads the DAO synchronously on the dumping thread, which the database
                // builder permits by allowing main-thread queries.
                dumpErrorLogs(writer)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            writer.flush()
        }
    }

    private fun dumpErrorLogs(writer: PrintWriter) {
        ErrorLogger.dumpErrorLogs(writer)
    }

    private fun dumpNewsInfo(
        context: Context,
        writer: PrintWriter,
    ) {
        // Only the section header is written here.
        val sb = StringBuilder()
        sb.appendLine("LogDumpProvider --- NewsInfo \n")

        writer.println(sb.toString())
    }

    /**
     * The query, getType, insert, delete and update methods all throw, so the provider serves no
     * data to other callers.
     */
    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?,
    ): Cursor? = throw UnsupportedOperationException("not supported")

    override fun getType(uri: Uri): String? = throw UnsupportedOperationException("not supported")

    override fun insert(
        uri: Uri,
        values: ContentValues?,
    ): Uri? = throw UnsupportedOperationException("not supported")

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String?>?,
    ): Int = throw UnsupportedOperationException("not supported")

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?,
    ): Int = throw UnsupportedOperationException("not supported")
}
