package dorbetia.live.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * 顶部状态栏
 */
public class TopBarFragment extends Fragment {
}
