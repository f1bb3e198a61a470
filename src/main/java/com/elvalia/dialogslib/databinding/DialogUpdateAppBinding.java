package com.elvalia.dialogslib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalia.dialogslib.R;
import com.elvalia.dialogslib.updateapp.UpdateAppDialogConfig;

import updatedialog.UpdateAppViewState;

/**
 * Binding of dialog_update_app, written by hand: its root, its buttons, and the view state, which
 * reaches the views as soon as it is set; a resource id of 0 keeps the layout's default.
 */
public class DialogUpdateAppBinding {

    public final View root;
    public final Button buttonPrimary;
    public final Button buttonSecondary;
    private final ImageView imageUpdate;
    private final TextView textTitle;
    private final TextView textMessage;

    public DialogUpdateAppBinding(View root) {
        this.root = root;
        buttonPrimary = root.findViewById(R.id.buttonPrimary);
        buttonSecondary = root.findViewById(R.id.buttonSecondary);
        imageUpdate = root.findViewById(R.id.imageUpdate);
        textTitle = root.findViewById(R.id.textTitle);
        textMessage = root.findViewById(R.id.textMessage);
    }

    public void setViewState(UpdateAppViewState viewState) {
        // The view state carries the config, and the config holds every resource id shown here.
        UpdateAppDialogConfig config = viewState.getConfig();
        // An id of 0 means no resource was given. Skipping it keeps the image, title or message
        // the layout already defines.
        if (config.getImage() != 0) {
            imageUpdate.setImageResource(config.getImage());
        }
        if (config.getTitle() != 0) {
            textTitle.setText(config.getTitle());
        }
        if (config.getMessage() != 0) {
            textMessage.setText(config.getMessage());
        }
        // GONE rather than INVISIBLE, so a forced update leaves no empty gap where the secondary
        // button was.
        buttonSecondary.setVisibility(viewState.isSecondaryButtonVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * The setter applies its values at once, so nothing is left pending.
     */
    public void executePendingBindings() {
    }
}
