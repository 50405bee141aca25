/*
 * Applies a server notice to the local user: a balance notice overwrites the stored balance, then
 * passes the user to Config.setThisUser.
 */
package dorbetia.live.rtcutil;

import android.content.Context;

import dorbetia.live.model.OnSiteNotice;

// 后台消息添加逻辑
public class OnSiteNoticeUtil {

	public static void up(OnSiteNotice onSiteNotice,Context context){

		if (onSiteNotice.getContentType().equals(OnSiteNotice.ALIAS_balance)){
			// The content must be an integer string, or Integer.parseInt throws
			// NumberFormatException.
			Config.getThisUser(context).setBalance(Integer.parseInt(onSiteNotice.getContent()));
			Config.setThisUser(Config.getThisUser(context),context);
		}

	}

}
