/*
 * Tells whether the given id equals the user_id in the saved contact JSON. Unparsable JSON or a
 * missing user_id is caught and yields false.
 */
package com.renbelor.util;

import android.content.Context;
import android.text.TextUtils;

import com.renbelor.util.save.SaveUserInfoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Myself {

    public static boolean myself(final Context context, final String userid) {
        String contactInfor = SaveUserInfoUtil.getContactInfor(context);
        boolean flag = false;
        JSONObject json;
        try {
            json = new JSONObject(contactInfor);
            String myid = json.getString("user_id");
            if (TextUtils.equals(userid, myid)) {
                flag = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

}
