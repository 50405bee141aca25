/*
 * Keeps the current user, patient and user settings in static fields, each backed by a JSON string
 * in SharedPreferences through DateShared and StringToJson. The getters fill an empty field lazily
 * from the stored string, so values survive process restarts. The user and the patient share one
 * preferences file under the keys "user" and "patient". Each setter rewrites the other key with
 * its stored value, and setParams adds the login fields. Two string helpers turn relative server
 * paths into absolute URLs on the portal host.
 */
package dorbetia.live.rtcutil;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.jalnora.patient.util.StringToJson;

public class Config {
    public static String thisUserSharedName = "thisUserSharedName";
    /**
     * Holds the same string as thisUserSharedName, so both names refer to the same preferences
     * file.
     */
    public static String jiXuetangTime = "thisUserSharedName";
    private static User thisUser;
    private static Patient thisPatient;
    public static UserSetUpThe thisUserSetUpThe;
    public  static String thisUserSetUpTheName="thisUserSetUpTheName";

    public static void setThisUserSetUpThe(UserSetUpThe thisUserSetUpThe,Context context) {
        Config.thisUserSetUpThe = thisUserSetUpThe;
        String userStr = new StringToJson<UserSetUpThe>().objToString(thisUserSetUpThe);
        Map<String, Object> params = new HashMap<>();
        params.put("info", userStr);
        DateShared.put(thisUserSetUpTheName, params, context);
    }

    public static UserSetUpThe getThisUserSetUpThe(Context context) {
        try {
            // On first use with nothing stored, a default UserSetUpThe is saved and read back, so
            // the cache and the stored copy match; any exception yields a fresh default that is
            // not saved.
            if (Util.isEmpty(thisUserSetUpThe)) {
                String userStr = DateShared.getValueString(thisUserSetUpTheName, "info", context);
                if (userStr.equals("")) {
                    setThisUserSetUpThe(new UserSetUpThe(), context);
                    userStr = DateShared.getValueString(thisUserSetUpTheName, "info", context);
                }
                thisUserSetUpThe = new StringToJson<UserSetUpThe>().StringToobj(userStr, UserSetUpThe.class);

            }
        }catch (Exception e){
            thisUserSetUpThe=new UserSetUpThe();
        }

        return thisUserSetUpThe;
    }

    public static void setThisUser(User user, Context context) {
        thisUser = user;
        // When Util.isNotEmpty rejects the user, only the cache is changed; the stored user stays,
        // and the next getThisUser reloads it.
        if (Util.isNotEmpty(user)) {
            String userStr = new StringToJson<User>().objToString(user);
            String patient = DateShared.getValueString(thisUserSharedName, "patient", context);
            Map<String, Object> params = new HashMap<>();
            params.put("user", userStr);
            params.put("patient", patient);
            setParams(params, context);
        }
    }

    public static void setThisPatient(Patient patient, Context context) {
       thisPatient = patient;
        if (Util.isNotEmpty(patient)) {
            String patientStr = new StringToJson<Patient>().objToString(patient);
            String user = DateShared.getValueString(thisUserSharedName, "user", context);
            Map<String, Object> params = new HashMap<>();
            params.put("user", user);
            params.put("patient", patientStr);
            setParams(params, context);
        }
    }

    public static User getThisUser(Context context) {
        if (Util.isEmpty(thisUser)) {
            String user = DateShared.getValueString(thisUserSharedName, "user", context);
            thisUser = new StringToJson<User>().StringToobj(user, User.class);
        }
        return thisUser;
    }

    public static String getHeadPortrait(String string) {
        if (string.indexOf("http") == -1) {
            return "http://portal.example" + string;
        }
      return   string;

    }

    public static Patient getThisPatient(Context context) {
            Patient result;
            // Unlike getThisUser, the parsed patient is not cached, so each call parses the stored
            // string again while the field is empty.
            if (Util.isEmpty(thisPatient)) {
                String patient = DateShared.getValueString(thisUserSharedName, "patient", context);
                result = new StringToJson<Patient>().StringToobj(patient, Patient.class);
            } else {
                result = thisPatient;
            }
        return result;
    }

    /**
     * Reads the user through getThisUser, so a user must be cached or stored before this runs;
     * "islogin" is always written as "1".
     */
    private static void setParams(Map<String, Object> params, Context c) {
        String password = DateShared.getValueString(thisUserSharedName, "password", c);
        params.put("userid", getThisUser(c).getId());
        params.put("islogin", "1");
        params.put("login", getThisUser(c).getPhone());
        params.put("password", password);
        DateShared.put(thisUserSharedName, params, c);
    }

    public static String htmlBody(String html, String title) {
        String s=html.replace("src=\"/upload",
                "src=\"http://portal.example/upload").replace("src=\"//upload",
                "src=\"http://portal.example/upload");
        StringBuffer ht = new StringBuffer();
        ht.append("<html lang=\"en\"><head><meta charset=\"UTF-8\" />");
        ht.append("<title>"+title+"</title>");
        ht.append("<style>img{width:100%}</style>");
        ht.append("<meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, width=device-width, height=device-height\" />");
        ht.append("</head><body>");
        ht.append(s);
        ht.append("</body></html>");

        return ht.toString();
    }
}
