package app.touch

/** What a list does when a row is swiped away or dragged to a new place. */
interface ItemTouchCallback {
    fun onItemSwiped(position: Int)
    fun onItemMoved(from: Int, to: Int)
    fun onDragEnd()
}
