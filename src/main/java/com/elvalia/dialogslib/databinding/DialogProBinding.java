package com.elvalia.dialogslib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvalia.dialogslib.R;
import com.elvalia.dialogslib.pro.ProDialogConfig;

/**
 * Binding of dialog_pro, written by hand: its root, its buttons, and the config, whose texts reach
 * the views as soon as it is set.
 */
public class DialogProBinding {

    public final View root;
    public final Button buttonPrimary;
    public final Button buttonSecondary;
    private final TextView textTitle;
    private final TextView textMessage;

    /**
     * Each view is looked up once. A layout missing an id leaves that field null, and setConfig
     * then throws.
     */
    public DialogProBinding(View root) {
        this.root = root;
        buttonPrimary = root.findViewById(R.id.buttonPrimary);
        buttonSecondary = root.findViewById(R.id.buttonSecondary);
        textTitle = root.findViewById(R.id.textTitle);
        textMessage = root.findViewById(R.id.textMessage);
    }

    /**
     * Overwrites all four texts on every call, so the config must not be null.
     */
    public void setConfig(ProDialogConfig config) {
        textTitle.setText(config.getTitle());
        textMessage.setText(config.getMessage());
        buttonPrimary.setText(config.getPrimaryButtonText());
        buttonSecondary.setText(config.getSecondaryButtonText());
    }

    /**
     * The setter applies its values at once, so nothing is left pending.
     */
    public void executePendingBindings() {
    }
}
