/*
 * Closes the settings details screen through a weakly held activity, doing nothing once it is
 * gone.
 */
package app.belsavan.barometerandaltimeter.presentation.settings.details

import java.lang.ref.WeakReference

class SettingsDetailsRouter() : SettingsDetailsRouterInput {
    lateinit var activity: WeakReference<SettingsDetailsActivity>

    fun dismiss() {
        activity.get()?.finish()
    }
}
