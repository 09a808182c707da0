package actionmode.callback

/**
 * What a screen does when its action mode starts and ends.
 */
interface ActionModeCallback {

    /** The mode started; false refuses it. */
    fun onCreate(): Boolean

    /** The mode ended (done, back or finished by the screen). */
    fun onDestroy()
}
