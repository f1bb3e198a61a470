package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import basicaction.BasicActionViewState;
import resources.R;

/**
 * Binding of dialog_native_ad_basic_action_bottom, written by hand: its root, the views the sheet
 * uses, and the view state, which reaches the views as soon as it is set.
 */
public class BasicNativeAdLayout {

    public final View root;
    public final View contentView;
    public final FrameLayout adContainer;
    public final Button primaryButton;
    public final Button secondaryButton;
    private final TextView textTitle;
    private final TextView textMessage;
    /**
     * Kept so the last state set can be read back. It is null until the first set.
     */
    private BasicActionViewState viewState;

    /**
     * Lookups run once. A layout missing an id leaves that field null.
     */
    public BasicNativeAdLayout(View root) {
        this.root = root;
        contentView = root.findViewById(R.id.contentView);
        adContainer = root.findViewById(R.id.adContainer);
        primaryButton = root.findViewById(R.id.primaryButton);
        secondaryButton = root.findViewById(R.id.secondaryButton);
        textTitle = root.findViewById(R.id.textTitle);
        textMessage = root.findViewById(R.id.textMessage);
    }

    public BasicActionViewState getViewState() {
        return viewState;
    }

    /**
     * The state is stored before it is applied. A null state throws on its first getter.
     */
    public void setViewState(BasicActionViewState viewState) {
        this.viewState = viewState;
        textTitle.setText(viewState.getTitle());
        textMessage.setText(viewState.getMessage());
        primaryButton.setText(viewState.getPrimaryButtonText());
        secondaryButton.setText(viewState.getSecondaryButtonText());
    }

    /**
     * The setter applies its values at once, so nothing is left pending.
     */
    public void executePendingBindings() {
    }
}
