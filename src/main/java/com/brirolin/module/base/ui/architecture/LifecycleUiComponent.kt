package com.brirolin.module.base.ui.architecture

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * The base UI components that supports Multi-component architecture, and this component is a `LifecycleOwner`.
 */
abstract class LifecycleUiComponent(val context: Context) : LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Children are tracked so show, hide and unbind reach the whole tree below this component.
     */
    private val boundUiComponents = mutableSetOf<LifecycleUiComponent>()

    private val boundViewModels = mutableSetOf<LifecycleViewModel>()

    /**
     * If this component has been bound.
     */
    var isComponentBound = false
        private set

    /**
     * If this component has been shown.
     */
    var isComponentResumed = false
        private set


    /**
     * This lifecycle moves through ON_CREATE on bind, ON_RESUME on show, ON_PAUSE on hide and
     * ON_DESTROY on unbind; observers follow the component, not the Activity.
     */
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
        boundViewModels.add(viewModel)

        // A ViewModel bound to a visible component is resumed at once to match its parent.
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
        if (!viewModel.isComponentBound) {
            // The ViewModel is not bound.
            return
        }

        if (viewModel.isComponentResumed) {
            // We should pause this ViewModel before unbind if it's resumed.
            viewModel.pause()
        }

        // Unbind this ViewModel, it will unbind all the components it binds.
        viewModel.unbind()
        boundViewModels.remove(viewModel)
    }

    /**
     * Binds to the UI component.<br></br>
     * Please call this function in [.onComponentBind].
     *
     * @param component The UI component.
     */
    protected fun bindUiComponent(component: LifecycleUiComponent) {
        component.bind()
        boundUiComponents.add(component)

        if (isComponentResumed) {
            // The parent component is resumed, so show this component.
            component.show()
        }
    }

    /**
     * Unbinds to the UI component.<br></br>
     * Please call this function in [.onComponentUnbind].
     *
     * @param component The UI component.
     */
    protected fun unbindUiComponent(component: LifecycleUiComponent) {
        // Unlike the Activity version, no hide is needed first: unbind hides a showing child
        // itself.
        if (component.isComponentBound) {
            component.unbind()
            boundUiComponents.remove(component)
        }
    }

    /**
     * Entrance of this component, and [.onComponentBind] will be called after that.
     */
    fun bind() {
        // A repeated bind is ignored, so ON_CREATE and onComponentBind run only once per bind
        // cycle.
        if (isComponentBound) {
            return
        }
        isComponentBound = true

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        onComponentBind()
    }

    /**
     * Shows the component, and [.onComponentVisible] will be called after that.
     */
    fun show() {
        // Showing an unbound or already shown component does nothing.
        if (!isComponentBound || isComponentResumed) {
            return
        }
        // Children are shown before this component is marked resumed, so a child bound during that
        // loop is not shown by bindUiComponent; it waits for the next show.
        for (component in boundUiComponents.toList()) {
            component.show()
        }

        // The flag is set before ViewModels resume and onComponentVisible runs, so code in those
        // callbacks sees this component as resumed.
        isComponentResumed = true
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        for (component in boundViewModels) {
            component.resume()
        }
        onComponentVisible()
    }

    /**
     * Hides the component, and [.onComponentHidden] will be called after that.
     */
    fun hide() {
        if (!isComponentBound || !isComponentResumed) {
            return
        }
        // Children hide before the parent, the reverse of how the Activity hides its top level.
        for (component in boundUiComponents.toList()) {
            component.hide()
        }

        isComponentResumed = false
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        for (component in boundViewModels) {
            component.pause()
        }
        onComponentHidden()
    }

    /**
     * Unbinds this component, and [.onComponentUnbind] will be called after that.
     */
    fun unbind() {
        if (!isComponentBound) {
            return
        }

        // Hiding first means ON_PAUSE always comes before ON_DESTROY.
        if (isComponentResumed) {
            // We should hide this component before unbind if it's showing.
            hide()
        }

        for (component in boundUiComponents) {
            component.unbind()
        }

        // Cleared so a later bind starts with no children; children must be bound again in
        // onComponentBind.
        boundUiComponents.clear()
        isComponentBound = false
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // ViewModels are unbound after ON_DESTROY but are not removed from the set, so a rebind
        // cycle keeps them. Their unbind is a no-op until they are bound again.
        for (component in boundViewModels) {
            component.unbind()
        }
        onComponentUnbind()
    }

    /**
     * This function will be called after [.bind].
     */
    protected abstract fun onComponentBind()

    /**
     * This function will be called after [.show].
     */
    protected open fun onComponentVisible() {
        // Implement by the sub class.
    }

    /**
     * This function will be called after [.hide].
     */
    protected open fun onComponentHidden() {
        // Implement by the sub class.
    }

    /**
     * This function will be called after [.unbind].<br></br>
     * Note that the sub [LifecycleUiComponent]s have been unbound before the function is called.
     */
    protected open fun onComponentUnbind() {
        // Implement by the sub class.
    }
}
