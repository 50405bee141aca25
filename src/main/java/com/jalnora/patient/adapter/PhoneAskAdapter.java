package com.jalnora.patient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalnora.patient.R;
import com.jalnora.patient.model.docmessage.CallConsult;
import com.jalnora.patient.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneAskAdapter extends BaseQuickAdapter<CallConsult> {

    private boolean video=false;

    /**
     * Records, for each date, the row that first showed it so that only that row displays its date.
     * Other rows with the same date get a single space.
     */
    private Map map=new HashMap();

    public PhoneAskAdapter(List<CallConsult> data,boolean video) {
        super(R.layout.item_phone_ask, data);
        this.video=video;
    }

    @Override
    public void setNewData(List<CallConsult> data) {
        super.setNewData(data);
        // Cleared whenever the list is replaced, so each date's first row shows its date again.
        map=new HashMap();
    }

    @Override
    protected void convert(BaseViewHolder helper, CallConsult s) {
        // The appointment time must have at least 16 characters, or substring throws. Characters
        // 0-9 are the date, and 10-15 are the time with its leading separator, e.g. " HH:mm" from
        // "yyyy-MM-dd HH:mm".
        String data=s.getAppointmentTime().substring(0,10);
        Object first=map.get(data);
        if (first!=null && first!=s){
            data=" ";
        }else{
            map.put(data,s);
        }
        helper.setText(R.id.item_phone_ask_date,data)
                .setText(R.id.item_phone_ask_time,s.getAppointmentTime().substring(10,16))
                .setText(R.id.item_phone_ask_minutes,s.getAppointmentDuration()+"分钟");

        if(video){
            //视频咨询不显示分钟
            helper.setVisible(R.id.item_phone_ask_minutes,false);
        }
    }
}
