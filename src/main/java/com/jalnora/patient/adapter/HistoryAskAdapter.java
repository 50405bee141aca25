/*
 * Binds each Communication into a historyask_item row, showing its creation time, message text and
 * a status label with a coloured dot chosen from its audit code.
 */
package com.jalnora.patient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.docmessage.Communication;

import java.util.List;

public class HistoryAskAdapter extends BaseQuickAdapter<Communication> {

    public HistoryAskAdapter(List<Communication> data) {
        super(R.layout.historyask_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Communication item) {
        ImageView haskitem_overima = (ImageView) helper.convertView.findViewById(R.id.haskitem_overima);

        // The default label and green dot are set on every bind, so a recycled row never keeps the
        // previous item's status. Codes "1" to "4" override both; any other code keeps the
        // default. getAudit must not return null, since a switch on a null String throws
        // NullPointerException.
        String showStr = "沟通中";
        haskitem_overima.setImageResource(R.mipmap.greendian);
        switch (item.getAudit()){
            case "1":
                showStr = "医生申请评论";
                haskitem_overima.setImageResource(R.mipmap.yellowdian);
                break;
            case "2":
                showStr = "患者拒绝评论";
                haskitem_overima.setImageResource(R.mipmap.yellowdian);
                break;
            case "3":
                showStr = "患者申诉";
                haskitem_overima.setImageResource(R.mipmap.reddian);
                break;
            case "4":
                showStr = "已完成";
                haskitem_overima.setImageResource(R.mipmap.huidian);
                break;
            default:break;
        }
        helper.setText(R.id.haskitem_name, item.getCreateTime())
                .setText(R.id.haskitem_content,item.getMsgContent())
                .setText(R.id.haskitem_overtv,showStr);
    }
}
