/*
 * Binds doctor-list models into item_doctor rows with the hospital line hidden. It maps the title
 * code to text and shows either a price or the free-clinic label in the one doc_money view. The
 * free-clinic branch recolours that view, so the adapter remembers the layout's original text
 * colours from the first bound row and restores them on paid or free rows. It also records the
 * height of the last bound row, which getheight returns to callers.
 */
package com.jalnora.patient.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.DoctorListModel;
import com.jalnora.patient.util.ArithmeticUtil;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;

import java.util.List;

import org.xutils.x;

public class DoctorlistAdapter extends BaseQuickAdapter<DoctorListModel> {

    /**
     * Overwritten on each convert with the height of the row being bound. A row that has not been
     * laid out yet reports 0, so the value means something only after layout.
     */
    int height;
    private ColorStateList moneyDefaultColors;
    public DoctorlistAdapter(List<DoctorListModel> data) {
        super(R.layout.item_doctor, data);
    }

    public int getheight(){
        return height;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorListModel item) {
        height=helper.convertView.getHeight();
        helper.setText(R.id.doc_name, item.getName());

        TextView zhiwu = helper.convertView.findViewById(R.id.doc_zhiwu);
        TextView doc_hospital = helper.convertView.findViewById(R.id.doc_hospital);
        doc_hospital.setVisibility(View.GONE);
        final TextView doc_money = helper.convertView.findViewById(R.id.doc_money);
        // Captured once, from the first row bound and before any branch changes it. Later binds
        // reuse this ColorStateList, so a recycled row that showed the free-clinic colour gets the
        // layout default back.
        if (moneyDefaultColors == null) {
            moneyDefaultColors = doc_money.getTextColors();
        }
        String zhiwus = item.getDoctorTitle();
        // Codes "0" to "9" map to title texts. Any other code leaves the text unchanged, and a
        // null code throws NullPointerException in the String switch.
        switch (zhiwus) {
            case "0":
                zhiwu.setText("住院医师");
                break;
            case "1":
                zhiwu.setText("主治医师");
                break;
            case "2":
                zhiwu.setText("副主任医师");
                break;
            case "3":
                zhiwu.setText("主任医师");
                break;
            case "4":
                zhiwu.setText("营养师");
                break;
            case "5":
                zhiwu.setText("未知");
                break;
            case "6":
                zhiwu.setText("护师");
                break;
            case "7":
                zhiwu.setText("主管护师");
                break;
            case "8":
                zhiwu.setText("副主任护师");
                break;
            case "9":
                zhiwu.setText("主任护师");
                break;
        }

        TextView shanchang = helper.getConvertView().findViewById(R.id.doc_shanchang);
        if (Util.isNotEmpty(item.getField())) {
            shanchang.setText("擅长：" + item.getField());
            shanchang.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the line's space, so all rows share the same height whether or not a
            // specialty exists.
            shanchang.setVisibility(View.INVISIBLE);
        }

        // For isClinic "0", a price of "0" shows free consultation, and any other price is divided
        // by 100 with scale 2, so "2000" gives 20. Every other isClinic value writes the
        // free-clinic text and its colour together.
        if (item.getIsClinic().equals("0")) {
            doc_money.setTextColor(moneyDefaultColors);
            if (item.getPicwordPrice().equals("0")) {
                doc_money.setText("免费咨询");
            } else {
                doc_money.setText(ArithmeticUtil.div(item.getPicwordPrice(), "100", 2).toString() + "元/次");
            }
        } else {
            doc_money.setText("义诊");
            doc_money.setTextColor(helper.getConvertView().getResources().getColor(R.color.zhengchang));
        }

        ImageView img = helper.getConvertView().findViewById(R.id.doc_image);
        x.image().bind(img, "http://app.example" + item.getHeadPortrait(), DBServer.imageHeadOptions);
    }
}
