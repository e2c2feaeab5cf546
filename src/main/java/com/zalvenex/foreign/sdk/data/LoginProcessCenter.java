/*
 * Coordinates the login result flow. addLoginTemporary keeps the raw response and saves the parsed
 * Users. loginSuccess then reparses that kept response, strips the password, reports code 20000 to
 * the registered login callback and starts heartbeat reporting. addAndLogin runs both in order,
 * and loginFail reports code 20001 with a message.
 */
package com.zalvenex.foreign.sdk.data;

import android.content.Context;

import com.blankj.utilcode.util.RegexUtils;
import com.zalvenex.foreign.sdk.common.oss.ReportOSS;
import com.zalvenex.foreign.sdk.tools.HistoryUserUtils;
import com.zalvenex.foreign.sdk.tools.RecentAccount;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class LoginProcessCenter {
    private static LoginProcessCenter instance;
    private String loginedData = "";

    private LoginProcessCenter(){

    }

    public static LoginProcessCenter getInstance(){
        if(instance == null){
            instance = new LoginProcessCenter();
        }
        return instance;
    }

    public void addAndLogin(String data,Context ctx){
        addLoginTemporary(data,ctx);
        // Must follow addLoginTemporary: while loginedData is still empty the parse fails, the
        // exception is caught and no callback fires.
        loginSuccess();
    }
    public void addLoginTemporary(String data,Context ctx){
        this.loginedData = data;
        saveUser(new Users(data),ctx);
    }
    public void loginSuccess(){
        try {
            JSONObject obj = new JSONObject(loginedData);
            obj = new CallDataProcess().processSecretInformation(obj);
            GlobalData.getInstance().getLoginCallback().onCompelete(20000,obj);
            // Runs after saveUser has stored the user, so ReportOSS.start picks up its uid. If no
            // login callback is registered, the call above throws and this is skipped.
            ReportOSS.getInstance().start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void loginFail(String data){
        try {
            JSONObject obj = new JSONObject();
            obj.put("msg",data);
            GlobalData.getInstance().getLoginCallback().onCompelete(20001,obj);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void saveUser(Users users,Context context) {
        UsersData localData = UsersData.getInstance();
        // Set outside the try, so the user is stored even if caching the login details below
        // fails.
        localData.setUsers(users);

        try {
            SimpleCacheTool.saveLastLogin(users.getImage_url(), users.getNickName(),
                    users.getServerTime(), users.getAuthToken());
            RecentAccount.getInstance().add(users.getUserName());
            // Only email user names are added to history, and only when GlobalUserType is not "0"
            // and isShowFasterRegister is false.
            if (!GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals("0")) {
                String custdId = users.getUserName();
                if (RegexUtils.isEmail(custdId)
                        &&!GlobalData.getInstance().getKvPreference().getBoolean("isShowFasterRegister")) {
                    addUser(users.getUserName(),context);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void addUser(String data,Context context) {
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Map<String, String> historyUsers = (Map<String, String>) HistoryUserUtils.getAll(context);
        // Removes any earlier entry with the same user name, so that name appears once, under the
        // newest key.
        for (Map.Entry<String, String> entryuser : historyUsers.entrySet()) {
            if (data.equals(entryuser.getValue())) {
                HistoryUserUtils.remove(context,entryuser.getKey());
            }
        }
        // Keys are yyyyMMddHHmmss timestamps, so two additions in the same second share a key and
        // the later one overwrites.
        HistoryUserUtils.put(context, "" + mFormat.format(new Date()), data);
    }

}
