package editactions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the action list out in a row and plays its layout animation, until released.
 */
class ActionListLifecycle {

    private var recyclerView: RecyclerView? = null

    fun attach(recyclerView: RecyclerView) {
        // Horizontal and not reversed, so actions appear left to right in list order.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        this.recyclerView = recyclerView
    }

    fun start() {
        recyclerView?.scheduleLayoutAnimation()
    }

    fun release() {
        // Drops the view reference so the released view can be collected. After this, start does
        // nothing.
        recyclerView = null
    }
}
