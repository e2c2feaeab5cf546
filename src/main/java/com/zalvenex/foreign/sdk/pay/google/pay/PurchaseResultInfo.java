/*
 * Holds the outcome of a Play purchase, read from the result Intent given to onActivityResult or
 * from a Bundle with the same keys. Both constructors copy RESPONSE_CODE, parse the
 * INAPP_PURCHASE_DATA JSON into PurchaseData with Gson and keep INAPP_DATA_SIGNATURE.
 */
package com.zalvenex.foreign.sdk.pay.google.pay;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

public class PurchaseResultInfo {

    /**
     * -1 remains only when the Intent or Bundle is null. A non-null source without RESPONSE_CODE
     * gives 0, which callers treat as success.
     */
    private int responseCode = -1;
    private PurchaseData purchaseData;
    private String dataSignature;

    public PurchaseResultInfo(Intent data){
        parseResult(data);
    }

    public PurchaseResultInfo(Bundle mBuyIntentBundle){
        parseResult(mBuyIntentBundle);
    }


    private void parseResult(Bundle mBuyIntentBundle) {
        if(null != mBuyIntentBundle){
            try {
                int responseCode = mBuyIntentBundle.getInt("RESPONSE_CODE",0);
                String purchaseDataStr = mBuyIntentBundle.getString("INAPP_PURCHASE_DATA");
                String dataSig = mBuyIntentBundle.getString("INAPP_DATA_SIGNATURE");
                setResponseCode(responseCode);
                // Gson returns null for a null string, so a missing INAPP_PURCHASE_DATA leaves
                // purchaseData null. Malformed JSON throws and is caught, which also leaves it
                // null, while the response code has already been set.
                setPurchaseData(new Gson().fromJson(purchaseDataStr,PurchaseData.class));
                setDataSignature(dataSig);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * This Intent form is what the purchase screen returns to onActivityResult; the Intent's
     * extras are read the same way as the Bundle keys above.
     */
    private void parseResult(Intent data) {
        if(null != data){
            try {
                int responseCode = data.getIntExtra("RESPONSE_CODE",0);
                String purchaseDataStr = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSig = data.getStringExtra("INAPP_DATA_SIGNATURE");
                setResponseCode(responseCode);
                setPurchaseData(new Gson().fromJson(purchaseDataStr,PurchaseData.class));
                setDataSignature(dataSig);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }
}
