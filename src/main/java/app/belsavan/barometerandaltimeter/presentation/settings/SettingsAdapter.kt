/*
 * Renders the settings list with one view type per SettingsItemRowType. getItemViewType encodes
 * the row type as its ordinal. onCreateViewHolder decodes that ordinal to pick a layout and holder
 * class, and onBindViewHolder decodes it again to choose a setup method. Header rows only receive
 * a title. Title-summary rows and switch rows both use ItemViewHolder and set the visibility of
 * the summary, switch and arrow themselves. Taps on those two row types pass the whole
 * SettingsItem to onItemClick.
 */
package app.belsavan.barometerandaltimeter.presentation.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.core.entities.SettingsItem
import app.belsavan.barometerandaltimeter.core.entities.SettingsItemRowType

class SettingsAdapter(val context: Context, val items: List<SettingsItem>, val onItemClick: (SettingsItem) -> Unit) : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {


    override fun getItemCount(): Int = items.size

    // The view type is the ordinal of the item's row type
    override fun getItemViewType(position: Int): Int {
        return items[position].rowType.ordinal
    }


    /**
     * Common base type that lets one adapter return both header and item holders. onBindViewHolder
     * casts it back to the concrete subtype.
     */
    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class HeaderViewHolder(view: View) : ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.settingsItemHeaderTv)
    }

    class ItemViewHolder(view: View) : ViewHolder(view) {
        val container: RelativeLayout = view.findViewById(R.id.itemSettingsContainer)
        val title: TextView = view.findViewById(R.id.itemSettingsRowTitleTv)
        val summary: TextView = view.findViewById(R.id.itemSettingsRowDescriptionTv)
        val switch: SwitchCompat = view.findViewById(R.id.itemSettingsRowSwitch)
        val indicator: AppCompatImageView = view.findViewById(R.id.itemSettingsArrowImgView)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // values()[viewType] reverses the ordinal produced by getItemViewType. Both sides read the
        // same enum, so the mapping holds as long as every view type comes from that method.
        val itemType = SettingsItemRowType.values()[viewType]
        return when (itemType) {
            SettingsItemRowType.HEADER -> {
                HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_settings_header, parent, false))
            }
            // ROW_TITLE and ROW_TITLE_SUMMARY inflate the same regular-row layout, so they differ
            // only in how they are bound.
            SettingsItemRowType.ROW_TITLE -> {
                ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_settings_regular_row, parent, false))
            }
            SettingsItemRowType.ROW_TITLE_SUMMARY -> {
                ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_settings_regular_row, parent, false))
            }
            SettingsItemRowType.ROW_SWITCH -> {
                ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_settings_switch_row, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val itemType = SettingsItemRowType.values()[getItemViewType(position)]
        when (itemType) {
            // The casts hold because onCreateViewHolder built the holder class for this same view
            // type. For example, a HEADER position always receives a HeaderViewHolder.
            SettingsItemRowType.HEADER -> setupHeaderHolder(holder as HeaderViewHolder, items[position])
            SettingsItemRowType.ROW_TITLE -> {
            }
            SettingsItemRowType.ROW_TITLE_SUMMARY -> setupRowTitleSummary(holder as ItemViewHolder, items[position])
            SettingsItemRowType.ROW_SWITCH -> setupRowTitleSwitch(holder as ItemViewHolder, items[position])
        }
    }

    private fun setupHeaderHolder(holder: HeaderViewHolder, item: SettingsItem) {
        holder.title.text = item.title
    }

    private fun setupRowTitleSummary(holder: ItemViewHolder, item: SettingsItem) {
        holder.title.text = item.title
        holder.summary.text = item.summary
        holder.summary.visibility = View.VISIBLE
        // Hides the switch and shows the arrow indicator. ItemViewHolder looks up the switch in
        // every layout, so the regular-row layout has one to hide.
        holder.switch.visibility = View.GONE
        holder.indicator.visibility = View.VISIBLE
        holder.container.setOnClickListener { onItemClick(item) }
    }

    private fun setupRowTitleSwitch(holder: ItemViewHolder, item: SettingsItem) {
        holder.title.text = item.title
        // The !! means every ROW_SWITCH item must carry a non-null on value, otherwise binding
        // throws.
        holder.switch.isChecked = item.on!!
        // These are the opposite visibilities from setupRowTitleSummary: the switch is shown, and
        // the summary and arrow are hidden.
        holder.summary.visibility = View.GONE
        holder.switch.visibility = View.VISIBLE
        holder.indicator.visibility = View.GONE
        // The whole row container is the tap target. The checked state shown comes from item.on at
        // bind time.
        holder.container.setOnClickListener { onItemClick(item) }
    }

}
