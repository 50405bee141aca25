/*
 * Static helper taking RequestParams; its empty body leaves them unchanged.
 */
package dorbetia.live.servers;

import org.xutils.http.RequestParams;

public class RequestParamsUtil {

    public static void setToken(RequestParams requestParams){
    }
}
