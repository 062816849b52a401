/*
 * Pairs the settings screen's View and Presenter interfaces on top of BaseContract. The view
 * offers toolbar and list setup, a list reload and access to its context or activity. The
 * presenter receives back-navigation and row-tap events.
 */
package app.belsavan.barometerandaltimeter.presentation.settings

import android.content.Context
import app.belsavan.barometerandaltimeter.core.entities.SettingsItem
import app.belsavan.barometerandaltimeter.presentation.base.BaseContract

class SettingsContract {

    interface View : BaseContract.View {

        fun setupToolbar()

        fun setupRecyclerView(items: List<SettingsItem>)

        fun reloadRecyclerView()

        fun requestContext(): Context?

        fun requestActivity(): SettingsActivity?
    }

    interface Presenter : BaseContract.Presenter<View> {

        fun dismiss()

        fun settingsItemClick(item: SettingsItem)

    }
}
