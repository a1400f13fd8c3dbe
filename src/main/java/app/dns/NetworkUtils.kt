/*
 * Helpers for addresses and choice dialogs. resolveEndpoint checks a host:port string, resolves
 * the host on the given networks and rebuilds the string. The dialog helpers show either a
 * multi-choice list or a menu resource flattened into one level of choices, and pass selections to
 * a Callback.
 */
package app.dns

import android.app.Activity
import android.content.Context
import android.net.Network
import androidx.lifecycle.K_2
import app.dialog.DialogBuilder
import app.dialog.DialogHelper
import app.dialog.MenuActivity
import app.dialog.MenuItemAdapter
import app.dialog.MultiChoiceAdapter
import app.menu.MenuModel
import app.net.DnsCache
import app.task.ShowListener
import app.util.Callback
import app.view.AppMenuInflater
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

//-------------------------------------------------------
object NetworkUtils {

	@JvmStatic
	fun pickAddress( addresses: Array<InetAddress>, ipv6: Boolean ): InetAddress? {
		val ipv4 = addresses.firstOrNull { it is Inet4Address && !it.isAnyLocalAddress }
		val ipv6Addr = addresses.firstOrNull {
			it is Inet6Address && !it.isLinkLocalAddress && !it.isAnyLocalAddress
		}

		return if (ipv6) ipv6Addr ?: ipv4 else ipv4 ?: ipv6Addr
	}

	//-------------------------------------------------------

	@JvmStatic
	fun showChoiceDialog(
		activity: Activity,
		list: List<String>,
		selected: Set<String>,
		callback: Callback
	) {

		MultiChoiceAdapter(
			activity,
			list,
			selected
		).also { adapter ->

			val builder = DialogBuilder(activity).apply {
				setAdapter(adapter,ResultCallback(callback,1))
			}
			DialogHelper.show(builder.create())

		}
	}

	//-------------------------------------------------------

	@JvmStatic
	fun showMenuChoices(activity: MenuActivity, menuId: Int, callback: Callback) {
		val window = activity.window ?: return
		val decor = window.decorView ?: return
		val menuModel  = K_2(activity, decor).P as MenuModel

		// Inflate the menu resource into the menu model
		AppMenuInflater(activity).inflate(menuId, menuModel)

		// Flatten the menu by replacing any submenus with their child items
		val items = menuModel.items

		for(i in items.indices.reversed()) {
			val item = menuModel.getItem(i)
			// A submenu is replaced by copies of its children (id, title, icon), then its parent
			// entry is removed by id, leaving a single level.
			item.subMenu?.let { sub ->
				val count = sub.size()
				for(j in 0 until count) {
					val subItem = sub.getItem(j)
					menuModel.addItem(0, subItem.itemId, 0, subItem.title).apply {
						icon = subItem.icon
					}
				}

				menuModel.removeItem(item.itemId)
			}
		}

		// Build the list of choices from enabled menu items
		val options = buildList {
			// Hidden, disabled and untitled items are dropped; when none remain, no dialog is
			// shown.
			for (i in 0 until items.size) {
				val item = menuModel.getItem(i)
				if(!item.isVisible) { continue }
				if(!item.isEnabled) { continue }
				if(!item.title.isNullOrEmpty()) {
					item.title?.let { title ->
						add(MenuChoice(item.itemId, title, item.icon))
					}
				}
			}
		}


		// Show selection dialog
		options.takeIf { it.isNotEmpty() } ?. let { choices ->
			val adapter = MenuItemAdapter( 0, activity, choices )
			DialogBuilder(activity)
				.setAdapter(adapter, null)
				.setNegativeButton(android.R.string.ok,null)
				.create().apply {
				setOnShowListener (ShowListener(this, 1))
				setOnShowListener(SelectionListener(this,callback, choices))
			}.show()
		}
	}

	//-------------------------------------------------------

	suspend fun resolveEndpoint(
		context: Context,
		endpoint: String,
		networks: Array<Network>,
	): String {

		val trimmed = endpoint.trim()
		val index = trimmed.lastIndexOf(':')
		// index > 0 demands a non-empty host part and index < lastIndex a non-empty port part; a
		// failed require throws IllegalArgumentException.
		require(index > 0 && index < trimmed.lastIndex) {
			"Invalid endpoint (expected host:port)"
		}
		var host = trimmed.substring(0, index)
		// The last colon splits host from port, so an IPv6 literal must be bracketed:
		// [2001:db8::1]:853 yields host 2001:db8::1.
		if (host.startsWith('[') && host.endsWith(']')) {
			host = host.substring(1, host.length - 1)
			require(host.contains(':') && DnsCache.lookup(host, null) != null) {
				"Invalid bracketed IPv6 endpoint"
			}
		} else {
			require(!host.contains(':')) {
				"IPv6 endpoint must use [address]:port"
			}
		}
		require(host.isNotBlank()) { "Empty endpoint host" }

		val port = trimmed.substring(index + 1).toIntOrNull()
		// Non-numeric or out-of-range ports fail, so example.org:0 is rejected.
		require(port != null && port in 1..65535) {
			"Invalid endpoint port"
		}

		// resolveHost runs on the IO dispatcher and tries the networks in order, preferring IPv6
		// and ignoring lookup failures. If nothing resolves, or the array is empty, it returns the
		// host text unchanged.
		val resolved = resolveHost(context,host, networks)
		// A colon marks an IPv6 result, which is bracketed again so the port stays separable.
		return if (':' in resolved) {
			"[$resolved]:$port"
		} else {
			"$resolved:$port"
		}
	}

	//-------------------------------------------------------

	suspend fun resolveHost(
		context: Context,
		host: String,
		networks: Array<Network>,
	): String =
		withContext(Dispatchers.IO) {
			// Try each network in turn and keep the first usable address
			networks.firstNotNullOfOrNull { network ->
				runCatching { pickAddress(network.getAllByName(host), true) }.getOrNull()
			}?.hostAddress ?: host
		}
}
