/*
 * Shows an about screen. onCreateView inflates the binding, gives nine buttons a
 * SettingsNavigationClickListener with codes 0 to 8, and fills text views with a fixed app version
 * string, two core versions read from Lanledor and the device id from HttpFetcher. onViewCreated
 * then reads the same binding to pad the app bar below the system bars. It relies on the fragment
 * lifecycle calling onCreateView first.
 */
package app.ui.main

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import app.subscription2.HttpFetcher
import com.ixrevan.android.R
import lanledor.Lanledor

class AboutFragment : Fragment() {

    /**
     * Assigned in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAboutBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top padding equals the system bar height so the app bar content sits below it;
        // returning insets unchanged lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarLayout) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(top = systemBars.top)
            insets
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAboutBinding.inflate(inflater, container, false)

        // Each button gets its own listener instance, and only the integer decides what
        // SettingsNavigationClickListener does on click.
        binding.privacyPolicyButton.setOnClickListener(SettingsNavigationClickListener(this, 0))
        binding.telegramButton.setOnClickListener(SettingsNavigationClickListener(this, 1))
        binding.emailButton.setOnClickListener(SettingsNavigationClickListener(this, 2))
        binding.fop.setOnClickListener(SettingsNavigationClickListener(this, 3))
        binding.address.setOnClickListener(SettingsNavigationClickListener(this, 4))
        binding.ikinciPrivacy.setOnClickListener(SettingsNavigationClickListener(this, 5))
        binding.x.setOnClickListener(SettingsNavigationClickListener(this, 6))
        binding.tiktok.setOnClickListener(SettingsNavigationClickListener(this, 7))
        binding.facebook.setOnClickListener(SettingsNavigationClickListener(this, 8))

        // App version
        binding.versionTextView.text = "${requireContext().getString(R.string.app_version)}: 5.26.83"

        // Xray version
        val zoneAlignListener = try {
            Lanledor.checkVersionX()
        } catch (e: Exception) {
            Log.e("com.example.android", "Failed to get Xray version", e)
            "Unknown"
        }
        // The regex keeps only the dotted triple after a "v", so for example "core v1.8.24
        // (go1.21)" yields "1.8.24".
        binding.xray.text = requireContext().getString(R.string.core_version) + ": " + Regex("v(\\d+\\.\\d+\\.\\d+)").find(zoneAlignListener)?.groupValues?.get(1)

        // AWG version
        val edgeToEdgeFlag = try {
            Lanledor.checkVersionA()
        } catch (e: Exception) {
            Log.e("com.example.android", "Failed to get AWG version", e)
            "Unknown"
        }
        // Same extraction as the core version above, applied to the checkVersionA string.
        binding.versionTextViewAwg.text = requireContext().getString(R.string.core_version_awg) + ": " + Regex("v(\\d+\\.\\d+\\.\\d+)").find(edgeToEdgeFlag)?.groupValues?.get(1)

        // Device ID
        val deviceId = HttpFetcher.getDeviceIdForXUDID(context)
        binding.deviceId.text = "${requireContext().getString(R.string.device_id)}: $deviceId"

        return binding.root
    }
}
