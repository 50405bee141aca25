package dorbetia.live.ui.fragment;

/**
 * 介绍：半屏展示Fragment
 */
public class HalfShowFragment {
}
