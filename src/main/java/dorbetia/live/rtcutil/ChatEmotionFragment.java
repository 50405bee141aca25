/*
 * Builds the grid in code from a fixed array of strings and passes every tap to the shared
 * listener from GlobalOnItemClickManagerUtils, which decides what each cell does.
 */
package dorbetia.live.rtcutil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import dorbetia.live.chatul.adapter.util.GlobalOnItemClickManagerUtils;

/**
 * The emotion panel of the chat: a grid of emotions; a tap puts one into the text field, the
 * last cell deletes.
 */
public class ChatEmotionFragment extends Fragment {
    /**
     * Each entry is written as UTF-16 escapes; one written as a surrogate pair has length 2. The
     * 16 entries fill exactly two rows of eight.
     */
    private static final String[] EMOTIONS = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE0E", "\uD83D\uDE22",
            "\uD83D\uDE2D", "\uD83D\uDE20", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\uD83C\uDF39", "\u2764", "\u232B"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(8);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, EMOTIONS));
        // The listener is looked up per activity, so taps reach that activity's text field.
        grid.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener());
        return grid;
    }
}
