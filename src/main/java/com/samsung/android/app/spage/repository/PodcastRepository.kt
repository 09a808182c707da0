package com.samsung.android.app.spage.repository

import android.content.Context
import com.google.gson.Gson
import com.samsung.android.app.spage.datasource.db.podcast.EpisodeProgress
import com.samsung.android.app.spage.datasource.db.podcast.PodcastRoom
import com.samsung.android.app.spage.models.podcast.episode.Episode
import com.samsung.android.app.spage.models.podcast.episode.EpisodeResponse
import com.samsung.android.app.spage.models.podcast.episode.EpisodeStatesRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The podcast player's data: each episode's progress in the podcast database (`pocast_db`'s
 * `play_episode_item`), the play list that the player goes through, and the episodes' states
 * (progress, finished) sent to the podcast server. The calls block: callers run them on a worker
 * thread.
 */
class PodcastRepository private constructor(context: Context) {
    private val playEpisodeDao by lazy { PodcastRoom.provider.getDatabase(context).getPlayEpisodeDao() }
    private val playList = CopyOnWriteArrayList<Episode>()
    private val gson = Gson()
    private val client by lazy { OkHttpClient() }

    /** The episodes to play in order (a podcast's episodes, when one of them is played). */
    fun getPlayList(): List<Episode> = playList.toList()

    fun setPlayList(episodes: List<Episode>) {
        playList.clear()
        playList.addAll(episodes)
    }

    /** The saved progress of an episode; null when none is saved. */
    fun getDuration(uuid: String): EpisodeProgress? = playEpisodeDao.getProgress(uuid)

    fun saveDuration(progress: EpisodeProgress) {
        playEpisodeDao.insert(progress)
    }

    /**
     * Sends the episodes' states to the podcast server and returns the episodes it answers with;
     * null when it can't be reached or answers with an error. The server's address is in no file
     * ([EPISODE_STATES_URL] is empty), and with no address nothing is sent.
     */
    fun updateEpisodeStates(request: EpisodeStatesRequest): EpisodeResponse? {
        if (EPISODE_STATES_URL.isEmpty()) return null
        val httpRequest =
            Request.Builder()
                .url(EPISODE_STATES_URL)
                .put(gson.toJson(request).toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
        return try {
            client.newCall(httpRequest).execute().use { response ->
                val body = response.body?.string()
                if (response.isSuccessful && body != null) gson.fromJson(body, EpisodeResponse::class.java) else null
            }
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        /** The podcast server's episode-states address, which no file of the tree gives. */
        const val EPISODE_STATES_URL = ""

        @Volatile
        private var instance: PodcastRepository? = null

        @JvmStatic
        fun getInstance(context: Context): PodcastRepository =
            instance ?: synchronized(this) {
                instance ?: PodcastRepository(context.applicationContext).also { instance = it }
            }
    }
}
