/*
 * Keeps the logged-in user, patient and user settings in static fields and mirrors them as JSON
 * strings in SharedPreferences groups through DateShared, so the getters can reload them when the
 * fields are empty. User and patient share one group: each setter reads the other's stored string
 * back and hands both to setParams, which adds login fields and writes the group. Two helpers turn
 * relative portal paths into absolute URLs, one for a single image path and one inside HTML bodies
 * that it wraps into a full page.
 */
package com.jalnora.patient.util;

import com.jalnora.patient.model.Patient;
import com.jalnora.patient.model.User;
import com.jalnora.patient.model.UserSetUpThe;

import java.util.HashMap;
import java.util.Map;

public class Config {
    //用户信息
    private static User thisUser;

    private static Patient thisPatient;
    public static String thisUserSharedName="thisUserSharedName";
    public static String jiXuetangTime="thisUserSharedName";
    public static String thisUserSetUpTheName="thisUserSetUpTheName";
    public static UserSetUpThe thisUserSetUpThe;
    /*存用户设置*/
    public static void setThisUserSetUpThe(UserSetUpThe userSetUpThe){

        // The in-memory copy is set before writing, so later getters return it without parsing the
        // stored JSON.
        thisUserSetUpThe=userSetUpThe;
        String info=new StringToJson<UserSetUpThe>().objToString(userSetUpThe);
        Map<String,Object>params=new HashMap<String, Object>();
        params.put("info",info);
        DateShared.put(thisUserSetUpTheName,params);

    }
    /*获得用户设置*/
    public static UserSetUpThe getThisUserSetUpThe(){
            try{

                // Only reloads when the cached settings are empty; a missing stored value reads as
                // an empty string, so a default UserSetUpThe is saved first and its JSON read
                // back.
                if(Util.isEmpty(thisUserSetUpThe)) {
                    String info = DateShared.getValueString(thisUserSetUpTheName, "info");
                    if(info.equals("")){
                        setThisUserSetUpThe(new UserSetUpThe());
                        info = DateShared.getValueString(thisUserSetUpTheName, "info");
                    }
                    UserSetUpThe userSetUpThe = new StringToJson<UserSetUpThe>().StringToobj(info, UserSetUpThe.class);
                    thisUserSetUpThe = userSetUpThe;
                    return userSetUpThe;
                }}catch (Exception e){
                thisUserSetUpThe = new UserSetUpThe();
            }

        return thisUserSetUpThe;

    }
    public static void setThisUser(User thisUser1) {
        // Assigned before setParams runs, because setParams calls getThisUser and must see this
        // new user rather than a stored one.
        thisUser = thisUser1;
        if(Util.isNotEmpty(thisUser1)){
            String str=new StringToJson<User>().objToString(thisUser1);
            // The patient string already stored is read back and rewritten unchanged, so saving
            // the user does not drop it.
            String patient= DateShared.getValueString(thisUserSharedName,"patient");
            Map<String,Object>params=new HashMap<String, Object>();
            params.put("user", str);
            params.put("patient", patient);
            setParams(params);
        }
    }

    public static void setThisPatient(Patient thisPatient1) {
        thisPatient=thisPatient1;
        if(Util.isNotEmpty(thisPatient1)){
            String patients=new StringToJson<Patient>().objToString(thisPatient1);
            String users= DateShared.getValueString(thisUserSharedName,"user");
            Map<String,Object>params=new HashMap<String, Object>();
            params.put("user",users);
            params.put("patient",patients);
            setParams(params);
        }
    }
    public static User getThisUser() {
        if(Util.isEmpty(thisUser)){
            String str= DateShared.getValueString(thisUserSharedName,"user");
            User users=new StringToJson<User>().StringToobj(str,User.class);
            thisUser=users;
            return users;
        }
        return thisUser;
    }
    public static String getHeadPortrait(String headPortrait) {
        // Any value containing "http" anywhere is kept as is; otherwise the portal host is
        // prefixed, so "/upload/a.jpg" becomes the host followed by "/upload/a.jpg".
        if(headPortrait.indexOf("http")==-1){
            headPortrait="http://portal.example"+headPortrait;
        }
        return headPortrait;
    }
    public static Patient getThisPatient() {

        if(Util.isEmpty(thisPatient)){
            String str= DateShared.getValueString(thisUserSharedName,"patient");
            Patient patient=new StringToJson<Patient>().StringToobj(str,Patient.class);
            return patient;
        }
        return thisPatient;
    }
    /**
     * Reads the current user for the id and phone, loading it from storage if needed. The stored
     * password is read back so rewriting the group keeps it.
     */
    private static  void setParams(Map<String,Object>params){
        String password= DateShared.getValueString(thisUserSharedName,"password");
        params.put("userid",getThisUser().getId());
        params.put("islogin","1");
        params.put("login",getThisUser().getPhone());
        params.put("password",password);
        DateShared.put(thisUserSharedName,params);
    }

    /*返回带有格式的html*/
    public static String htmlBody(String html,String title) {
        // Both single- and double-slash upload paths in src attributes become absolute portal URLs
        // before the body is wrapped.
        html=html.replace("src=\"/upload","src=\"http://portal.example/upload");
        html=html.replace("src=\"//upload","src=\"http://portal.example/upload");
        StringBuffer ht=new StringBuffer();
        ht.append("<html lang=\"en\"><head><meta charset=\"UTF-8\" />");
        ht.append("<title>"+title+"</title>");
        ht.append("<style>img{width:100%}</style>");
        ht.append("<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, width=device-width, height=device-height\" />");
        ht.append("</head><body>");
        ht.append(html);
        ht.append("</body></html>");
        return ht.toString();
    }
}
