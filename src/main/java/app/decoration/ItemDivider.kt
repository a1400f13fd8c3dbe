package app.decoration

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** A thin line between the rows of a vertical list. */
class ItemDivider(context: Context) : DividerItemDecoration(context, VERTICAL)
