/*
 * The choice dialogs that app/dns/NetworkUtils.kt held: a multi-choice list, and a menu resource
 * flattened into one level of choices; selections go to a Callback.
 */
package app.dns

import android.app.Activity
import androidx.lifecycle.K_2
import app.dialog.DialogBuilder
import app.dialog.DialogHelper
import app.dialog.MenuActivity
import app.dialog.MenuItemAdapter
import app.dialog.MultiChoiceAdapter
import app.menu.MenuModel
import app.task.ShowListener
import app.util.Callback
import app.view.AppMenuInflater

//-------------------------------------------------------
object NetworkDialogs {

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
				val sizeListener = ShowListener(this, 1)
				val selectionListener = SelectionListener(this,callback, choices)
				setOnShowListener { sizeListener.onShow(it); selectionListener.onShow(it) }
			}.show()
		}
	}

	//-------------------------------------------------------
}
