/*
 * Defines both sides of the settings details screen: the View exposes setup hooks that the
 * presenter drives, and the Presenter receives the selected settings group and user events from
 * the view.
 */
package app.belsavan.barometerandaltimeter.presentation.settings.details

import android.content.Context
import app.belsavan.barometerandaltimeter.core.entities.SettingsItem
import app.belsavan.barometerandaltimeter.core.entities.SettingsItemType
import app.belsavan.barometerandaltimeter.presentation.base.BaseContract

class SettingsDetailsContract {

    interface View : BaseContract.View {
        fun setupToolbar(title: String)
        fun setupRecyclerView(items: List<SettingsItem>)
        fun reloadRecyclerView()
        /**
         * Nullable in the contract, though the activity returns itself.
         */
        fun requestContext(): Context?
        fun requestActivity(): SettingsDetailsActivity?
    }

    interface Presenter : BaseContract.Presenter<View> {
        fun setMasterSettingsItemType(itemType: SettingsItemType)
        fun settingsItemClick(item: SettingsItem)
        fun dismiss()
    }
}
