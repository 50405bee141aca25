/*
 * Reads XuetangJiluData records for the caller, either from the local xUtils database or from
 * JiXunTangServer. list returns the local rows at once. getDate and listSever report through
 * callbacks. getDate falls back to the server when nothing is stored locally. listSever decides
 * between the local and the server source by comparing today's date with endDate.
 */
package com.jalnora.patient.dao;

import android.content.Context;

import com.jalnora.patient.model.XuetangJiluData;
import com.jalnora.patient.server.JiXunTangServer;
import com.jalnora.patient.util.DBServer;
import com.jalnora.patient.util.Util;
import com.solberio.util.QiXuanTimeUtile;

import java.util.ArrayList;
import java.util.List;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.Config;

import org.xutils.ex.DbException;

public class JiXunTangDao {

    /**
     * @param userId    : userId 或  uuid
     * @param startDate : 开始日期
     * @param endDate   : 结束日期
     */
    public List<XuetangJiluData> list(String userId, String startDate, String endDate) {

        // Always returns a list, never null: a DbException or a null query result gives an empty
        // one.
        List<XuetangJiluData> list = null;
        try {
            // The bounds read measureDate <= startDate and >= endDate, so startDate must be the
            // later end and endDate the earlier one, or no rows match.
            list = DBServer.getDb().selector(XuetangJiluData.class)
                    .where("measureDate", "<=", startDate)
                    .and("measureDate", ">=", endDate)
                    .and("userid", "=", userId)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * The query filters by the current user's id from Config, not by the userId argument.
     */
    public void getDate(String userId, String time, final CallbackFunction.GetObj<XuetangJiluData> fun, final Context context) {
        List<XuetangJiluData> list = null;
        try {
            list = DBServer.getDb().selector(XuetangJiluData.class)
                    .where("measureDate", "=", time)
                    .and("userId", "=", Config.getThisUser(context).getId())
                    .findAll();

            if (list == null) {
                list = new ArrayList<>();
            }
            if (list.size() != 0) {
                // Only the first stored row for that date is delivered.
                fun.data(list.get(0));
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached when the query found nothing or threw before list was assigned; the server is
        // then asked for the single day, with time as both start and end.
        if (list == null || list.size() == 0) {
            new JiXunTangServer().gettimeduanxuetang(0, time, time, new CallbackFunction.Get<XuetangJiluData>() {
                @Override
                public void data(List<XuetangJiluData> arraylist) {
                    if (arraylist.size() != 0) {
                        fun.data(arraylist.get(0));
                    } else {
                        //没有数据，提供一个空数据
                        fun.data(new XuetangJiluData());
                    }
                }

                @Override
                public void error(String msg, Object obj) {

                }
            }, context);
        }

    }

    /**
     * @param userId    : userId 或  uuid
     * @param startDate : 开始日期
     * @param endDate   : 结束日期
     */
    public void listSever(String userId, String startDate, String endDate, final CallbackFunction.Get<XuetangJiluData> fun, final Context context) {
        try {
            // Today's date, formatted with the Util.yyyyMMdd pattern, is compared against endDate.
            String time = Util.getTime(Util.yyyyMMdd);
            // The local database is used only when timeIsPresupposed returns -10080 or less; any
            // larger result fetches the range from the server.
            if (QiXuanTimeUtile.timeIsPresupposed(time, endDate) <= -10080) {
                List<XuetangJiluData> list = DBServer.getDb().selector(XuetangJiluData.class)
                        .where("measureDate", "<=", startDate)
                        .and("measureDate", ">=", endDate)
                        .and("userid", "=", userId)
                        .findAll();
                // A null query result becomes an empty list, so fun.data never receives null from
                // the local path.
                if (list == null) {
                    list = new ArrayList<>();
                }
                fun.data(list);
            } else {
                //直接去取数据
                new JiXunTangServer().gettimeduanxuetang(0, startDate, endDate, new CallbackFunction.Get<XuetangJiluData>() {
                    @Override
                    public void data(List<XuetangJiluData> arraylist) {
                        fun.data(arraylist);
                    }

                    @Override
                    public void error(String msg, Object obj) {

                    }
                }, context);

            }
        } catch (DbException e) {
            // A database failure is only printed, and fun gets no callback.
            e.printStackTrace();
        }
    }

}
