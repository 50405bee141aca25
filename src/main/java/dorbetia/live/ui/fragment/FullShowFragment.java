package dorbetia.live.ui.fragment;

/**
 * 全屏展示Fragment
 */
public class FullShowFragment {
}
