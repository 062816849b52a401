/*
 * Declares an empty router contract, with no members, that SettingsDetailsRouter implements.
 */
package app.belsavan.barometerandaltimeter.presentation.settings.details

interface SettingsDetailsRouterInput
