/*
 * Supplies the options menu of the ProfilesFragment and turns each selected item id into a call on
 * the fragment, its viewModel, AppSettings or a new activity. Quick items call straight through;
 * longer ones show the activity's loading indicator and launch on Dispatchers.IO in the fragment's
 * lifecycleScope. Three items first open an AlertBuilder dialog whose positive button is a
 * ConfirmDialogClickListener with block 5, 6 or 7, so their work starts only after the user
 * confirms. The ids matched here must exist in the menu that onCreateMenu inflates.
 */
package app.ui.main

import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.helpers.AlertBuilder
import app.dialog.DialogUtils
import app.galsavo.DialogCancelListener
import app.settings.AppSettings
import app.subscription2.HttpFetcher
import androidx.core.view.MenuProvider
import base.BaseActivity
import app.util.Logger
import com.ixrevan.android.R
import com.ixrevan.android.ui.activity.SessionActivity
import com.ixrevan.android.ui.activity.StreamActivity
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainMenuItemListener(val fragment: ProfilesFragment) : MenuProvider {
    /**
     * Every id, matched or not, ends by returning true, so the selection is reported as handled.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            2131362193 -> {
                fragment.setSelectionMode(true)
            }

            2131362185 -> {
                fragment.scanQrCode()
            }

            2131362191 -> {
                // A text box of one to six lines sits in a TextInputLayout padded 50 pixels left
                // and right; the positive listener is given the EditText itself, not its text at
                // this moment.
                val text = EditText(fragment.requireContext())
                text.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                text.minLines = 1
                text.maxLines = 6
                val layout = TextInputLayout(fragment.requireContext(), null)
                layout.setPadding(50, 0, 50, 0)
                layout.addView(text)
                val pop = AlertBuilder(fragment.requireContext()).apply {
                    setView(layout)
                    setTitle(2131951772)
                    setPositiveButton(InputDialogConfirmListener(text, fragment, 1))
                    setNegativeButton(android.R.string.cancel, DialogCancelListener(12))
                }.create()
                DialogUtils.show(pop)
            }

            2131362190 -> {
                fragment.importFromLink()
            }

            2131362186 -> {
                fragment.importFromFile()
            }

            2131362187 -> {
                fragment.exportConfigs()
            }

            2131362188 -> {
                // An exception from reading or adding the text is logged as a warning and does not
                // propagate out of the click.
                try {
                    val clipboard = HttpFetcher.fetchText(fragment.requireContext())
                    // TextUtils.isEmpty is true for null as well as a zero-length string, so both
                    // show the message instead of calling addFromText.
                    if (TextUtils.isEmpty(clipboard)) {
                        Logger.show(fragment.requireContext(), 2131952172, 0)
                    } else {
                        fragment.addFromText(clipboard)
                    }
                } catch (e: Exception) {
                    Log.w("com.ixrevan.android", e.toString())
                }
            }

            2131362189 -> {
                fragment.setSelectionMode(false)
            }

            2131362535 -> {
                // One options instance is shared by runUpdate and the loadList call in its block.
                val options = SubscriptionUpdateUiOptions()
                fragment.runUpdate(options) {
                    fragment.loadList(AppSettings.subscriptions(), options)
                }
            }

            // Same work as confirmation block 6, but run at once without a dialog.
            2131362124 -> {
                (fragment.activity as BaseActivity).showLoading()
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.prepareRestart()
                }
            }

            2131362397 -> {
                fragment.viewModel.clearStatus()
            }

            2131362412 -> {
                fragment.viewModel.resetStats()
            }

            2131362475 -> {
                fragment.showOptionsDialog()
            }

            // This item and the next share one message and differ only in block 5 or 6; the third
            // uses another message and block 7, which ConfirmDialogClickListener handles in its
            // else branch.
            2131362014 -> {
                val msg = AlertBuilder(fragment.requireContext())
                msg.setMessage(2131951699)
                msg.setPositiveButton(ConfirmDialogClickListener(fragment, 5))
                msg.setNegativeButton(android.R.string.cancel, DialogCancelListener(7))
                DialogUtils.show(msg.create())
            }

            2131362016 -> {
                val msg = AlertBuilder(fragment.requireContext())
                msg.setMessage(2131951699)
                msg.setPositiveButton(ConfirmDialogClickListener(fragment, 6))
                msg.setNegativeButton(android.R.string.cancel, DialogCancelListener(7))
                DialogUtils.show(msg.create())
            }

            2131362017 -> {
                val msg = AlertBuilder(fragment.requireContext())
                msg.setMessage(2131951700)
                msg.setPositiveButton(ConfirmDialogClickListener(fragment, 7))
                msg.setNegativeButton(android.R.string.cancel, DialogCancelListener(7))
                DialogUtils.show(msg.create())
            }

            // Same work as confirmation block 5, with no dialog first.
            2131362494 -> {
                (fragment.activity as BaseActivity).showLoading()
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.prepareReload()
                }
            }

            2131361975 -> {
                val vm = fragment.viewModel
                // The reset comes before -2 is posted on listUpdateEvent, so whatever reacts to
                // the event sees the reset settings.
                AppSettings.resetSettings()
                vm.listUpdateEvent.postValue(-2)
            }

            R.id.new_profile -> fragment.newProfile()

            // The selected profile goes to the device whose QR code StreamActivity scans.
            R.id.send_profile -> fragment.startActivity(Intent(fragment.requireContext(), StreamActivity::class.java).putExtra("config_guid", AppSettings.selectedGuid()))

            // Opens SessionActivity with no extras.
            R.id.session -> fragment.startActivity(Intent(fragment.requireContext(), SessionActivity::class.java))
        }
        return true
    }

    /**
     * Inflates the menu whose item ids onMenuItemSelected dispatches on.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(2131689478, menu)
    }
}
