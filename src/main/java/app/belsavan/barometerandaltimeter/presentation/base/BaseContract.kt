/*
 * Shared view and presenter contracts: the view has optional setup hooks, and presenter lifecycle
 * and result callbacks default to no-ops, so only attach must be implemented.
 */
package app.belsavan.barometerandaltimeter.presentation.base

class BaseContract {

    interface View {

        fun setupAds() {
        }

        fun setClickListeners() {
        }
    }

    interface Presenter<T> {

        fun onCreate() {
        }

        fun attach(view: T)

        fun onStart() {
        }

        fun onResume() {
        }

        fun onPause() {
        }

        fun onStop() {
        }

        fun onDestroy() {
        }

        /**
         * The data is typed Any?, so this contract stays free of Android's Intent type.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Any?) {
        }

    }
}
