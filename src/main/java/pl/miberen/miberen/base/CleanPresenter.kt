package pl.miberen.miberen.base

/**
 * Base clean class for presenter from MVP architecture, represents all common functions element.
 * Suggest implementation of presenter:
 * - 1) extend this class
 * - 2) create interface for view
 * - 3) implement view interface in the activity/fragment
 * - 4) attach view interface to the presenter
 */
abstract class CleanPresenter<VIEW : CleanView> {

    var view: VIEW? = null

    open fun attach(view: VIEW) {
        this.view = view
    }

    /**
     * Once the view is cleared, every later view?. call in this presenter does nothing.
     */
    open fun detach() {
        view = null
    }

    /**
     * Function should be called in the [view] when action is executing.
     * It shows progress dialog before the action starts and hides progress dialog after the action ends.
     */
    fun progressAction(action: () -> Unit) {
        // Hide is reached only if action returns normally. With no view attached, both calls are
        // skipped and action still runs.
        view?.showProgressDialog()
        action()
        view?.hideProgressDialog()
    }
}
