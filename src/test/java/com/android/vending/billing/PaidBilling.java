package com.android.vending.billing;

public class PaidBilling {
    public static void pay(BillingServiceStandIn s) {
        s.setPaid(true);
    }
}
