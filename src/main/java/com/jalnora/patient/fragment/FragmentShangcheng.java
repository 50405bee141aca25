/*
 * Shows the mall home page. When its view is created it binds its widgets, asks MallServer for the
 * index content and the cart count, and fills the banner carousel, a two-column goods grid and up
 * to four ad images from the reply. Most taps build a WebViewData holding a mall page address with
 * the current user's id, turn it into JSON and open WebActivity with that string. The badge on
 * gouwuche tracks a count sent as an OnSiteNotice broadcast with action com.jalnora.patient, which
 * this fragment both sends after adding goods and receives. Scrolling fades in the title bar
 * background, and the carousel is started in onResume and paired with pushImageCycle in onPause
 * and onDestroy.
 */
package com.jalnora.patient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.adapter.StoreGridAdapter;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.mall.IndexMall;
import com.jalnora.patient.model.mall.indexGoods;
import com.jalnora.patient.model.mall.mallCategory;
import com.jalnora.patient.model.mall.mallOnSale;
import com.jalnora.patient.model.mall.mallScroll;
import com.jalnora.patient.server.MallServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.ScrollViewListener;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.viewutil.MyutilScrollView;
import com.solberio.pluginlibray.gridview.NoScrollGridView;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;
import com.solberio.scrollimage.imagecycleview.ADInfo;
import com.solberio.scrollimage.imagecycleview.ImageCycleView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.share.shareUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.WebActivity;

import org.xutils.x;

/**
 * Acts as its own scroll and click listener, so onScrollChanged and onClick below serve every view
 * registered in onViewCreated.
 */
public class FragmentShangcheng extends Fragment implements ScrollViewListener, View.OnClickListener {
    private View view;
    private CustomProgressDialog dialog;
    private ImageCycleView imagecycleview;
    private MyutilScrollView myutilScrollView;
    private ImageView ggone;
    private ImageView ggtwo;
    private ImageView ggthree;
    private ImageView sale;
    private ImageView gouwuche;
    private ImageView fenxiang;
    private LinearLayout storetitle;
    private LinearLayout scbaojianping;
    private LinearLayout schuli;
    private LinearLayout scjiance;
    private LinearLayout scjifenduihuan;
    private LinearLayout scshiping;
    private ImageView caidan;
    private LinearLayout mallsousuo;
    private EditText mallet;

    private NoScrollGridView storegridView;

    /**
     * Banner entries from the latest index reply; each one becomes one ADInfo in infos.
     */
    private List<mallScroll> adList;
    List<indexGoods> indexGoodses;
    List<mallCategory> mallCategories;
    List<mallOnSale> mallOnSales;
    StoreGridAdapter storeGridAdapter;
    /**
     * Carousel items, cleared and rebuilt on each index reply before being handed to
     * imagecycleview.
     */
    private ArrayList<ADInfo> infos = new ArrayList<ADInfo>();
    /**
     * Shared by initView and ShoppingCart for the index, cart count and add-to-cart requests.
     */
    MallServer mallServer = new MallServer();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params in fragment_store are not
        // resolved against a container; the view is kept so onDestroy can reach a Context.
        view = inflater.inflate(R.layout.fragment_store, null);
        return view;
    }

    /**
     * Finds the widgets, starts loading through initView, then creates cartPrompt, registers the
     * receiver and attaches the click listeners; both the cart count callback and the receiver
     * write to cartPrompt.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown only while ShoppingCart waits on addMallCart.
        dialog = new CustomProgressDialog(view.getContext(), "数据加载中");

        imagecycleview = (ImageCycleView) view.findViewById(R.id.imagecycleview);
        myutilScrollView = (MyutilScrollView) view.findViewById(R.id.myscrollview);
        ggone = (ImageView) view.findViewById(R.id.mall_ggone);
        ggtwo = (ImageView) view.findViewById(R.id.mall_ggtwo);
        ggthree = (ImageView) view.findViewById(R.id.mall_ggthree);
        sale = (ImageView) view.findViewById(R.id.mall_sale);
        gouwuche = (ImageView) view.findViewById(R.id.gouwuche);
        fenxiang = (ImageView) view.findViewById(R.id.fenxiang);
        scbaojianping = (LinearLayout) view.findViewById(R.id.sc_baojianping);
        schuli = (LinearLayout) view.findViewById(R.id.sc_huli);
        scjiance = (LinearLayout) view.findViewById(R.id.sc_jiance);
        scjifenduihuan = (LinearLayout) view.findViewById(R.id.sc_jifenduihuan);
        scshiping = (LinearLayout) view.findViewById(R.id.sc_shiping);
        mallsousuo = (LinearLayout) view.findViewById(R.id.mall_sousuo);
        mallet = (EditText) view.findViewById(R.id.mall_et);
        // Enter in the search box is handled by onKeyListener, which runs the keyword search.
        mallet.setOnKeyListener(onKeyListener);

        caidan = (ImageView) view.findViewById(R.id.sc_caidan);

        storegridView = (NoScrollGridView) view.findViewById(R.id.storegridview);
        storegridView.setNumColumns(2);
        myutilScrollView.setScrollViewListener(this);
        storetitle = (LinearLayout) view.findViewById(R.id.storetitle);
        // The title bar starts fully transparent; mutate() gives this view its own drawable state,
        // so changing alpha does not alter other views that share the same background drawable.
        storetitle.getBackground().mutate().setAlpha(0);
        initView();
        cartPrompt = new BadgeView(view.getContext(), gouwuche);
        // Listens for the same action ShoppingCart broadcasts, so cart count changes reach the
        // badge here.
        IntentFilter intentFilter = new IntentFilter("com.jalnora.patient");
        Util.registerAppReceiver(view.getContext(), broadcastReceiver, intentFilter);
        ggone.setOnClickListener(this);
        ggtwo.setOnClickListener(this);
        ggthree.setOnClickListener(this);
        sale.setOnClickListener(this);
        gouwuche.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        caidan.setOnClickListener(this);
        scshiping.setOnClickListener(this);
        scjifenduihuan.setOnClickListener(this);
        scjiance.setOnClickListener(this);
        schuli.setOnClickListener(this);
        scbaojianping.setOnClickListener(this);
        mallsousuo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sc_ views and sale open the goods list with empty sort, category, price and keyword
        // filters, the three gg images open goods detail with an empty goodsId, and sc_caidan and
        // gouwuche open their own pages; mall_sousuo and fenxiang stay on this screen.
        switch (v.getId()) {
            case R.id.sc_shiping:
                WebViewData webViewDatasp = new WebViewData();
                // Config.getThisUser supplies the userId value; the WebViewData is turned into
                // JSON and passed as the string argument of Util.toActivity.
                webViewDatasp.setUrl("http://mall.example/api/mall/checkGoodsList?userId=" + Config.getThisUser(getActivity()).getId() + "&sort=&category_id=&priceLow=&priceHigh=&keywords=&title=false", getActivity());
                String jsonsp = new StringToJson<WebViewData>().objToString(webViewDatasp);
                Util.toActivity(getActivity(), WebActivity.class, jsonsp, 10, false);
                break;
            case R.id.sc_baojianping:
                WebViewData webViewDatabjp = new WebViewData();
                webViewDatabjp.setUrl("http://mall.example/api/mall/checkGoodsList?userId=" + Config.getThisUser(getActivity()).getId() + "&sort=&category_id=&priceLow=&priceHigh=&keywords=&title=false", getActivity());
                String jsonbjp = new StringToJson<WebViewData>().objToString(webViewDatabjp);
                Util.toActivity(getActivity(), WebActivity.class, jsonbjp, 10, false);
                break;
            case R.id.sc_jiance:
                WebViewData webViewDatajc = new WebViewData();
                webViewDatajc.setUrl("http://mall.example/api/mall/checkGoodsList?userId=" + Config.getThisUser(getActivity()).getId() + "&sort=&category_id=&priceLow=&priceHigh=&keywords=&title=false", getActivity());
                String jsonjc = new StringToJson<WebViewData>().objToString(webViewDatajc);
                Util.toActivity(getActivity(), WebActivity.class, jsonjc, 10, false);
                break;
            case R.id.sc_huli:
                WebViewData webViewDatahl = new WebViewData();
                webViewDatahl.setUrl("http://mall.example/api/mall/checkGoodsList?userId=" + Config.getThisUser(getActivity()).getId() + "&sort=&category_id=&priceLow=&priceHigh=&keywords=&title=false", getActivity());
                String jsonhl = new StringToJson<WebViewData>().objToString(webViewDatahl);
                Util.toActivity(getActivity(), WebActivity.class, jsonhl, 10, false);
                break;
            case R.id.mall_ggone:
                WebViewData webViewDatayi = new WebViewData();
                // Goods detail address with goodsId left empty.
                webViewDatayi.setUrl("http://mall.example/api/mall/checkGoodsInfo?userId=" + Config.getThisUser(getActivity()).getId() + "&goodsId=&title=false", getActivity());
                String jsonyi = new StringToJson<WebViewData>().objToString(webViewDatayi);
                Util.toActivity(getActivity(), WebActivity.class, jsonyi, 10, false);
                break;
            case R.id.mall_ggtwo:
                WebViewData webViewDataer = new WebViewData();
                webViewDataer.setUrl("http://mall.example/api/mall/checkGoodsInfo?userId=" + Config.getThisUser(getActivity()).getId() + "&goodsId=&title=false", getActivity());
                String jsoner = new StringToJson<WebViewData>().objToString(webViewDataer);
                Util.toActivity(getActivity(), WebActivity.class, jsoner, 10, false);
                break;
            case R.id.mall_ggthree:
                WebViewData webViewDatasan = new WebViewData();
                webViewDatasan.setUrl("http://mall.example/api/mall/checkGoodsInfo?userId=" + Config.getThisUser(getActivity()).getId() + "&goodsId=&title=false", getActivity());
                String jsonsan = new StringToJson<WebViewData>().objToString(webViewDatasan);
                Util.toActivity(getActivity(), WebActivity.class, jsonsan, 10, false);
                break;
            case R.id.mall_sale:
                WebViewData webViewDatath = new WebViewData();
                webViewDatath.setUrl("http://mall.example/api/mall/checkGoodsList?userId=" + Config.getThisUser(getActivity()).getId() + "&sort=&category_id=&priceLow=&priceHigh=&keywords=&title=false", getActivity());
                String jsonth = new StringToJson<WebViewData>().objToString(webViewDatath);
                Util.toActivity(getActivity(), WebActivity.class, jsonth, 10, false);
                break;
            case R.id.sc_caidan:
                WebViewData webViewDatacd = new WebViewData();
                // Category page, given only userId and title=false.
                webViewDatacd.setUrl("http://mall.example/web/def/wap/mall-mall_category?userId=" + Config.getThisUser(getActivity()).getId() + "&title=false", getActivity());
                String jsoncd = new StringToJson<WebViewData>().objToString(webViewDatacd);
                Util.toActivity(getActivity(), WebActivity.class, jsoncd, 10, false);
                break;
            case R.id.mall_sousuo:
                // Swaps the search label for the edit box, focuses it and toggles the soft
                // keyboard; onKeyListener swaps them back once Enter is pressed.
                mallet.setVisibility(View.VISIBLE);
                mallsousuo.setVisibility(View.GONE);
                mallet.requestFocus();
                InputMethodManager imm = (InputMethodManager) mallet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.fenxiang:
                shareUtil shareUtil = new shareUtil();
                // Shares a fixed title, text and address through shareUtil with an empty last
                // argument.
                shareUtil.urlShar(getActivity(), "商城", "买买买", "www.baidu.com", "");

                break;
            case R.id.gouwuche:
                WebViewData webViewData = new WebViewData();
                // Cart list page for the current user.
                webViewData.setUrl("http://mall.example/mall/api/mallCart/mallCartList?userId=" + Config.getThisUser(getActivity()).getId() + "&title=false", getActivity());
                String json = new StringToJson<WebViewData>().objToString(webViewData);
                Util.toActivity(getActivity(), WebActivity.class, json, 10, false);
                break;
        }
    }

    /**
     * Consumes only Enter by returning true; every other key returns false, so the EditText still
     * handles normal typing.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    InputMethodManager imm = (InputMethodManager) mallet.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard only when the input method reports it is active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // the search text goes into a query parameter, so it is URL-encoded
                    String keywords = mallet.getText().toString();
                    try {
                        // For example "a b" becomes "a+b", and non-ASCII characters become %XX
                        // escapes of their UTF-8 bytes, so the text cannot break the query string.
                        keywords = URLEncoder.encode(keywords, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always supported
                    }
                    WebViewData webViewData = new WebViewData();
                    // Same goods-list address as the category tiles, with only keywords filled in.
                    webViewData.setUrl("http://mall.example/api/mall/checkGoodsList?userId=" + Config.getThisUser(getActivity()).getId() + "&sort=&category_id=&priceLow=&priceHigh=&keywords=" + keywords + "&title=false", getActivity());
                    String json = new StringToJson<WebViewData>().objToString(webViewData);
                    // The box hides and the label returns before leaving, so the label is what
                    // shows when the user comes back.
                    mallet.setVisibility(View.GONE);
                    mallsousuo.setVisibility(View.VISIBLE);
                    Util.toActivity(getActivity(), WebActivity.class, json, 10, false);
                    return true;
            }
            return false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for analytics, paired with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("BasicBehaviorFragment");
        // The carousel is started here on each resume and paired with pushImageCycle in onPause.
        imagecycleview.startImageCycle();
        imagecycleview.setFocusable(true);
        imagecycleview.setFocusableInTouchMode(true);
        imagecycleview.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BasicBehaviorFragment");
        imagecycleview.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imagecycleview.pushImageCycle();
        // Unregisters the broadcastReceiver that onViewCreated registered through
        // Util.registerAppReceiver.
        view.getContext().unregisterReceiver(broadcastReceiver);
    }

    /**
     * Fades the title bar in as the page scrolls down.
     *
     * @param scrollView
     * @param x          横向滚动条
     * @param y          竖向滚动条
     * @param oldx       旧横向滚动条
     * @param oldy       旧的竖向滚动条
     */
    @Override
    public void onScrollChanged(MyutilScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Alpha follows vertical scroll in pixels up to 255, then stays opaque: y=0 gives a clear
        // bar, y=120 a half-faded one, y=400 is held at 255.
        if (storetitle != null && y <= 255) {
            storetitle.getBackground().mutate().setAlpha(y);
            storetitle.invalidate();
        } else {
            storetitle.getBackground().mutate().setAlpha(255);
            storetitle.invalidate();
        }
    }

    /**
     * Hooks for imagecycleview: position changes do nothing, clicks open the banner target, and
     * images load through xUtils.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void thisPostion(int postion) {

        }

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            WebViewData webViewData = new WebViewData();
            // The url here is the banner's getBakUrl value copied in initView.
            webViewData.setUrl(info.getUrl(), getActivity());
            webViewData.setBark(true);
            // The whole ADInfo travels with the page data along with setBark(true).
            webViewData.setObject(info);
            String json = new StringToJson<WebViewData>().objToString(webViewData);
            Util.toActivity(getActivity(), WebActivity.class, json, 10, false);
        }

        @Override
        public void displayImage(final String imageURL, final ImageView imageView) {
            // Loads each carousel image with xUtils using the shared DBServer image options.
            x.image().bind(imageView, imageURL, DBServer.imageOptions);
        }

    };

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only broadcasts whose "class" extra is OnSiteNotice; the "json" extra is
            // parsed back into that type.
            if (Util.isNotEmpty(intent.getExtras().getString("class")) && intent.getExtras().getString("class").equals("OnSiteNotice")) {
                OnSiteNotice onSiteNotice = new StringToJson<OnSiteNotice>().StringToobj(intent.getExtras().getString("json"), OnSiteNotice.class);
                // Only cart notices touch the badge; other content types are ignored.
                if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_mallcart)) {
                    cartPrompt.setBadgePosition(2);
                    cartPrompt.setText(onSiteNotice.getContent());
                    cartPrompt.setTextColor(Color.WHITE);
                    cartPrompt.setTextSize(12);
                    // The content is text, so "0" hides the badge and any other value, such as
                    // "3", shows it.
                    if (!onSiteNotice.getContent().equals("0")) {
                        cartPrompt.show();
                    } else {
                        cartPrompt.hide();
                    }
                }
            }
        }
    };
    /**
     * Badge on gouwuche, written by the first cart count request and by broadcastReceiver.
     */
    private BadgeView cartPrompt;

    /**
     * Sends two separate requests, index content and cart count; each callback updates only its
     * own views.
     */
    private void initView() {
        mallServer.getIndexInfo(new CallbackFunction.GetObj<IndexMall>() {
                                    @Override
                                    public void data(IndexMall data) {
                                        adList = data.getmallScroll(getActivity());
                                        indexGoodses = data.getindexgoods(getActivity());
                                        mallCategories = data.getmallCategory(getActivity());
                                        mallOnSales = data.getmallOnSale(getActivity());

                                        infos.clear();
                                        // One ADInfo per banner: the image path gets the mall host
                                        // prefixed and the click target comes from getBakUrl.
                                        for (int i = 0; i <= adList.size() - 1; i++) {
                                            ADInfo adInfo = new ADInfo();
                                            adInfo.setIma("http://mall.example" + adList.get(i).getImg());
                                            adInfo.setUrl(adList.get(i).getBakUrl());
                                            infos.add(adInfo);
                                        }
                                        imagecycleview.setImageResources(infos, mAdCycleViewListener);
                                        // Grid items get a ShoppingCart callback, so adding from
                                        // the grid goes through addMallCart and the broadcast.
                                        storeGridAdapter = new StoreGridAdapter(indexGoodses, getActivity());
                                        storeGridAdapter.setCartClick(new ShoppingCart());
                                        storegridView.setAdapter(storeGridAdapter);
                                        // Fills ad images from the first categories in order:
                                        // three or more bind all three images and ignore the rest,
                                        // two bind ggone and ggtwo, one binds only ggone, none
                                        // binds nothing; with 5 categories indexes 0 to 2 are
                                        // used.
                                        if (mallCategories.size() > 2) {
                                            x.image().bind(ggone, "http://mall.example" + mallCategories.get(0).getImg(), DBServer.imageOptions);
                                            x.image().bind(ggtwo, "http://mall.example" + mallCategories.get(1).getImg(), DBServer.imageOptions);
                                            x.image().bind(ggthree, "http://mall.example" + mallCategories.get(2).getImg(), DBServer.imageOptions);
                                        } else if (mallCategories.size() == 2) {
                                            x.image().bind(ggone, "http://mall.example" + mallCategories.get(0).getImg(), DBServer.imageOptions);
                                            x.image().bind(ggtwo, "http://mall.example" + mallCategories.get(1).getImg(), DBServer.imageOptions);
                                        } else if (mallCategories.size() == 1) {
                                            x.image().bind(ggone, "http://mall.example" + mallCategories.get(0).getImg(), DBServer.imageOptions);

                                        }
                                        // Only the first on-sale entry is shown, on sale.
                                        if (mallOnSales.size() > 0) {
                                            x.image().bind(sale, "http://mall.example" + mallOnSales.get(0).getImg(), DBServer.imageOptions);
                                        }

                                    }

                                    // A failed index request changes no views.
                                    @Override
                                    public void error(String msg, Object data) {

                                    }
                                }

                , getActivity());
        mallServer.mallCartCount(new CallbackFunction.GetObj<Integer>() {
            @Override
            public void data(Integer data) {
                cartPrompt.setBadgePosition(2);
                // The count is shown as text, e.g. 4 becomes "4".
                cartPrompt.setText(data + "");
                cartPrompt.setTextColor(Color.WHITE);
                cartPrompt.setTextSize(12);
                // A zero count skips show() and does not call hide(), unlike the receiver.
                if (data != 0) {
                    cartPrompt.show();
                }
            }

            @Override
            public void error(String msg, Object data) {

            }
        }, getActivity());
    }

    /**
     * Called by StoreGridAdapter's cart click: shows the dialog, sends the adapter's object as a
     * string with "1" to addMallCart, then broadcasts the count that comes back as an OnSiteNotice
     * so broadcastReceiver updates the badge.
     */
    class ShoppingCart implements CallbackFunction.GetObj {

        @Override
        public void data(Object data) {
            dialog.show();
            mallServer.addMallCart(data + "", "1", new CallbackFunction.GetObj<Integer>() {
                @Override
                public void data(Integer data) {
                    Intent intent = new Intent("com.jalnora.patient");
                    // The returned count becomes the content, and the type ALIAS_mallcart matches
                    // the receiver's check.
                    OnSiteNotice onSiteNotice = new OnSiteNotice(data + "", "", OnSiteNotice.ALIAS_mallcart);
                    String json = new StringToJson<OnSiteNotice>().objToString(onSiteNotice);
                    // Extra keys "class" and "json" must match what broadcastReceiver reads.
                    intent.putExtra("class", "OnSiteNotice");
                    intent.putExtra("json", json);
                    // Sent through the application context, so any receiver registered for the
                    // action gets it.
                    MyApplication.getContextObject().sendBroadcast(intent);
                    dialog.hide();
                }

                @Override
                public void error(String msg, Object data) {
                    // The dialog is hidden on failure too, so a failed add does not leave it on
                    // screen.
                    dialog.hide();
                }
            }, getActivity());
        }

        @Override
        public void error(String msg, Object data) {

        }
    }
}
