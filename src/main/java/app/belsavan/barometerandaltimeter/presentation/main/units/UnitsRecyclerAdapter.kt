/*
 * Binds unit names into a RecyclerView, inflating one unit_pager_item row per name and styling
 * each row by comparing its position with the mutable currentSelectedItem. A tap reports the row's
 * position through onItemClick. Assigning currentSelectedItem does not redraw anything by itself,
 * so a row shows the new selection only when it is bound again.
 */
package app.belsavan.barometerandaltimeter.presentation.main.units

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.belsavan.barometerandaltimeter.R

/**
 * Shows unit names where the item at currentSelectedItem is drawn with the larger text size at full
 * opacity and every other item with the smaller size at 30% opacity.
 */
class UnitsRecyclerAdapter(val context: Context, val items: List<String>, currentSelectedItem: Int = 0, val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<UnitsRecyclerAdapter.ViewHolder>() {

    /**
     * Starts at 0 and is then overwritten in init with the constructor argument. The row whose
     * position equals it gets the selected style.
     */
    var currentSelectedItem: Int = 0

    init {
        this.currentSelectedItem = currentSelectedItem
    }

    override fun getItemCount(): Int = items.size

    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val container: View = view
        val title: TextView = view.findViewById(R.id.unitPagerItemTv)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.unit_pager_item, parent, false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        setupViewHolder(holder, items[position], position)
    }

    private fun setupViewHolder(holder: ViewHolder, item: String, position: Int) {

        if (position == currentSelectedItem) {
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling the dimen resource a second time.
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.units_carousel_selected_text_size))
            holder.title.alpha = 1.0f
        } else {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.units_carousel_text_size))
            holder.title.alpha = 0.3f
        }

        holder.title.text = item

        // The listener captures the position given at this bind, and a recycled holder gets a new
        // listener each time it is bound.
        holder.container.setOnClickListener { onItemClick(position) }
    }
}
