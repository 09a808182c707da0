package com.samsung.thesix

import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

/**
 * The trivia game's screen: hosts TriviaController's pages, pauses and resumes the game with the
 * activity, and tells the game when the network comes and goes. The "client_id" extra is the game
 * id that the trivia server knows the app by.
 */
class TriviaAppActivity : AppCompatActivity() {

    private lateinit var controller: TriviaController
    private val mainHandler = Handler(Looper.getMainLooper())

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            mainHandler.post {
                TriviaGlobal.ready = true
                controller.dataManager.onNetworkConnectionAvailable(NetworkConnectionAvailable())
            }
        }

        override fun onLost(network: Network) {
            mainHandler.post {
                TriviaGlobal.ready = false
                controller.dataManager.onNetworkConnectionLost(NetworkConnectionLost())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GameStatusManager.initialize(this, intent.getStringExtra("client_id").orEmpty())
        controller = TriviaController(this)
        setContentView(if (controller.usesDexLayoutMode()) LayoutResources.trivia_app_dex else LayoutResources.trivia_app)
        controller.setupPages(requireViewById<ViewGroup>(android.R.id.content))

        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        TriviaGlobal.ready = connectivityManager.activeNetwork != null
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    override fun onResume() {
        super.onResume()
        controller.resumeGame()
    }

    override fun onPause() {
        controller.pauseGame()
        super.onPause()
    }

    override fun onDestroy() {
        (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(networkCallback)
        mainHandler.removeCallbacksAndMessages(null)
        controller.destroy()
        TriviaGlobal.reset()
        super.onDestroy()
    }
}

/** The network came back; the open error dialog is answered as if confirmed. */
class NetworkConnectionAvailable

/** The network went away. */
class NetworkConnectionLost
