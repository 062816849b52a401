/*
 * Declares the navigation and dialog actions for the main screen, which MainRouter implements on
 * its activity.
 */
package app.belsavan.barometerandaltimeter.presentation.main

interface MainRouterInput
{
	fun dismiss()
	fun presentSettings()
	fun showCalibratedDialog(progressMessage: String, message: String, confirmText: String)
	fun contactUs()
	fun showMoreApps()
	fun showThisAppPage()
	fun showShareComponent()
	fun showInfoDialog(title: String, message: String, dismissText: String)
}
