/*
 * Handles one entry of a menu dialog. Each MenuClickListener instance holds the dialog, the
 * ProfilesFragment and an action code, and onClick picks a branch by that code. Every branch first
 * dismisses the menu dialog. It then calls a single fragment or view-model method, opens a
 * follow-up dialog built with AlertBuilder, or shows the activity's loading indicator and starts a
 * coroutine on Dispatchers.IO in the fragment's lifecycleScope. Branch 7 also shows a QR code of
 * the device id and sends a subscribe request through SubscriptionClient.
 */
package app.ui.main

import app.settings.AppSettings
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.api.SubscribeCallback
import client.StreamVaultClient as SubscriptionClient
import app.dialog.DialogUtils as DialogHelper
import app.helpers.AlertBuilder
import base.BaseActivity
import app.bririro.VaultRequest as RequestMessage
import app.bririro.VaultAction as RequestType
import app.galsavo.DialogCancelListener as GalsaVoListener
import app.ui.main.ConfirmDialogClickListener as ProfileActionListener
import app.ui.main.ConfigUpdateListener as SubscribeSuccessHandler
import app.ui.main.UpdateErrorCallback as SubscribeErrorHandler
import app.ui.main.DismissDialogClickListener as DialogClickListener
import com.ixrevan.android.R
import app.subscription2.BarcodeCodec
import app.subscription2.HttpFetcher
import app.util.Logger
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Bound to one action code for its lifetime, so each menu entry needs its own instance.
 */
class MenuClickListener(
    private val dialog: AlertDialog,
    private val fragment: ProfilesFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Codes 0 to 14 have their own branches; any other value, including a negative one, falls
        // to else.
        when (action) {

            // Actions 0, 14 and the fallback differ only in title and the code handed to
            // ProfileActionListener; cancel always uses GalsaVoListener(7).
            0 -> {
                dialog.dismiss()
                val confirmationDialogBuilder = AlertBuilder(fragment.requireContext())
                confirmationDialogBuilder.setTitle(2131951700)
                confirmationDialogBuilder.setPositiveButton(ProfileActionListener(fragment, 3))
                confirmationDialogBuilder.setNegativeButton(android.R.string.cancel, GalsaVoListener(7))
                DialogHelper.show(confirmationDialogBuilder.create())
            }

            1 -> {
                dialog.dismiss()
                (fragment.activity as BaseActivity).showLoading()
                // Runs the import off the main thread, and lifecycleScope cancels it if the
                // fragment is destroyed; nothing in this branch hides the loading indicator shown
                // just before.
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.ImportFromErrorCoroutine()
                }
            }

            2 -> {
                dialog.dismiss()
                fragment.viewModel.removeAllUserRoutingRules()
            }

            3 -> {
                dialog.dismiss()
                fragment.viewModel.updateAllConfigFromSubscriptions()
            }

            4 -> {
                dialog.dismiss()
                (fragment.activity as BaseActivity).showLoading()
                fragment.lifecycleScope.launch(Dispatchers.IO) {
                    fragment.ImportFreeSubscriptionCoroutine()
                }
            }

            5 -> {
                dialog.dismiss()
                val viewModel = fragment.viewModel
                // Profiles are removed from AppSettings synchronously, then -2 is posted so that
                // listUpdateEvent observers refresh; postValue delivers it on the main thread.
                AppSettings.removeAllProfiles()
                viewModel.listUpdateEvent.postValue(-2)
            }

            6 -> {
                dialog.dismiss()
                // The same registration object is passed to perform and captured by the
                // AnnotationAccess lambda, so both work on one instance.
                val registration = AnnotationHolder()
                fragment.perform(registration) {
                    AnnotationAccess(fragment, registration)
                }
            }

            7 -> {
                dialog.dismiss()

                // The dialog's content comes from the QR layout; the builder only wraps it as a
                // custom view.
                val authViewBinding = DialogQrCodeBinding.inflate(LayoutInflater.from(fragment.requireContext()))
                val authDialogBuilder = AlertBuilder(fragment.requireContext())
                authDialogBuilder.params.apply {
                    customView = authViewBinding.root
                }
                val authDialog = authDialogBuilder.create()
                authDialog.setOnShowListener(DialogSizeOnShowListener(authDialog, 1))

                val deviceIdValue = HttpFetcher.getDeviceIdForXUDID(fragment.requireContext())
                authViewBinding.cancelButton.setOnClickListener(DialogClickListener(authDialog, 1))
                // If encoding the device id throws, the bitmap is null, so the image view shows
                // nothing while the dialog still opens.
                val qrBitmap = try {
                    BarcodeCodec.encode(deviceIdValue)
                } catch (e: Exception) {
                    Log.w("com.example.android", e.toString())
                    null
                }
                authViewBinding.qrImageView.setImageBitmap(qrBitmap)
                authDialog.setOnShowListener(DialogSizeOnShowListener(authDialog, 0))
                // The dialog is shown before the request starts, so the QR code stays visible
                // while the subscription is pending; both result handlers receive authDialog.
                authDialog.show()

                try {
                    val client = SubscriptionClient()
                    client.init()
                    val onSuccess = SubscribeSuccessHandler(client, deviceIdValue, fragment, authDialog)
                    val onError = SubscribeErrorHandler(client, fragment, authDialog)
                    // The request carries SUBSCRIBE with the device id, and SubscribeCallback gets
                    // both handlers along with the client and device id.
                    client.execute(
                        RequestMessage(RequestType.SUBSCRIBE, deviceIdValue),
                        SubscribeCallback(client, deviceIdValue, onSuccess, onError)
                    )
                } catch (e: Exception) {
                    // Only exceptions thrown while creating, initializing or calling execute land
                    // here; the dialog is closed and a toast is shown.
                    Log.w("com.example.android", e.toString())
                    Logger.show(fragment.requireContext(), 2131952162, 2)
                    authDialog.dismiss()
                }
            }

            8 -> {
                dialog.dismiss()

                val urlInput = EditText(fragment.requireContext())
                // The multi-line flag lets long or pasted URLs wrap, with the field growing from 1
                // to 6 visible lines.
                urlInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                urlInput.minLines = 1
                urlInput.maxLines = 6

                val inputLayout = TextInputLayout(fragment.requireContext(), null).apply {
                    // Padding is in pixels, not dp, so the 50 px side inset looks different across
                    // screen densities.
                    setPadding(50, 0, 50, 0)
                    addView(urlInput)
                }

                val importSubDialogBuilder = AlertBuilder(fragment.requireContext())
                importSubDialogBuilder.params.apply {
                    customView = inputLayout
                    message = context.getText(R.string.enter_subscription_url)
                }
                // The listener keeps urlInput so it can read the entered text on confirm; no
                // negative button is added.
                importSubDialogBuilder.setPositiveButton(InputDialogConfirmListener(urlInput, fragment, 0))
                DialogHelper.show(importSubDialogBuilder.create())
            }

            9 -> {
                // Branches 9 to 13 only close the menu and call one fragment method each.
                dialog.dismiss()
                fragment.importFromClipboard()
            }

            10 -> {
                dialog.dismiss()
                fragment.exportConfigs()
            }

            11 -> {
                dialog.dismiss()
                fragment.scanQrCode()
            }

            12 -> {
                dialog.dismiss()
                fragment.importFromFile()
            }

            13 -> {
                dialog.dismiss()
                fragment.testAllServers()
            }

            14 -> {
                dialog.dismiss()
                val confirmationDialogBuilder = AlertBuilder(fragment.requireContext())
                confirmationDialogBuilder.setTitle(2131951699)
                confirmationDialogBuilder.setPositiveButton(ProfileActionListener(fragment, 2))
                confirmationDialogBuilder.setNegativeButton(android.R.string.cancel, GalsaVoListener(7))
                DialogHelper.show(confirmationDialogBuilder.create())
            }

            else -> {
                dialog.dismiss()
                val confirmationDialogBuilder = AlertBuilder(fragment.requireContext())
                confirmationDialogBuilder.setTitle(2131951699)
                confirmationDialogBuilder.setPositiveButton(ProfileActionListener(fragment, 4))
                confirmationDialogBuilder.setNegativeButton(android.R.string.cancel, GalsaVoListener(7))
                DialogHelper.show(confirmationDialogBuilder.create())
            }
        }
    }
}
