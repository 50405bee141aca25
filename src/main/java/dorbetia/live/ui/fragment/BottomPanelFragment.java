package dorbetia.live.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorbetia.live.R;
import dorbetia.live.ui.widget.InputPanel;

/**
 * The live room's bottom bar: chat, gift and like buttons; the chat button opens the input panel
 * in place of the buttons, and back closes it again.
 */
public class BottomPanelFragment extends Fragment {
    private View buttonBar;
    private InputPanel inputPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottombar, container, false);
        buttonBar = view.findViewById(R.id.bottom_bar_buttons);
        inputPanel = (InputPanel) view.findViewById(R.id.input_panel);
        view.findViewById(R.id.btn_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonBar.setVisibility(View.GONE);
                inputPanel.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    public void setInputPanelListener(InputPanel.InputPanelListener listener) {
        inputPanel.setPanelListener(listener);
    }

    /** Closes the input panel if it is open; true when it was. */
    public boolean onBackAction() {
        if (inputPanel.getVisibility() == View.VISIBLE) {
            inputPanel.setVisibility(View.GONE);
            buttonBar.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }
}
