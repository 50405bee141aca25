/*
 * Keeps the current user's medication schedules in the local database. getdb reads that user's
 * DrugTimes ordered by drugTime. addYongYao stores one schedule from a server JSON object. It
 * first deletes the drug rows stored under that schedule's id, then replaces the DrugTime row and
 * writes one DrugUser row for each DrugInfo in the list.
 */
package com.jalnora.patient.dao;

import android.content.Context;

import com.jalnora.patient.model.DrugInfo;
import com.jalnora.patient.model.DrugTime;
import com.jalnora.patient.model.DrugTimes;
import com.jalnora.patient.model.DrugUser;
import com.jalnora.patient.util.DBServer;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.Config;

import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;

public class YongYaoDao {
    /**
     * 获取用药剂
     */
    public static List<DrugTimes> getdb(Context context) {
        // Always returns a list: a null result or any exception, including one raised while
        // getting the current user, gives an empty one.
        List<DrugTimes> list = null;
        try {
            list = DBServer.getDb()
                    .selector(DrugTimes.class)
                    .where("userId", "=", Config.getThisUser(context).getId())
                    .orderBy("drugTime")
                    .findAll();

            if (list == null) {
                list = new ArrayList<>();
            }
        } catch (Exception ex) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 服用
     */
    public static DrugTime addYongYao(JSONObject data, List<DrugInfo> list, Context context) {
        DrugTime drugTime = null;

        // Drug rows for this schedule id are removed before re-inserting, so saving the same
        // schedule again does not duplicate its drugs; any failure here, such as a missing "id",
        // is ignored.
        try {
            //删除
            DBServer.getDb().delete(DrugUser.class, WhereBuilder.b("drugTimeId", "=", data.getString("id")));
        } catch (Exception ex) {

        }

        try {

            drugTime = new DrugTime(data, context);
            drugTime.setId(data.getString("id"));

            drugTime.setDrugCycle(data.getString("drugCycle"));
            // Count is the number of drugs as text, e.g. three DrugInfo entries give "3".
            drugTime.setCount(list.size() + "");
            drugTime.setUserId(Config.getThisUser(context).getId());//设置用户：
            drugTime.setDrugTime(data.getString("drugTime"));
            drugTime.setStartDate(data.getString("startDate"));
            drugTime.setNote(data.getString("note"));
            // Reminder is stored as the JSON integer in text form, e.g. 1 becomes "1".
            drugTime.setReminder(data.getInt("reminder") + "");
            drugTime.setConfirm(data.getString("confirm"));

            // replace inserts the row or overwrites the one with the same primary key.
            DBServer.getDb().replace(drugTime);

            for (int i = 0; i < list.size(); i++) {
                DrugInfo dif = list.get(i);
                DrugUser di = new DrugUser();
                di.setDrug_id(dif.getId());
                di.setDrugname(dif.getDrugname());
                di.setDosage(dif.getDosage());
                // Each drug row is linked to the schedule by the JSON id, the same key the delete
                // above matched on.
                di.setDrugTime_id(data.getString("id"));
                di.setDrugUserId(Config.getThisUser(context).getId());
                di.setUnit(dif.getUnit());
                di.setMaxDosage(dif.getMaxDosage());
                di.setMinDosage(dif.getMinDosage());
                di.setStep(dif.getStep());

                // saveBindingId inserts the row and writes the generated id back into di.
                DBServer.getDb().saveBindingId(di);
            }
        } catch (Exception ex) {
            // Any exception returns null, but rows already written before the failure remain in
            // the database.
            drugTime = null;
        }

        return drugTime;
    }
}
