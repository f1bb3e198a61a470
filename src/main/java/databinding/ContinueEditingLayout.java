package databinding;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import resources.R;

/**
 * Binding of dialog_continue_editing, written by hand: its root and the views the sheet uses.
 */
public class ContinueEditingLayout {

    public final View root;
    public final RecyclerView recyclerViewActions;
    public final Button continueButton;
    public final Button discardButton;

    /**
     * There is no view state here, so the list's content and the button clicks are set from
     * outside.
     */
    public ContinueEditingLayout(View root) {
        this.root = root;
        recyclerViewActions = root.findViewById(R.id.recyclerViewActions);
        continueButton = root.findViewById(R.id.continueButton);
        discardButton = root.findViewById(R.id.discardButton);
    }
}
