package com.elvalia.dialogslib.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvalia.dialogslib.R;
import com.google.android.material.imageview.ShapeableImageView;

import promotedialog.PromoteFeatureViewState;

/**
 * Binding of dialog_promote_feature, written by hand: its root, the views the sheet uses, and the
 * view state, which reaches the views as soon as it is set.
 */
public class DialogPromoteFeatureBinding {

    public final View root;
    public final Button buttonClose;
    public final ShapeableImageView imageFeature;
    private final TextView textTitle;
    private final TextView textDescription;

    /**
     * The image and close button are public so the sheet can reach them. The texts change only
     * through the view state.
     */
    public DialogPromoteFeatureBinding(View root) {
        this.root = root;
        buttonClose = root.findViewById(R.id.buttonClose);
        imageFeature = root.findViewById(R.id.imageFeature);
        textTitle = root.findViewById(R.id.textTitle);
        textDescription = root.findViewById(R.id.textDescription);
    }

    /**
     * Unlike the update binding, no id is checked against 0. Every text id must name a real string
     * resource.
     */
    public void setViewState(PromoteFeatureViewState viewState) {
        imageFeature.setImageResource(viewState.getImage());
        textTitle.setText(viewState.getTitle());
        textDescription.setText(viewState.getDescription());
        buttonClose.setText(viewState.getButtonText());
        buttonClose.setBackgroundResource(viewState.getButtonBackground());
    }
}
