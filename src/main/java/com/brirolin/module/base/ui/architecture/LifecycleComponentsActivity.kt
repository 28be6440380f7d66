package com.brirolin.module.base.ui.architecture

import androidx.appcompat.app.AppCompatActivity

/**
 * The base Activity that supports Multi-component architecture.
 */
open class LifecycleComponentsActivity : AppCompatActivity() {

    private var activityResumed = false

    private var activityDestroyPerformed = false

    /**
     * Components are kept after performDestroy unbinds them; a second destroy call is stopped by
     * activityDestroyPerformed, not by clearing this set.
     */
    private val boundUiComponents = mutableSetOf<LifecycleUiComponent>()

    private val boundViewModels = mutableSetOf<LifecycleViewModel>()

    /**
     * Binds to a UI component.
     *
     * @param component The UI component.
     */
    protected fun bindUiComponent(component: LifecycleUiComponent) {
        component.bind()
        boundUiComponents.add(component)

        // A component bound while the Activity is already resumed is shown at once, so late
        // binding still matches the Activity state.
        if (activityResumed) {
            component.show()
        }
    }

    /**
     * Unbinds to the UI component.
     *
     * @param component The UI component.
     */
    protected fun unbindUiComponent(component: LifecycleUiComponent) {
        // Unbinding a component that was never bound, or was already unbound, does nothing.
        if (!component.isComponentBound) {
            // The component is not bound.
            return
        }

        // Hiding first keeps the order pause before destroy, as in the Activity lifecycle.
        if (component.isComponentResumed) {
            // We should hide this component before unbind if it's showing.
            component.hide()
        }

        // Unbind this component, it will unbind all the components it binds.
        component.unbind()
        boundUiComponents.remove(component)
    }

    /**
     * Binds to the ViewModel.
     *
     * @param viewModel The ViewModel.
     */
    protected fun bindViewModel(viewModel: LifecycleViewModel) {
        viewModel.bind()
        boundViewModels.add(viewModel)

        if (activityResumed) {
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
     * Activity lifecycle method.
     */
    override fun onResume() {
        super.onResume()

        // Set before showing children, so a component bound from a child's show callback is shown
        // at once.
        activityResumed = true

        for (component in boundUiComponents.toList()) {
            component.show()
        }

        for (component in boundViewModels) {
            component.resume()
        }
    }

    /**
     * Activity lifecycle method.
     */
    override fun onPause() {
        super.onPause()

        // Cleared before hiding, so a component bound from a hide callback stays hidden until the
        // next onResume.
        activityResumed = false

        for (component in boundUiComponents.toList()) {
            component.hide()
        }

        for (component in boundViewModels) {
            component.pause()
        }

        // When finishing, teardown runs here rather than waiting for onDestroy, which may come
        // much later. The flag stops it running twice.
        if (isFinishing) {
            performDestroy()
        }
    }

    /**
     * Activity lifecycle method.
     */
    override fun onDestroy() {
        super.onDestroy()

        performDestroy()
    }

    /**
     * Process the destruction logic of the Activity.
     */
    private fun performDestroy() {
        // Both onPause (when finishing) and onDestroy call this; it must only unbind once.
        if (activityDestroyPerformed) {
            return
        }
        activityDestroyPerformed = true

        // Each unbind hides or pauses first if needed, but onPause has already done that here.
        for (component in boundUiComponents) {
            component.unbind()
        }

        for (component in boundViewModels) {
            component.unbind()
        }
    }
}
