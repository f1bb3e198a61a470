/*
 * Renders EditActionItemViewState rows in a RecyclerView through ListAdapter, which diffs each
 * submitted list against the last one, so only changed rows rebind. Each row is one TextView
 * carrying both title and icon. A tap goes to the single handler registered through
 * onActionClicked, wrapped in EditActionClickedViewEvent.
 */
package editactions

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elvalia.dialogslib.continueediting.EditAction
import resources.R

data class EditActionClickedViewEvent(val action: EditAction)

/**
 * Shows each edit action as its icon above its title; a tap reports the item's action.
 */
class EditActionAdapter : ListAdapter<EditActionItemViewState, EditActionAdapter.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Null until onActionClicked is called; a tap before then does nothing.
     */
    private var onActionClicked: ((EditActionClickedViewEvent) -> Unit)? = null

    fun onActionClicked(onActionClicked: (EditActionClickedViewEvent) -> Unit) {
        this.onActionClicked = onActionClicked
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with the parent for its layout params but not attached, since the RecyclerView
        // attaches it itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_edit_action, parent, false)
        // The item layout's root must be a TextView, or this cast throws.
        return ViewHolder(itemView as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.title.setText(item.title)
        // Puts the icon above the text; the zeros leave the other three sides without a drawable.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
        // A new listener is set on each bind, so a recycled row reports the item it now shows.
        holder.title.setOnClickListener { onActionClicked?.invoke(EditActionClickedViewEvent(item.action)) }
    }

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    private companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EditActionItemViewState>() {
            // Rows are matched by action alone, so a list holding the same action twice would
            // confuse the diff.
            override fun areItemsTheSame(oldItem: EditActionItemViewState, newItem: EditActionItemViewState) =
                oldItem.action == newItem.action

            override fun areContentsTheSame(oldItem: EditActionItemViewState, newItem: EditActionItemViewState) =
                oldItem == newItem
        }
    }
}
