/*
 * Navigates away from the settings screen through a weakly held activity: dismiss finishes it, and
 * showDetailsScreen starts the details activity for one item type.
 */
package app.belsavan.barometerandaltimeter.presentation.settings

import android.content.Intent

import app.belsavan.barometerandaltimeter.core.entities.SettingsItemType
import app.belsavan.barometerandaltimeter.presentation.settings.details.SettingsDetailsActivity
import app.belsavan.barometerandaltimeter.utils.Constants

import java.lang.ref.WeakReference

class SettingsRouter : SettingsRouterInput {

    lateinit var activity: WeakReference<SettingsActivity>

    fun dismiss() {
        activity.get()?.finish()
    }

    fun showDetailsScreen(itemType: SettingsItemType) {
        val intent = Intent(activity.get(), SettingsDetailsActivity::class.java).apply {
            // The type travels as its ordinal, so the receiving screen must map it back using the
            // same enum order.
            putExtra(Constants.INTENT_DATA_SETTINGS_ITEM, itemType.ordinal)
        }

        activity.get()?.startActivity(intent)
    }
}
