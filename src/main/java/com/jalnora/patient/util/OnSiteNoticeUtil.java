/*
 * Applies a balance-type on-site notice: parses the content as an integer, sets it as the cached
 * user's balance and saves that user back through Config.
 */
package com.jalnora.patient.util;

import android.content.Context;

import dorbetia.live.model.OnSiteNotice;
import dorbetia.live.rtcutil.Config;

public class OnSiteNoticeUtil {
    public static void up(OnSiteNotice onSiteNotice, Context context){
        if(onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_balance)){
            Config.getThisUser(context).setBalance(Integer.parseInt(onSiteNotice.getContent()));
            Config.setThisUser(Config.getThisUser(context),context);
        }
    }

}
