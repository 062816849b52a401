/*
 * Fragment-level contract: presenters must implement attach and onViewCreated, while
 * onActivityCreated is optional.
 */
package app.belsavan.barometerandaltimeter.presentation.base

class BaseFragmentContract {

    interface View
    interface Presenter<T> {

        fun attach(view: T)
        fun onActivityCreated() {}
        fun onViewCreated()
    }
}
