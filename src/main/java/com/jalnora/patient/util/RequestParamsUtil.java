/*
 * Offers a static setToken hook that leaves the given xUtils RequestParams unchanged.
 */
package com.jalnora.patient.util;

import org.xutils.http.RequestParams;

public class RequestParamsUtil {
    /**
     * 目前不向请求添加任何参数
     * @param pm
     */
    public static  void  setToken(RequestParams pm){
    }
}
