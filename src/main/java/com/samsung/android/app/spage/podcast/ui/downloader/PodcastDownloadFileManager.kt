package com.samsung.android.app.spage.podcast.ui.downloader

import android.os.Environment
import android.util.Log
import com.samsung.android.app.spage.common.util.AppContextHolder
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import java.io.File

/**
 * ## PodcastDownloadFileManager
 * Podcast 다운로드 파일 관리(삭제, 경로 반환 등) 담당
 */
class PodcastDownloadFileManager {

    companion object {
        @Volatile
        private var instance: PodcastDownloadFileManager? = null

        /**
         * Lazy singleton instance (thread-safe)
         */
        fun getInstance(): PodcastDownloadFileManager {
            // Double-checked locking: @Volatile makes a finished instance visible to every thread
            // without taking the lock.
            return instance ?: synchronized(this) {
                instance ?: PodcastDownloadFileManager().also { instance = it }
            }
        }
    }

    fun clearDownloads() {
        // Nothing is deleted when there is no external download directory.
        getDownloadDirPath()?.let { dirPath ->
            deleteRecursive(File(dirPath))
        }
    }

    /**
     * 재귀적으로 파일 및 디렉토리 삭제
     * 옵션에 명시된 파일 이외 모두 삭제
     * @param file 삭제 대상 파일/디렉토리
     * @param optionId1 보존하고자 하는 파일/디렉토리명
     * @param optionId2 보존하고자 하는 파일/디렉토리명
     * @param optionId3 보존하고자 하는 파일/디렉토리명
     */
    fun deleteRecursive(
        file: File,
        optionId1: String? = null,
        optionId2: String? = null,
        optionId3: String? = null,
    ) {
        // 디렉토리인 경우 자식 파일들을 순회하면서 재귀 호출 (옵션 순서는 뒤바뀌어 전달됨)
        if (file.isDirectory) {
            val children = file.listFiles()
            // listFiles returns null on an I/O error; those children are then skipped.
            if (children != null) {
                for (child in children) {
                    // The rotated order does not matter, since shouldDelete checks all three
                    // names. A kept name is matched at any depth.
                    deleteRecursive(child, optionId3, optionId2, optionId1)
                }
            }
        }

        Log.i(
            logger.tag,
            logger.prefix + LogUtils2.format(
                "PODCAST:: deleteRecursive ${file.name} / $optionId3 / $optionId2 / $optionId1",
                0,
            ),
        )

        // 해당 폴더/파일이 옵션에 지정된 경우가 아닌 경우에만 삭제
        if (shouldDelete(file, optionId1, optionId2, optionId3)) {
            // A kept directory is still emptied, because its children are handled first. Its
            // parents stay, since File.delete leaves a non-empty directory.
            file.delete()
        }
    }

    /** 옵션에 지정된 파일/디렉토리가 아닌 경우만 삭제 플래그 반환 */
    private fun shouldDelete(file: File, optionId1: String?, optionId2: String?, optionId3: String?): Boolean {
        // A null option never equals a name, so it keeps nothing.
        return optionId3 != file.name && optionId2 != file.name && optionId1 != file.name
    }

    /**
     * 다운로드 경로 절대 경로 반환
     * 없다면 null
     *
     * @return 다운로드 경로 절대 경로 반환, 없다면 null
     */
    fun getDownloadDirPath(): String? {
        val downloadDir =
            AppContextHolder.appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        return downloadDir?.absolutePath
    }

    private val logger: DebugLog by lazy {
        DebugLog().apply {
            tag = "PodcastDownloadFileManager"
        }
    }
}
