/*
 * Binds each shop order to a list row that shows its date, item count, paid amount and goods
 * thumbnails. The refund state picks which labels and action buttons appear, or the order status
 * does when no refund is involved. Row buttons open shop web pages in WebActivity from a
 * serialized WebViewData, start payment through WXPayEntryActivity, or call MyOrderServer. Server
 * callbacks change the bound OrdersModel in place and then call getnotifyItemChanged, so convert
 * runs again and redraws the row from the new values. The dialog and querenshouhuo fields are
 * shared by all rows and hold whatever the latest bind or click assigned.
 */
package com.jalnora.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.jalnora.patient.MyApplication;
import com.jalnora.patient.R;
import com.jalnora.patient.model.WebViewData;
import com.jalnora.patient.model.myorder.GoodsModel;
import com.jalnora.patient.model.myorder.OrdersModel;
import com.jalnora.patient.server.MyOrderServer;
import com.jalnora.patient.server.PayServer;
import com.jalnora.patient.server.ShangchengServer;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.StringToJson;
import com.jalnora.patient.util.Util;
import com.jalnora.patient.util.pay.WxPayServerValueBen;
import com.jalnora.patient.wxapi.WXPayEntryActivity;
import com.solberio.pluginlibray.progressDialog.CustomProgressDialog;

import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;
import dorbetia.live.ui.WebActivity;

import org.xutils.x;

public class MyOrderAdapter extends BaseQuickAdapter<OrdersModel> {
    /**
     * Confirmation dialog built on demand by the click handlers. Its button callbacks read this
     * field when a button is clicked, so they act on whichever dialog was assigned last.
     */
    MaterialDialog dialog;
    /**
     * Shared service used to mark an order delivered. The cancel-refund path creates its own
     * instance instead.
     */
    MyOrderServer myOrderServer = new MyOrderServer();
    /**
     * Reassigned on every bind, so it refers to the button of the row bound most recently. convert
     * uses it only for that row within the same call.
     */
    Button querenshouhuo;
    /**
     * Caller's context, used for the goods list, the current-user lookup, the web page URLs and
     * the server calls. The base adapter's mContext is used for starting activities and showing
     * toasts.
     */
    Context context;
    /**
     * Enter and exit animations shared by both confirmation dialogs: confirm receipt and cancel
     * refund.
     */
    private BaseAnimatorSet bas_in = new BounceTopEnter();
    private BaseAnimatorSet bas_out = new SlideBottomExit();
    /**
     * Every row inflates mydingdan_item, and data is the initial order list given to the base
     * adapter.
     */
    public MyOrderAdapter(List<OrdersModel> data, Context context) {
        super(R.layout.mydingdan_item, data);
        this.context = context;
    }

    /**
     * Redraws one row by adapter position. Callbacks call it after changing the order, so convert
     * binds the row again with the new status or refund.
     */
    private void getnotifyItemChanged(int adapterPosition) {
         notifyItemChanged(adapterPosition);
    }

    /**
     * Runs on every bind, including for recycled views, so each pass has to reset what the
     * previous order left behind. The goods views are cleared, and every status and refund branch
     * sets the visibility of all four state views. Click listeners are created again on each bind
     * and capture this row's item, helper and progress dialog.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final OrdersModel item) {

            // The price is divided by 100 with 2 passed as the decimal places, so a stored 2550
            // shows as ￥25.50. The count is the size of the order's goods list.
            helper.setText(R.id.dingdan_time, Util.datetime(item.getCreateTime()))
                    .setText(R.id.shangpingnumber,"共"+item.getgoodslist(context).size()+"件商品 实付款")
                    .setText(R.id.fukuan,"￥"+ArithmeticUtil.div(item.getPriceOrigin(),"100",2).toString());
           // One progress dialog per bind. This row's listeners capture it, so the show and
           // dismiss calls stay paired within the row.
           final CustomProgressDialog customProgressDialog = new CustomProgressDialog(mContext, "请稍后");
            // One button serves as pay, confirm-receipt and comment action depending on state,
            // chakanwuliu opens logistics, and shenqingtuikuan is the refund action whose label
            // and target change with the refund state.
            querenshouhuo = (Button) helper.convertView.findViewById(R.id.querenshouhuo);
          final LinearLayout linaddview = (LinearLayout) helper.convertView.findViewById(R.id.addview_dingdan);
            Button chakanwuliu = (Button) helper.convertView.findViewById(R.id.chakanwuliu);
            Button shenqingtuikuan = (Button) helper.convertView.findViewById(R.id.shenqingtuikuan);
          final   TextView orderstatus = (TextView) helper.convertView.findViewById(R.id.orderstatus);//订单上面状态
          final  TextView zhuangtaitext = (TextView) helper.convertView.findViewById(R.id.zhuangtaitext);//状态下面状态
        // Recycled rows still hold the thumbnails of the previous order. Without clearing them,
        // goods views would pile up across binds.
        linaddview.removeAllViews();
//    获取每个小图
            List<GoodsModel> listDrugUser = item.getgoodslist(context);
            for (int i = 0 ;i<listDrugUser.size();i++){
              // Inflated without a parent and added to the container below, one small view per
              // goods item.
              View  layout =  LinearLayout.inflate(MyApplication.getContextObject(), R.layout.mydingdanlittle_item, null);
                 final GoodsModel drugUser = listDrugUser.get(i);
                    TextView tvcontent = (TextView)layout. findViewById(R.id.littledingdan_content);
                    ImageView imageView = (ImageView) layout.findViewById(R.id.littledingdan_img);
                        // Goods images arrive as paths relative to the shop host, which is
                        // prefixed here before xUtils loads them into the view.
                        x.image().bind(imageView, "https://shop.example"+drugUser.getGoods_img(), DBServer.imageHeadOptions);//商品图片
                        tvcontent.setText(drugUser.getGoods_name());
                    linaddview.addView(layout);
                // The listener sits on the whole container and is set again for each goods item
                // with the same target. Tapping anywhere in the goods area therefore opens this
                // order's detail page.
                linaddview.setOnClickListener(new View.OnClickListener() {
                       @Override
                        public void onClick(View view) {
                           WebViewData webViewData = new WebViewData();
                           webViewData.setTitle("详情");
                           // User id and order id are read when the user taps, not when the row is
                           // bound.
                           webViewData.setUrl("https://shop.example/mall/api/order/orderInfo?userId=" + Config.getThisUser(context).getId()
                                   + "&orderId=" + item.getId()  + "&headerTitle=false", context);
                           // WebActivity receives the page description as a JSON string. Every web
                           // page opened from this adapter passes the same 10 and false arguments.
                           String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                           Util.toActivity(mContext, WebActivity.class, JsonData,  10, false);
                          }
                       });
            }
            String status =  item.getStatus();
            String refund = item.getRefund();
            // Any refund value other than noneed overrides the order status for display, because
            // the else branch never looks at status. For example, an order that is shipped with
            // refund initiated shows 申请退款-等待审核 and a cancel-refund button.
            if(item.getRefund().equals("noneed")){
           // unpaid   ：   登记了，还没有付款
            if(item.getStatus().equals("unpaid")){
                orderstatus.setText("未付款");//订单上面状态
              querenshouhuo.setText("付款");
              querenshouhuo.setVisibility(View.VISIBLE);
              querenshouhuo.setBackgroundResource(R.drawable.shape_button_xiaokuang_hong);
              querenshouhuo .setTextColor(helper.convertView.getResources().getColor(R.color.red));
              chakanwuliu.setVisibility(View.GONE);//查看物流
              shenqingtuikuan.setVisibility(View.GONE);//申请退款
              zhuangtaitext.setVisibility(View.GONE);//状态下面状态
            }
            // Paid but not yet shipped: logistics and refund are offered, and there is no primary
            // action.
            if(item.getStatus().equals("paid")){
                orderstatus.setText("已付款-等待发货");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.VISIBLE);
                shenqingtuikuan.setVisibility(View.VISIBLE);
                shenqingtuikuan.setText("申请退款");//申请退款
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
            }
            // Finished: every action is hidden, so the row only displays information.
            if(item.getStatus().equals("finished")){
                orderstatus.setText("交易完成");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.GONE);
                shenqingtuikuan.setVisibility(View.GONE);
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
            }
            // Goods leaving the warehouse: the same visible actions as a paid order.
            if(item.getStatus().equals("outstock")){
                orderstatus.setText("商品出库");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.VISIBLE);
                shenqingtuikuan.setVisibility(View.VISIBLE);
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
              }
            // Shipped: the primary button turns blue for confirming receipt, which the primary
            // button's listener handles through a confirmation dialog.
            if(item.getStatus().equals("shipped")){
                orderstatus.setText("已发货");
                querenshouhuo.setText("确认收货");
                querenshouhuo.setVisibility(View.VISIBLE);
                querenshouhuo.setBackgroundResource(R.drawable.shape_button_xiaokuang);
                querenshouhuo .setTextColor(helper.convertView.getResources().getColor(R.color.blue));
                chakanwuliu.setVisibility(View.VISIBLE);
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
                shenqingtuikuan.setVisibility(View.VISIBLE);
                shenqingtuikuan.setText("申请退款");//申请退款
            }
            // Delivered: the primary button becomes a red comment action, and refund is still
            // offered.
            if(item.getStatus().equals("delivered")){
                orderstatus.setText("已确认收货");
                querenshouhuo.setText("去评论");
                querenshouhuo.setVisibility(View.VISIBLE);
                querenshouhuo.setBackgroundResource(R.drawable.shape_button_xiaokuang_hong);
                querenshouhuo .setTextColor(helper.convertView.getResources().getColor(R.color.red));
                chakanwuliu.setVisibility(View.VISIBLE);
                shenqingtuikuan.setVisibility(View.VISIBLE);
                shenqingtuikuan.setText("申请退款");
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
              }
            // Commented: only the refund button remains.
            if(item.getStatus().equals("commented")){
                orderstatus.setText("已评论");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.GONE);
                shenqingtuikuan.setVisibility(View.VISIBLE);
                shenqingtuikuan.setText("申请退款");
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
              }
        }else{
            // Refund agreed: the refund button is relabelled to send the goods back and opens the
            // return-shipment page when tapped.
            if(item.getRefund().equals("agreed")){
                orderstatus.setText("允许退货-请回寄商品");
                querenshouhuo.setText("付款");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.GONE);
                shenqingtuikuan.setVisibility(View.VISIBLE);
                shenqingtuikuan.setText("回寄商品");
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
            }
            // Initiated is the only state that shows the lower status line. The refund button
            // turns into a cancel-refund action.
            if(item.getRefund().equals("initiated")){
                orderstatus.setText("申请退款-等待审核");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.GONE);
                shenqingtuikuan.setText("取消退款");
                shenqingtuikuan.setVisibility(View.VISIBLE);
                zhuangtaitext.setVisibility(View.VISIBLE);//状态下面状态
                zhuangtaitext.setText("等待审核");
            }
            // Refused: only the top status label is shown.
            if(item.getRefund().equals("refused")){
                orderstatus.setText("拒绝退款");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.GONE);
                shenqingtuikuan.setVisibility(View.GONE);
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
            }
            // Goods on their way back to the seller: only the logistics button stays visible.
            if(item.getRefund().equals("returned")){
                orderstatus.setText("商品回寄中-等待商家收货");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.VISIBLE);
                shenqingtuikuan.setText("等待审核");
                shenqingtuikuan.setVisibility(View.GONE);
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
               }
            // Refunding and refunded rows show just the status label, as refused rows do.
            if(item.getRefund().equals("refunding")){
                orderstatus.setText("退款中");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.GONE);
                shenqingtuikuan.setText("等待审核");
                shenqingtuikuan.setVisibility(View.GONE);
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
               }
            if(item.getRefund().equals("refunded")){
                orderstatus.setText("交易完成-已退款");
                querenshouhuo.setVisibility(View.GONE);
                chakanwuliu.setVisibility(View.GONE);
                shenqingtuikuan.setText("等待审核");
                shenqingtuikuan.setVisibility(View.GONE);
                zhuangtaitext.setVisibility(View.GONE);//状态下面状态
               }
        }




          // Binding makes this button visible for unpaid, shipped and delivered orders with no
          // refund, which are the three cases handled below. The progress dialog is shown first,
          // and each of the three cases dismisses it on its own path.
          querenshouhuo.setOnClickListener(new View.OnClickListener() {
              @Override
             public void onClick(View view) {
                  customProgressDialog.show();
                  //确认收货
                  if(item.getStatus().equals("shipped")){
                      // Dismissed at once because the user has to answer the confirmation first.
                      // It is shown again only after they confirm.
                      customProgressDialog.dismiss();
                      dialog = new MaterialDialog(helper.getConvertView().getContext());
                      dialog.content("确认已经收货？")
                              .btnText("取消", "确定")
                              .showAnim(bas_in)
                              .dismissAnim(bas_out)
                              .show();
                      dialog.setOnBtnClickL(new OnBtnClickL() {
                          @Override
                          public void onBtnClick() {
                              dialog.dismiss();
                              customProgressDialog.dismiss();
                          }
                      }, new OnBtnClickL() {
                          @Override
                          public void onBtnClick() {
                              dialog.dismiss();
                              customProgressDialog.show();
                              // On success the order switches to delivered locally, the row is
                              // redrawn with the comment button, and the comment page opens
                              // straight away. A false result only closes the progress dialog, and
                              // an error shows the server message.
                              myOrderServer.setStatusDelivered(item.getId(), new CallbackFunction.GetObj<Boolean>() {
                                  @Override
                                  public void data(Boolean isSuccess) {
                                      customProgressDialog.dismiss();
                                      if(isSuccess){
                                          // Set before the redraw, because convert reads the
                                          // status from this same object.
                                          item.setStatus("delivered");
                                          getnotifyItemChanged(helper.getAdapterPosition());
                                          WebViewData webViewData = new WebViewData();
                                          webViewData.setTitle("评价");
                                          // lineNumbers passes the row's current adapter position
                                          // to the comment page.
                                          webViewData.setUrl("https://shop.example/mall/api/order/orderComments?userId="+ Config.getThisUser(context).getId()
                                                  +"&orderId="+item.getId()+"&headerTitle=false&lineNumbers="+helper.getAdapterPosition(),context);
                                          String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                                          Util.toActivity(mContext, WebActivity.class,JsonData, 10,false);
                                      }
                                  }
                                  @Override
                                  public void error(String data, Object obj) {
                                      customProgressDialog.dismiss();
                                      Toast.makeText(mContext,data,Toast.LENGTH_SHORT).show();
                                  }
                              },context);
                          }
                      });
                  }
                 // unpaid   付款
                  if(item.getStatus().equals("unpaid")){
                      ShangchengServer shangchengServer = new ShangchengServer();
                      // payOrder returns payment parameters, which are serialized and passed to
                      // WXPayEntryActivity with PayServer.PAY_CODING_list. The progress dialog
                      // stays up until the server answers.
                      shangchengServer.payOrder(item.getId(), new CallbackFunction.GetObjs<WxPayServerValueBen>() {
                          @Override
                          public void data(WxPayServerValueBen data,Object url) {
                              String JsonData = new StringToJson<WxPayServerValueBen>().objToString(data);
                              Util.toActivity(mContext,  WXPayEntryActivity.class,JsonData, PayServer. PAY_CODING_list,false);
                              customProgressDialog.dismiss();
                          }
                          @Override
                          public void error(String data, Object obj) {
                              customProgressDialog.dismiss();
                              Toast.makeText(mContext,data,Toast.LENGTH_SHORT).show();
                          }
                      },context);
                  }
//  delivered     去评论
                  if(item.getStatus().equals("delivered")){
                      // Already delivered: opens the comment page directly, with the same URL the
                      // confirm-receipt path opens after success.
                      WebViewData webViewData = new WebViewData();
                      webViewData.setTitle("评价");
                      webViewData.setUrl("https://shop.example/mall/api/order/orderComments?userId="+ Config.getThisUser(context).getId()
                              +"&orderId="+item.getId()+"&headerTitle=false&lineNumbers="+helper.getAdapterPosition(),context);
                      String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                      Util.toActivity(mContext, WebActivity.class,JsonData, 10,false);
                      customProgressDialog.dismiss();
                     }
                }
            });
        // Opens this order's logistics page. Unlike the other buttons, it never checks the order
        // state.
        chakanwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewData webViewData = new WebViewData();
                webViewData.setTitle("查看物流");
                webViewData.setUrl("https://shop.example/mall/api/order/getSingleNumberQuery?userId="+ Config.getThisUser(context).getId()
                        +"&orderId="+item.getId()+"&headerTitle=false",context);
                String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                Util.toActivity(mContext, WebActivity.class,JsonData, 10,false);
            }
        });
        //申请退款
        shenqingtuikuan.setOnClickListener(new View.OnClickListener() {
            // What a tap does depends on the refund state and mirrors the labels set during
            // binding. With no refund it opens the refund application, when agreed it opens the
            // return-shipment page, and when initiated it asks to cancel the refund.
            @Override
            public void onClick(View view) {
                // These are the five statuses for which binding leaves this button visible, and
                // all of them open the same applyRefund page.
                if(item.getRefund().equals("noneed")){
                     // delivered     已确认收货
                    if(item.getStatus().equals("delivered")){
                        WebViewData webViewData = new WebViewData();
                        webViewData.setTitle("退款申请");
                        webViewData.setUrl("https://shop.example/mall/api/order/applyRefund?userId=" + Config.getThisUser(context).getId()
                                + "&orderId=" + item.getId()  + "&headerTitle=false&lineNumbers="+helper.getAdapterPosition(), context);
                        String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                        Util.toActivity(mContext, WebActivity.class, JsonData,  10, false);
                    }
//        commented     已评论
                    if(item.getStatus().equals("commented")){
                        WebViewData webViewData = new WebViewData();
                        webViewData.setTitle("退款申请");
                        webViewData.setUrl("https://shop.example/mall/api/order/applyRefund?userId=" + Config.getThisUser(context).getId()
                                + "&orderId=" + item.getId()  + "&headerTitle=false&lineNumbers="+helper.getAdapterPosition(), context);
                        String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                        Util.toActivity(mContext, WebActivity.class, JsonData,  10, false);
                    }
                    // paid  ：已付款-----------------------------------待发货
                    if(item.getStatus().equals("paid")){
                        WebViewData webViewData = new WebViewData();
                        webViewData.setTitle("退款申请");
                        webViewData.setUrl("https://shop.example/mall/api/order/applyRefund?userId=" + Config.getThisUser(context).getId()
                                + "&orderId=" + item.getId()  + "&headerTitle=false&lineNumbers="+helper.getAdapterPosition(), context);
                        String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                        Util.toActivity(mContext, WebActivity.class, JsonData,  10, false);
                    }
//    outstock         商品出库
                    if(item.getStatus().equals("outstock")){
                        WebViewData webViewData = new WebViewData();
                        webViewData.setTitle("退款申请");
                        webViewData.setUrl("https://shop.example/mall/api/order/applyRefund?userId=" + Config.getThisUser(context).getId()
                                + "&orderId=" + item.getId()  + "&headerTitle=false&lineNumbers="+helper.getAdapterPosition(), context);
                        String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                        Util.toActivity(mContext, WebActivity.class, JsonData,  10, false);
                    }
                       //    shipped      已经发货
                    if(item.getStatus().equals("shipped")){
                        WebViewData webViewData = new WebViewData();
                        webViewData.setTitle("退款申请");
                        webViewData.setUrl("https://shop.example/mall/api/order/applyRefund?userId=" + Config.getThisUser(context).getId()
                                + "&orderId=" + item.getId()  + "&headerTitle=false&lineNumbers="+helper.getAdapterPosition(), context);
                        String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                        Util.toActivity(mContext, WebActivity.class, JsonData,  10, false);
                    }
                    }else
//                    agreed      允许客户申请退货
                    if(item.getRefund().equals("agreed")){
                        // The refund was agreed, so this opens the page for entering the return
                        // shipment.
                        WebViewData webViewData = new WebViewData();
                        webViewData.setTitle("申请退货");
                        webViewData.setUrl("https://shop.example/mall/api/order/applyRefundExpress?userId="+ Config.getThisUser(context).getId()
                                +"&orderId="+item.getId()+"&headerTitle=false&lineNumbers="+helper.getAdapterPosition(),context);
                        String JsonData = new StringToJson<WebViewData>().objToString(webViewData);
                        Util.toActivity(mContext, WebActivity.class,JsonData, 10,false);
                    }else
//                                initiated    申请退款中！
                    if(item.getRefund().equals("initiated")){
                        // Cancelling a pending refund asks for confirmation first. The field is
                        // replaced, so the button callbacks act on this dialog.
                        dialog = new MaterialDialog(helper.getConvertView().getContext());
                        dialog.content("确认取消退款？")
                                .btnText("取消", "确定")
                                .showAnim(bas_in)
                                .dismissAnim(bas_out)
                                .show();
                        dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                customProgressDialog.dismiss();
                            }
                        }, new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // Both status and refund are copied from the order the server
                                // returns, so the row redraws from whatever state the server
                                // reports.
                                MyOrderServer myOrderServer = new MyOrderServer();
                                myOrderServer.setInitiated(item.getId(), new CallbackFunction.GetObj<OrdersModel>() {
                                    @Override
                                    public void data(OrdersModel data) {
                                        item.setStatus(data.getStatus());
                                        item.setRefund(data.getRefund());
                                        getnotifyItemChanged(  helper.getAdapterPosition());

                                    }
                                    @Override
                                    public void error(String data, Object obj) {
                                        Toast.makeText(mContext,data,Toast.LENGTH_SHORT).show();
                                    }
                                },context);
                                // Both dialogs close right after the request is sent, not when it
                                // completes. The result arrives later through the callbacks above.
                                dialog.dismiss();
                                customProgressDialog.dismiss();
                            }
                        });

                    }
                }
        });



    }

    public void change() {
    }
}
