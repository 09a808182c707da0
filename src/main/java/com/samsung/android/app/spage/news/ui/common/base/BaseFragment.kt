package com.samsung.android.app.spage.news.ui.common.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.samsung.android.app.spage.ViewIdResources
import com.samsung.android.app.spage.common.util.debug.DebugLog
import com.samsung.android.app.spage.common.util.debug.LogUtils2
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base fragment class that provides common functionality and lifecycle management.
 *
 * This abstract class implements [CoroutineScope] for coroutine lifecycle management and provides
 * several key features:
 *
 * - Navigation integration with Jetpack Navigation components
 * - Toolbar setup and management
 * - View caching for reuse of the fragment view
 * - Configuration change handling with view re-inflation
 * - Centralized back press handling
 * - Coroutine scope management tied to fragment lifecycle
 * - Logging integration with the app's debugging system
 *
 * When [reInflateLayout] is enabled, `onConfigurationChanged` programmatically calls `onDestroyView` and
 * `onCreateView` (see [FragmentReinflater]) to rebuild the UI for the new configuration. Therefore,
 * `onViewCreated` acts as the initialization point for both the first creation and the re-inflation.
 */
abstract class BaseFragment :
	Fragment(),
	CoroutineScope {

    /**
     * Coroutine scope that uses the default dispatcher and supervisor job for structured concurrency.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Override of CoroutineScope.coroutineContext that delegates to the internal [coroutineScope] instance.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Lazy-initialized debug logger instance for this fragment.
     */
    val logger: DebugLog by lazy(LazyThreadSafetyMode.NONE) {
        // Created on first use, not at construction, so a subclass override of logTag is ready by
        // then. NONE means no locking, so first access must not race across threads.
        createLogger()
    }

    /**
     * The fragment reinflater responsible for re-inflating the fragment view on a configuration change.
     */
    val reinflater: FragmentReinflater by lazy(LazyThreadSafetyMode.NONE) {
        createReinflater()
    }

    /**
     * Custom view lifecycle owner, returned as the viewLifecycleOwner when reInflateLayout is enabled.
     */
    private var fragmentViewLifecycleOwner: FragmentViewLifecycleOwner? = null

    /**
     * The log tag for this fragment
     */
    open val logTag: String
        get() = ""

    /**
     * Determines whether debug logging is enabled for this fragment.
     */
    var debugLogEnabled = false

    /**
     * Controls whether the fragment's view should be cached. When the fragment view is created again in the same
     * container and the cached view has no parent, the cached view is reused instead of being re-created.
     */
    protected var cacheViewEnabled = false

    /**
     * If true, the fragment will be re-inflated when the configuration changes.
     */
    var reInflateLayout = false

    /**
     * If true, re-inflation targets the container view with the same id in the parent fragment's view instead of
     * the parent of this fragment's own view.
     */
    protected var retainState = false

    /**
     * If a view is cached, this will be non-null.
     */
    private var cachedViewRef: WeakReference<View>? = null

    /**
     * The container of the cached view, if a view is cached.
     */
    private var cachedContainerRef: WeakReference<ViewGroup?>? = null

    /**
     * If a view is cached, this will be true when the view is used, false otherwise.
     */
    private var cachedViewUsed = false

    /**
     * The Configuration stored by onDestroyView. This value can be used to determine if the Configuration is
     * different from when this fragment was active.
     */
    protected var lastConfiguration: Configuration? = null

    /**
     * The last lifecycle step passed to setLifecycleState, -1 before any step.
     */
    private var lifecycleState = -1

    /**
     * Null once the container has been garbage collected, since only a weak reference is held.
     */
    protected val cachedContainer: ViewGroup?
        get() = cachedContainerRef?.get()

    /**
     * Null once the view has been garbage collected; this reference alone never keeps the view
     * alive.
     */
    protected val cachedView: View?
        get() = cachedViewRef?.get()

    /**
     * The support action bar of the hosting activity, set by setupToolbar.
     */
    var actionBar: ActionBar? = null
        private set

    /**
     * The toolbar managed by this fragment, if any.
     */
    var toolbar: Toolbar? = null
        private set

    /**
     * The saved instance state passed with the last lifecycle step.
     */
    var savedState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onCreate() savedInstanceState=${savedInstanceState != null}", 0))
        }
        // Step 1 has no view lifecycle event, and no view owner exists yet, so nothing is
        // dispatched.
        setLifecycleState(1, savedInstanceState)
    }

    /**
     * Creates the view lifecycle owner and returns the fragment's view.
     *
     * A cached view is returned when it can be reused. Otherwise the view is inflated from [layoutResId] if it is
     * set, or created by [createContentView].
     *
     * @param inflater The LayoutInflater object that can be used to inflate the view.
     * @param container The parent view that the fragment's UI will be attached to.
     * @param savedInstanceState If non-null, this Fragment is being re-constructed from a previous saved state.
     * @return The root view of the fragment's layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onCreateView()", 0))
        }
        // A new owner for every view, so a re-inflated view starts again at INITIALIZED and
        // reaches CREATED only in onViewCreated.
        fragmentViewLifecycleOwner = FragmentViewLifecycleOwner().apply {
            // This ensures that registry is initialized before anyone can call it.
            ensureLifecycleRegistry()
        }
        if (cacheViewEnabled) {
            // A Configuration stored by onDestroyView that differs from the current one means the
            // cached view was built for old resources.
            if (reInflateLayout && lastConfiguration != null && resources.configuration != lastConfiguration) {
                // After a configuration change, the cached view is unusable. Clear the reference.
                clearCachedView()
            }
            // Use cached view when the new container is the same as before
            // and there is a cached view that is not currently attached to any parent.
            if (container == cachedContainer && cachedView != null) {
                if (cachedView?.parent == null) {
                    Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onCreateView() use cache. cachedView.parent=${cachedView?.parent}", 0))
                    // Passed to onViewReady so subclasses can skip setup the reused view already
                    // has.
                    cachedViewUsed = true
                    return cachedView
                } else {
                    // The view is still attached elsewhere and cannot be added to this container,
                    // so the cache is dropped and a new view is built.
                    Log.e(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onCreateView() use cache failed. cachedView.parent=${cachedView?.parent}", 0))
                    clearCachedView()
                }
            }
        }
        // A layout id wins over createContentView. attachToRoot is false because the caller adds
        // the view to the container.
        layoutResId?.let {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onCreateView() ${if (cacheViewEnabled) "make cache" else ""}", 0))
            cachedViewUsed = false
            return inflater.inflate(it, container, false)
        }
        // When createContentView returns null, Fragment's own onCreateView decides the view.
        return createContentView(inflater, container, savedInstanceState)?.let {
            cachedViewUsed = false
            it
        } ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Cancels the coroutine scope of this fragment.
     */
    override fun onDestroy() {
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onDestroy()", 0))
        }
        // Step 9 maps to no event. cancel() ends every coroutine started on this fragment, and the
        // scope stays cancelled afterwards.
        setLifecycleState(9)
        cancel()
        super.onDestroy()
    }

    /**
     * Clears the toolbar, stores the current Configuration and detaches the cached view from its parent.
     */
    override fun onDestroyView() {
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onDestroyView()", 0))
        }
        toolbar = null
        actionBar = null
        // Compared with the configuration in the next onCreateView to decide whether the cache is
        // still valid.
        lastConfiguration = Configuration(resources.configuration)
        // Detach the cached view from its parent so that it can be reused.
        if (cachedView?.parent is ViewGroup) {
            (cachedView?.parent as? ViewGroup)?.apply {
                // A view still running an exit transition stays held by its parent; ending the
                // transition first lets removeView leave parent null, so the cache check can pass.
                endViewTransition(cachedView)
                removeView(cachedView)
            }
        }
        // Runs while the view owner still exists, before ON_DESTROY is sent to it.
        onViewDestroyedWithCache(cacheViewEnabled)
        setLifecycleState(8)
        // Must follow step 8, or ON_DESTROY would never reach the owner's observers. Later steps
        // then dispatch nothing.
        fragmentViewLifecycleOwner = null
        super.onDestroyView()
    }

    override fun onDetach() {
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onDetach()", 0))
        }
        // Step 10 maps to no event.
        setLifecycleState(10)
        super.onDetach()
    }

    /**
     * Scope for tasks related to the ViewLifecycleOwner, which has a very short lifecycle.
     */
    val viewLifecycleScope get() = viewLifecycleOwner.lifecycleScope

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onActivityCreated()", 0))
        }
        // Step 3 maps to no event, but it replaces savedState with this bundle.
        setLifecycleState(3, savedInstanceState)
    }

    /**
     * Lifecycle methods
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onAttach()", 0))
        }
        // Step 0 is the first step. No view owner exists yet, so only lifecycleState changes.
        setLifecycleState(0)
    }

    /**
     * Re-inflates the layout whenever the configuration changes if reInflateLayout is enabled.
     * Otherwise, calls super.
     * Use the FragmentReinflater to re-inflate the layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onConfigurationChanged() reInflateLayout=$reInflateLayout", 0))
        }
        if (!reInflateLayout) {
            super.onConfigurationChanged(newConfig)
            return
        }
        // When this returns true, neither super.onConfigurationChanged nor re-inflation runs; the
        // subclass handles the whole change.
        if (interceptConfigurationChange(newConfig)) {
            return
        }
        // The reinflater calls super before it tears the view down. With no usable container it
        // calls only super.
        reinflater.reinflateForConfiguration(this, newConfig, retainState) {
            super.onConfigurationChanged(it)
        }
    }

    /**
     * Allows subclasses to intercept and handle configuration changes before values are changed.
     * @param newConfig the new [Configuration] settings
     * @return true if the change was handled and should not be re-inflated, otherwise false.
     */
    open fun interceptConfigurationChange(newConfig: Configuration): Boolean = false

    /**
     * Called from onDestroyView with whether view caching is enabled, to dispose data that is not kept with the view.
     */
    open fun onViewDestroyedWithCache(isCacheEnabled: Boolean) {
        // Nothing needed for base fragment type
    }

    /**
     * Override to return the layout resource id to inflate the view from the Fragment's LayoutInflater.
     * This method is called by [onCreateView] to provide the resource ID for the fragment's layout.
     *
     * @return The layout resource ID, or null if the default implementation should be used.
     */
    open val layoutResId: Int?
        get() = null

    /**
     * Override to return a custom view directly if layout resource id is not applicable.
     */
    open fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return null
    }

    /**
     * For the NavHostFragment case, navigation back can be accomplished with NavController#popBackStack or
     * dispatchBackPress(). If there is no NavController or the backstack pop fails (return false),
     * dispatchBackPress is used.
     */
    open fun navigateBack() {
        findNavController()?.apply {
            // popBackStack returns false when there is nothing to pop; the activity's back
            // dispatch then handles it.
            if (!popBackStack()) {
                dispatchBackPress()
            }
        } ?: dispatchBackPress()
    }

    /**
     * Called from onViewCreated once the view is ready; isViewCacheUsed tells whether a cached view was reused.
     */
    open fun onViewReady(view: View, savedInstanceState: Bundle?, isViewCacheUsed: Boolean) {
        // Nothing needed for base fragment type
    }

    protected fun dispatchBackPress() {
        activity?.apply {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun findNavController(): NavController? {
        // Null when the fragment has no view, e.g. before onCreateView or after onDestroyView.
        return view?.let { runCatching { Navigation.findNavController(it) }.getOrNull() }
    }

    /**
     * Configures a toolbar as the support action bar, setting up navigation back handling.
     *
     * This method sets up the toolbar as the support action bar for the parent activity and
     * configures the navigation back arrow to call [navigateBack].
     *
     * @param toolbar The toolbar to be configured as the support action bar.
     */
    fun setupToolbar(toolbar: Toolbar) {
        // Only an AppCompatActivity host gets the toolbar. Otherwise toolbar and actionBar stay
        // null and no navigation listener is set.
        val activity = activity as? AppCompatActivity
        if (activity != null) {
            activity.setSupportActionBar(toolbar)

            this.toolbar = toolbar
            actionBar = (activity as? AppCompatActivity)?.supportActionBar

            // Add navigation back.
            toolbar.setNavigationOnClickListener(::onNavigationClick)
        }
    }

    private fun onNavigationClick(view: View) {
        navigateBack()
    }

    /**
     * Steps: 0 attach, 1 create, 2 view created, 3 activity created, 4 start, 5 resume, 6 pause, 7
     * stop, 8 destroy view, 9 destroy, 10 detach.
     */
    protected fun setLifecycleState(lifecycleState: Int, savedInstanceState: Bundle? = null) {
        this.lifecycleState = lifecycleState
        // Replaced on every step, so it is null after any step but 1, 2 and 3.
        savedState = savedInstanceState
        // No-op while no view owner exists, i.e. before onCreateView and after onDestroyView.
        fragmentViewLifecycleOwner?.dispatchLifecycleEvent(lifecycleState)
    }

    /**
     * Saves the instance state of this fragment.
     * @param outState the new state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Drop the saved state of the child fragments.
        outState.remove("android:support:fragments")

        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onSaveInstanceState() outState=$outState", 0))
        }
        // requireActivity throws if the fragment is not attached, so this needs a host.
        outState.putBoolean("isChangingConfiguration", requireActivity().isChangingConfigurations)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onStart()", 0))
        }
        // On the way up super runs first and the step follows. On the way down the step is sent
        // before super.
        setLifecycleState(4)
    }

    override fun onStop() {
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onStop()", 0))
        }
        setLifecycleState(7)
        super.onStop()
    }

    override fun onPause() {
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onPause()", 0))
        }
        setLifecycleState(6)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onResume()", 0))
        }
        setLifecycleState(5)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (cacheViewEnabled) {
            // If the view has no parent at this point, a null container is stored, and the cache
            // then matches only a null container.
            cachedContainerRef = WeakReference<ViewGroup?>(view.parent as? ViewGroup)
            cachedViewRef = WeakReference<View>(view)
        }
        super.onViewCreated(view, savedInstanceState)

        if (debugLogEnabled) {
            Log.i(logger.getTag(), logger.getPrefix() + LogUtils2.indent("onViewCreated(), isCachedViewUsed=$cachedViewUsed", 0))
        }

        view.findViewById<Toolbar?>(ViewIdResources.toolbar)?.let {
            setupToolbar(it)
        }

        // Runs before step 2, so with reInflateLayout the owner is still INITIALIZED here.
        // Observers added now receive ON_CREATE.
        onViewReady(view, savedInstanceState, cachedViewUsed)
        // After the view is created, dispatch ON_CREATE to the view lifecycle owner.
        setLifecycleState(2, savedInstanceState)
    }

    /**
     * The logger has the tag of either [logTag] or the name of this class.
     */
    private fun createLogger(): DebugLog {
        val debugLog = DebugLog()
        // The default logTag is empty, so the class's simple name is used.
        debugLog.setTag(logTag.ifEmpty { javaClass.simpleName })
        return debugLog
    }

    /**
     * Creates a [FragmentReinflater] instance for handling fragment reinflation operations.
     */
    private fun createReinflater(): FragmentReinflater = FragmentReinflater()

    /**
     * Clears the references to the cached view and its container.
     */
    protected fun clearCachedView() {
        // cachedViewUsed is left as is; the next inflate from layoutResId resets it.
        cachedViewRef = null
        cachedContainerRef = null
    }

    override fun getViewLifecycleOwner(): LifecycleOwner {
        return if (reInflateLayout) {
            // Throws outside the window from onCreateView to onDestroyView. viewLifecycleScope has
            // the same rule.
            fragmentViewLifecycleOwner
                ?: throw NullPointerException("viewLifecycleOwner is not created. Use onCreateView(): Int or onCreateViewWithDataBinding()")
        } else {
            super.getViewLifecycleOwner()
        }
    }
}
