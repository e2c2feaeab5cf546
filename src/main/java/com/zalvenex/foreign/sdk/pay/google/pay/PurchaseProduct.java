package com.zalvenex.foreign.sdk.pay.google.pay;

/**
 * One owned purchase from getPurchases: its data, signature and the page's continuation token.
 */
public class PurchaseProduct {
    private PurchaseData purchaseData;
    private String signature;
    private String continuationToken;

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
