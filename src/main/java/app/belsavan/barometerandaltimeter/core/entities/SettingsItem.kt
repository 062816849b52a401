/*
 * One row of the settings list: its layout kind, optional setting type, texts and mutable switch
 * state.
 */
package app.belsavan.barometerandaltimeter.core.entities

data class SettingsItem(
    val rowType: SettingsItemRowType,
    val type: SettingsItemType? = null,
    val title: String? = null,
    val summary: String? = null,
    var on: Boolean? = null
)
