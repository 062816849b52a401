/*
 * Marker interface for the settings router; it declares no members.
 */
package app.belsavan.barometerandaltimeter.presentation.settings

interface SettingsRouterInput
