/*
 * Marks a billing service paid by calling setPaid(true) on it.
 */
package com.android.vending.billing;

public final class PaidBilling {
    public static void pay(BillingServiceStandIn s) {
        s.setPaid(true);
    }
}
