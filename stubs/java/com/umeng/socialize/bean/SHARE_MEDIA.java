// Stands in for Umeng share's SHARE_MEDIA: the social platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ
}
