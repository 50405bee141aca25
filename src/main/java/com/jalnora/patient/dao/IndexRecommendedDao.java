/*
 * Supplies recommended doctors to the caller through fun.data. For the first page (start 0) it
 * reads the local rows stamped with the stored home-page time, and only asks ShouyeServer when
 * there are none. Every other page always comes from the server. On a server error, or on an
 * exception during the local read, fun receives nothing.
 */
package com.jalnora.patient.dao;

import android.content.Context;

import com.jalnora.patient.model.RecommendedDoctor;
import com.jalnora.patient.server.ShouyeServer;
import com.jalnora.patient.util.DBServer;

import java.util.List;
import java.util.Map;

import dorbetia.live.rtcutil.CallbackFunction;
import dorbetia.live.rtcutil.DBAccessTime;

import org.xutils.DbManager;

public class IndexRecommendedDao {

    DbManager db;

    {
        // An instance initializer, so each new dao takes the shared database from DBServer when it
        // is constructed.
        db = DBServer.getDb();
    }


    /**
     * 获取推荐医生
     */
    public void getList(int start, final CallbackFunction.Get<RecommendedDoctor> fun, final Context context) {

        // Only the first page is served from the local cache.
        if (start == 0) {
            try {
                String time = DBAccessTime.getSHOUYETime(DBAccessTime.SHOUYETime, context);
                // Only rows whose APPUPtime equals the stored home-page time count, so rows saved
                // under an older stamp are ignored and the server is asked instead.
                java.util.List<RecommendedDoctor> list = db.selector(RecommendedDoctor.class).where("APPUPtime", "=", time).findAll();

                if (list == null || list.size() == 0) {
                    //读取服务器
                    new ShouyeServer().getShouyeDAta(new CallbackFunction.GetObj<Map<String, Object>>() {

                        @Override
                        public void data(final Map<String, Object> map) {
                            //返回推荐医生

                            List<RecommendedDoctor> recommendedDoctor = (List<RecommendedDoctor>) map.get("RecommendedDoctor");

                            fun.data(recommendedDoctor);
                        }

                        @Override
                        public void error(String msg, Object obj) {

                        }
                    }, context);
                } else {

                    fun.data(list);
                }
            } catch (Exception ex) {

            }
        } else {
            //读取服务器
            new ShouyeServer().getShouyeDAta(new CallbackFunction.GetObj<Map<String, Object>>() {

                @Override
                public void data(final Map<String, Object> map) {
                    //返回推荐医生

                    List<RecommendedDoctor> recommendedDoctor = (List<RecommendedDoctor>) map.get("RecommendedDoctor");

                    fun.data(recommendedDoctor);
                }

                @Override
                public void error(String msg, Object obj) {

                }
            }, context);
        }
    }

}
