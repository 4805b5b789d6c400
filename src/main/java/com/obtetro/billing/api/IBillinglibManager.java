package com.obtetro.billing.api;

import android.content.Intent;
import android.os.Handler;

import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;

import java.util.List;

/**
 * One payment provider (Stripe/PayPal, Xsolla). Results go to the Handler given to initBillinglib
 * as message codes.
 */
public interface IBillinglibManager {

    void initBillinglib(Handler mHandler, IBillingEntry billingEntry, IAPVerifyListener iapVerifyListener, boolean bindAlipayService);

    void doPurchaseRestore(List<IPaymentOrderEntry> paymentOrderEntries);

    void doPurchaseConsume(List<IPaymentOrderEntry> paymentOrderEntries);

    void querySKUDetails(boolean isQuerySubsSku, List<String> inAppSkuList, List<String> subsSkuList);

    void purchaseItem(String productId);

    void getPurchaseToken(IPaymentOrderEntry paymentOrderEntry);

    void purchaseItem(IPaymentOrderEntry paymentOrderEntry, IAPVerifyListener iapVerifyListener);

    void purchaseItem(IPaymentOrderEntry paymentOrderEntry);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();
}
