/*
 * Hosts the profiles and about pages in a ViewPager2. Phones switch pages with a bottom navigation
 * bar and other devices with a navigation rail. The binding and both adapters are built lazily by
 * MainTabFactory, so setContentView in onCreate is the first use of the binding. On phones a
 * two-fragment adapter is switched by page index; elsewhere a single adapter has its mode set to 1
 * for profiles or 2 for about and is then refreshed. onKeyDown keeps back and D-pad movement in
 * line with these two layouts, and onResume sometimes starts a Play in-app update check.
 */
package com.ixrevan.android.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.core.VpnController
import app.galsavo.MainTabFactory
import app.galsavo.PageChangeDispatcher
import app.preset.DynamicTabAdapter
import app.preset.TabPagerAdapter
import base.BaseActivity
import bindings.MainBinding
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.ixrevan.android.R
import app.ui.main.AboutFragment
import app.ui.main.ProfilesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tools.AppUtils
import viewmodel.AssetLoader
import viewmodel.MainViewModel

class MainActivity : BaseActivity() {
    private val binding by lazy { MainTabFactory(this, 0).invoke() as MainBinding }
    private val tabAdapter by lazy { MainTabFactory(this, 1).invoke() as TabPagerAdapter }
    private val railAdapter by lazy { MainTabFactory(this, 2).invoke() as DynamicTabAdapter }
    /**
     * restartService reads isRunning from this model, and onCreate starts asset loading in its
     * scope.
     */
    val viewModel: MainViewModel by viewModels()
    private var requestLauncher: ActivityResultLauncher<Intent>? = null
    companion object{
        const val DEFAULT_PAGE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        enableEdgeToEdge()

        setContentView(binding.root)
        // Returning the insets unchanged replaces the view's default inset handling without adding
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            insets
        }

        binding.bottomNav?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { _, insets ->
                insets
            }
        }

        binding.pager.let {
            val navView = binding.bottomNav
            val navRail = binding.rail

            if (AppUtils.isPhone(this)) {
                tabAdapter.fragments.add(ProfilesFragment())
                tabAdapter.fragments.add(AboutFragment())
                it.adapter = tabAdapter
                // Swiping is off, so the page changes only through the navigation bar or the back
                // key.
                it.isUserInputEnabled = false
                it.registerOnPageChangeCallback(
                    PageChangeDispatcher(navView, 0)
                )
                
                // ViewPager2's first child is its internal RecyclerView. Letting descendants take
                // focus after it lets D-pad focus move into the page content.
                val recyclerView = it.getChildAt(0) as? ViewGroup
                recyclerView?.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                
                // Unknown items return false, so they are not shown as selected.
                navView?.setOnItemSelectedListener { item ->
                    when (item.itemId) {
                        R.id.nav_profiles -> it.setCurrentItem(0)
                        R.id.nav_about -> it.setCurrentItem(1)
                        else -> return@setOnItemSelectedListener false
                    }
                    return@setOnItemSelectedListener true
                }
            } else {
                it.adapter = railAdapter
                it.isUserInputEnabled = false
                
                val recyclerView = it.getChildAt(0) as? ViewGroup
                recyclerView?.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                
                navRail?.setOnItemSelectedListener { item ->
                    when (item.itemId) {
                        R.id.nav_profiles -> {
                            railAdapter.mode = 1
                            railAdapter.refresh()
                        }
                        R.id.nav_about -> {
                            railAdapter.mode = 2
                            railAdapter.refresh()
                        }
                        else -> return@setOnItemSelectedListener false
                    }
                    return@setOnItemSelectedListener true
                }
                
                // Setting the selected item runs the listener above, which sets mode 1 and
                // refreshes, so the rail starts on profiles.
                navRail?.selectedItemId = R.id.nav_profiles
                navRail?.requestFocus()
            }

            val assetManager = assets
            // The config text is built on the main thread and only the AssetLoader construction
            // runs on IO. Running in viewModelScope lets the load survive configuration changes.
            val s = AppUtils.toText(viewModel.assetConfig())
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                AssetLoader(assetManager, s)
            }

            // registerForActivityResult must be called before the activity is started, which is
            // why it sits in onCreate. The result callback is empty.
            requestLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){}
        }
    }

    /** Restarts the VPN so that a changed selection takes effect; nothing to do while it is off. */
    fun restartService() {
        if (viewModel.isRunning.value != true) return
        VpnController.stopServices(this)
        lifecycleScope.launch {
            // The stop sent just before takes effect first.
            delay(500L)
            VpnController.startServices(this@MainActivity)
        }
    }

    fun showToast(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val KEYCODE_BUTTON_B = 97 
        
        // This handles both back and gamepad B. On phones, page 1 returns to page 0 and page 0
        // sends the task to the background without finishing it. With the rail, any view but about
        // sends the task back; otherwise the rail returns to profiles.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KEYCODE_BUTTON_B) {
            val pager = binding.pager
            if (AppUtils.isPhone(this)) {
                if (pager.currentItem == 1) {
                    pager.setCurrentItem(0)
                    return true
                }
                moveTaskToBack(false)
                return true
            } else {
                val navRail = binding.rail
                
                // The activity stays in front if either the rail selection or the adapter mode
                // shows about. For example, mode 2 with a null rail still returns to profiles.
                if ((navRail == null || navRail.selectedItemId != R.id.nav_about) && railAdapter.mode != 2) {
                    moveTaskToBack(false)
                    return true
                }
                
                railAdapter.mode = 1
                railAdapter.refresh()
                navRail?.selectedItemId = R.id.nav_profiles
                navRail?.requestFocus()
                return true
            }
        }
        
        if (AppUtils.isTv(this)) {
            val navRail = binding.rail
            if (navRail != null) {
                var parent: View? = currentFocus
                var insideRail = false
                // Walks up from the focused view through its parents to find out whether focus is
                // inside the rail.
                while (parent != null) {
                    if (parent == navRail) {
                        insideRail = true
                        break
                    }
                    parent = parent.parent as? View
                }
                
                if (insideRail) {
                    when (keyCode) {
                        // Up and down jump straight to the rail's two items. If an item is missing
                        // or refuses focus, a normal focus search in that direction is used
                        // instead. The key is consumed even if nothing takes focus.
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            val profilesItem = navRail.findViewById<View>(R.id.nav_profiles)
                            if (profilesItem == null || !profilesItem.requestFocus()) {
                                currentFocus?.focusSearch(View.FOCUS_UP)?.requestFocus()
                            }
                            return true
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            val aboutItem = navRail.findViewById<View>(R.id.nav_about)
                            if (aboutItem == null || !aboutItem.requestFocus()) {
                                currentFocus?.focusSearch(View.FOCUS_DOWN)?.requestFocus()
                            }
                            return true
                        }
                    }
                }
            }
        }
        
        // All other keys, and D-pad keys pressed outside the rail, get the default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Update check runs on about one in ten resumes
        if ((0..9).random() == 0) {
            // A flexible update downloads in the background while the app stays usable. Nothing
            // happens when no update is available or when the info request fails.
            val appUpdateManager = AppUpdateManagerFactory.create(this)
            appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    appUpdateManager.startUpdateFlow(info, this, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                }
            }
        }
    }
}
