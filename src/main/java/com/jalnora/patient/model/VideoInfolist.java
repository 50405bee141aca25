/*
 * Keeps three strings read from a JSON object and parses two of them when asked: getDayValue turns
 * relativeVideoList into VideoModel items through StringToJson, and getvideoInfoModel turns
 * videoInfo into a VideoInfoModel. Each call parses again, and nothing is cached.
 */
package com.jalnora.patient.model;

import android.content.Context;

import com.jalnora.patient.util.StringToJson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Module:  视频播放实体类
 */

public class VideoInfolist {
    private String relativeVideoList;
    private String videoInfo;
    private String serverHTTP;

    public VideoInfolist(JSONObject object) {
        // Keys are read in this order, so the first missing key throws, is caught, and leaves that
        // field and any later ones null.
        try {
            this.relativeVideoList = object.getString("relativeVideoList");
            this.videoInfo = object.getString("videoInfo");
            this.serverHTTP = object.getString("serverHTTP");
        }catch (Exception e){

        }
    }

    public List<VideoModel> getDayValue(Context context){
        List<VideoModel> dayValue = null;
        try {
            // Any parse failure is caught here, and the check below turns a null result into an
            // empty list.
            JSONArray array=new JSONArray(relativeVideoList);
             dayValue = new StringToJson<VideoModel>().JsonStringToList(array, VideoModel.class, context);
        }catch (Exception e){

        }
        if(dayValue==null){
            dayValue= new ArrayList<>();
        }
        return dayValue;
    }
    /**
     * Unlike getDayValue, this returns null when videoInfo does not parse, so callers must check
     * the result.
     */
    public VideoInfoModel getvideoInfoModel(){
        VideoInfoModel videoInfoModel= null;
        try {
            JSONObject object=new JSONObject(videoInfo);
            videoInfoModel = new VideoInfoModel(object);
        }catch (Exception e){

        }
        return videoInfoModel;
    }

    public String getServerHTTP() {
        return serverHTTP;
    }

    public void setServerHTTP(String serverHTTP) {
        this.serverHTTP = serverHTTP;
    }

    public String getRelativeVideoList() {
        return relativeVideoList;
    }

    public void setRelativeVideoList(String relativeVideoList) {
        this.relativeVideoList = relativeVideoList;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }
}
