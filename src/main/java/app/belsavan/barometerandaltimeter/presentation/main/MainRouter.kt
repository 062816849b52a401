/*
 * Carries out the main screen's navigation and dialog actions on an activity held through a weak
 * reference. Each method reads the reference again at the moment it is called. It then starts an
 * intent or builds a dialog on that activity. Once the activity has been collected, get() returns
 * null and the action does nothing.
 */
package app.belsavan.barometerandaltimeter.presentation.main

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler

import androidx.appcompat.app.AlertDialog

import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.presentation.settings.SettingsActivity

import java.lang.ref.WeakReference

class MainRouter : MainRouterInput
{
	// This is lateinit, so it must be assigned before the first call; reading it unassigned throws
	// UninitializedPropertyAccessException.
	lateinit var activity: WeakReference<MainActivity?>
	
	override fun dismiss()
	{
		activity.get()?.finish()
	}
	
	override fun presentSettings()
	{
		val intent = Intent(activity.get(), SettingsActivity::class.java)
		activity.get()
			?.startActivity(intent)
	}
	
	override fun showCalibratedDialog(
		progressMessage: String,
		message: String,
		confirmText: String
	)
	{
		activity.get()
			?.run {
				val progressDialog = ProgressDialog(this)
				progressDialog.setMessage(progressMessage)
				progressDialog.show()
				// The no-argument Handler binds to the calling thread's looper, so this must be
				// called on a looper thread such as the main thread. The progress dialog closes
				// after 1500 ms and the message with its confirm button follows.
				Handler().postDelayed({
					progressDialog.dismiss()
					// The activity may have begun finishing during the delay, so no dialog is
					// shown then. The confirm button has no listener, so pressing it only closes
					// the dialog.
					if (!isFinishing) AlertDialog.Builder(this).setMessage(message).setPositiveButton(confirmText, null).show()
				}, 1500)
			}
	}
	
	override fun contactUs()
	{
		val intent = Intent(Intent.ACTION_SEND)
		// EXTRA_EMAIL expects an array of recipient addresses; here it holds the single address
		// read from resources.
		intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.get()?.getString(R.string.contact_us_mail)))
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.get()?.getString(R.string.hello_developers))
		// The MIME type limits which apps the chooser offers to those accepting text/html sends.
		intent.type = "text/html"
		activity.get()
			?.let {
				// createChooser makes the system show a picker every time instead of going
				// straight to a default app.
				it.startActivity(Intent.createChooser(intent, it.getString(R.string.contact_us)))
			}
	}
	
	override fun showMoreApps()
	{
		// The link text comes from resources and is opened by whichever app handles ACTION_VIEW
		// for that URI.
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.get()?.getString(R.string.apps_link)))
		activity.get()
			?.startActivity(intent)
	}
	
	override fun showThisAppPage()
	{
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.get()?.getString(R.string.this_app_link)))
		activity.get()
			?.startActivity(intent)
	}
	
	override fun showShareComponent()
	{
		val intent = Intent(Intent.ACTION_SEND)
		intent.type = "text/plain"
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.get()?.getString(R.string.app_share_title))
		intent.putExtra(Intent.EXTRA_TEXT, activity.get()?.getString(R.string.app_share_message))
		activity.get()
			?.let { it.startActivity(Intent.createChooser(intent, activity.get()?.getString(R.string.share))) }
	}
	
	
	override fun showInfoDialog(
		title: String,
		message: String,
		dismissText: String
	)
	{
		activity.get()
			?.run {
				AlertDialog.Builder(this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(dismissText) { dialog, _ -> dialog?.dismiss() }
					.show()
			}
	}
}
