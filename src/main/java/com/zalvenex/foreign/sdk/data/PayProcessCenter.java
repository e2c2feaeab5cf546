/*
 * Relays payment outcomes to the registered pay callback: paySuccess uses code 10000, payFail
 * 10001 and payWait 10002, while payNotSuccess passes its own code with a "msg" object.
 * addPayTemporary keeps the raw order data and stores it in PayinfoData, parsed by Gson as
 * PayInfo.
 */
package com.zalvenex.foreign.sdk.data;

import com.google.gson.Gson;

import org.json.JSONObject;

public class PayProcessCenter {
    private static PayProcessCenter instance;
    private String payData;

    private PayProcessCenter(){

    }

    public static PayProcessCenter getInstance(){
        if(instance == null){
            instance = new PayProcessCenter();
        }
        return instance;
    }
    public void addPayTemporary(String data){
        this.payData = data;
        try {
            // Malformed JSON throws here and is caught, so nothing is stored, though payData still
            // holds the string.
            PayInfo info = new Gson().fromJson(payData,PayInfo.class);
            savePayinfo(info);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void paySuccess(String data){
        try {
            // Invalid JSON or an unset pay callback throws and is caught, so the caller gets no
            // notification.
            JSONObject obj = new JSONObject(data);
            GlobalData.getInstance().getPayCallback().onCompelete(10000,obj);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void payWait(String data){
        try {
            JSONObject obj = new JSONObject(data);
            GlobalData.getInstance().getPayCallback().onCompelete(10002,obj);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void payFail(String data){
        try {
            JSONObject obj = new JSONObject(data);
            GlobalData.getInstance().getPayCallback().onCompelete(10001,obj);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void payNotSuccess(int code, String data){
        try {
            JSONObject obj = new JSONObject();
            obj.put("msg",data);
            GlobalData.getInstance().getPayCallback().onCompelete(code,obj);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void savePayinfo(PayInfo payInfo){
        try {
            PayinfoData.getInstance().setInfo(payInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
