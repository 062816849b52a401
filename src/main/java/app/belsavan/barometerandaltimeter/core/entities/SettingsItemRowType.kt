/*
 * The layout kinds a settings row can take, from header to switch.
 */
package app.belsavan.barometerandaltimeter.core.entities

enum class SettingsItemRowType {
    HEADER, ROW_TITLE, ROW_TITLE_SUMMARY, ROW_SWITCH
}
