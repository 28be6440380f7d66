package com.brirolin.module.base.ui.architecture

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The base ViewModel that supports Multi-component architecture, and this ViewModel is a `LifecycleOwner`.
 */
abstract class LifecycleViewModel : LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Holds child ViewModels, despite the name. Resume, pause and unbind reach these children.
     */
    private val boundUiComponents = HashSet<LifecycleViewModel>()

    var isComponentBound: Boolean = false
        private set

    var isComponentResumed: Boolean = false
        private set

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * Binds to the ViewModel.
     *
     * @param viewModel The ViewModel.
     */
    protected fun bindViewModel(viewModel: LifecycleViewModel) {
        viewModel.bind()
        boundUiComponents.add(viewModel)

        // A child bound while this ViewModel is resumed is resumed at once.
        if (isComponentResumed) {
            viewModel.resume()
        }
    }

    /**
     * Unbinds to the ViewModel.
     *
     * @param viewModel The ViewModel.
     */
    protected fun unbindViewModel(viewModel: LifecycleViewModel) {
        // Unbind pauses a resumed child itself, so no pause is needed here.
        if (viewModel.isComponentBound) {
            viewModel.unbind()
            boundUiComponents.remove(viewModel)
        }
    }

    /**
     * Entrance of this ViewModel, and [.onBind] will be called after that.
     */
    fun bind() {
        // Repeated bind is ignored, so ON_CREATE and onBind run once per bind cycle.
        if (isComponentBound) {
            return
        }
        isComponentBound = true
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        onBind()
    }

    /**
     * Resume the ViewModel, and [.onResume] will be called after that.
     */
    fun resume() {
        // Resuming an unbound or already resumed ViewModel does nothing.
        if (!isComponentBound || isComponentResumed) {
            return
        }
        // Children resume before the parent; the parent's onResume sees children already resumed.
        for (component in boundUiComponents) {
            component.resume()
        }

        isComponentResumed = true
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        onResume()
    }

    /**
     * Pauses the ViewModel, and [.onPause] will be called after that.
     */
    fun pause() {
        if (!isComponentBound || !isComponentResumed) {
            return
        }
        // Children pause before the parent; when onPause runs, all children are paused.
        for (component in boundUiComponents) {
            component.pause()
        }

        isComponentResumed = false
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        onPause()
    }

    /**
     * Unbinds this ViewModel, and [.onUnbind] will be called after that.
     */
    fun unbind() {
        if (!isComponentBound) {
            return
        }

        // Pausing first means ON_PAUSE always comes before ON_DESTROY.
        if (isComponentResumed) {
            // We should pause this ViewModel before unbind if it's resumed.
            pause()
        }

        for (component in boundUiComponents) {
            component.unbind()
        }
        // Cleared so a later bind starts with no children; onBind must bind them again.
        boundUiComponents.clear()
        isComponentBound = false
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onUnbind()
    }

    /**
     * This function will be called after [.bind].
     */
    protected abstract fun onBind()

    /**
     * This function will be called after [.resume].
     */
    protected open fun onResume() {
        // Implement by the sub class.
    }

    /**
     * This function will be called after [.pause].
     */
    protected open fun onPause() {
        // Implement by the sub class.
    }

    /**
     * This function will be called after [.unbind].<br></br>
     * Note that the sub [LifecycleViewModel]s have been unbound before the function is called.
     */
    protected open fun onUnbind() {
        // Implement by the sub class.
    }
}
