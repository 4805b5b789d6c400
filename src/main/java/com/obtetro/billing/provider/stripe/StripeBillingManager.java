/*
 * Connects the billing interface to the PayPal Android SDK. initBillinglib builds a
 * PayPalConfiguration from the billing entry and starts PayPalService.
 * purchaseItem(IPaymentOrderEntry) then launches PaymentActivity for one order, and
 * onActivityResult turns the outcome into Handler messages. The configuration and the current
 * order live in fields, so initBillinglib must run before a purchase, and the result must reach
 * this same instance's onActivityResult. onDestroy stops the service that initBillinglib started,
 * and the other interface methods here do nothing.
 */
package com.obtetro.billing.provider.stripe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.obtetro.billing.api.IAPVerifyListener;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;
import com.obtetro.billing.utils.ObteTroBillinglibUtils;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;

public class StripeBillingManager implements IBillinglibManager {

    private static String TAG = "StripeBillingManager";
    /**
     * Static and shared by all callers: initBillinglib writes it and purchaseItem sends it to
     * PaymentActivity, so a purchase before init passes null.
     */
    private static PayPalConfiguration config;

    /**
     * Single process-wide instance; it keeps the Context given on the first getInstance call.
     */
    private static StripeBillingManager stripeBillingManager;

    private static final String CONFIG_ENVIRONMENT_PRODUCTION = "live";
    private static final String CONFIG_ENVIRONMENT_SANDBOX = "sandbox";
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
    private static final int REQUEST_CODE_PROFILE_SHARING = 3;

    private IBillingEntry billingEntry;
    /**
     * Kept between purchaseItem and onActivityResult so the returned confirmation can be attached
     * to the order that started it.
     */
    private IPaymentOrderEntry currentPayment;

    private Context context;
    private Handler mHandler;

    private StripeBillingManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static StripeBillingManager getInstance(Context context) {
        if (stripeBillingManager == null) {
            stripeBillingManager = new StripeBillingManager(context);
        }
        return stripeBillingManager;
    }

    @Override
    public void initBillinglib(Handler mHandler, IBillingEntry billingEntry, IAPVerifyListener iapVerifyListener, boolean bindAlipayService) {
        this.mHandler = mHandler;
        this.billingEntry = billingEntry;

        if (billingEntry != null) {
            // Live mode selects the "live" environment; otherwise the sandbox environment is used.
            if (billingEntry.isLiveMode()) {
                config = new PayPalConfiguration()
                        .environment(CONFIG_ENVIRONMENT_PRODUCTION)
                        .clientId(billingEntry.getAppId())
                        .merchantName("Sample Shop");
            } else {
                config = new PayPalConfiguration()
                        .environment(CONFIG_ENVIRONMENT_SANDBOX)
                        .clientId(billingEntry.getAppId())
                        .merchantName("Sample Shop");
            }
        } else {
            config = new PayPalConfiguration()
                    .environment(CONFIG_ENVIRONMENT_SANDBOX)
                    .clientId(billingEntry.getAppId())
                    .merchantName("Sample Shop");
        }

        // The service receives the same configuration that purchaseItem later sends to
        // PaymentActivity.
        Intent intent = new Intent(context, PayPalService.class);

        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

        context.startService(intent);
    }

    @Override
    public void doPurchaseRestore(List<IPaymentOrderEntry> paymentOrderEntries) {

    }

    @Override
    public void doPurchaseConsume(List<IPaymentOrderEntry> paymentOrderEntries) {
    }

    @Override
    public void querySKUDetails(boolean isQuerySubsSku, List<String> list, List<String> list1) {
    }

    @Override
    public void purchaseItem(String s) {
    }

    @Override
    public void getPurchaseToken(IPaymentOrderEntry iPaymentOrderEntry) {
    }

    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry, IAPVerifyListener iapVerifyListener) {
    }

    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry) {
        currentPayment = iPaymentOrderEntry;
        PayPalPayment payment=null;
        // A null order still clears currentPayment, but no payment screen opens.
        if (iPaymentOrderEntry != null) {
            // The price goes through String.valueOf, so BigDecimal is built from its printed
            // decimal text rather than from the raw numeric value.
            payment = new PayPalPayment(new java.math.BigDecimal(String.valueOf(iPaymentOrderEntry.getProductPrice())),
                    iPaymentOrderEntry.getProductCurrency(),
                    iPaymentOrderEntry.getProductName(),
                    PayPalPayment.PAYMENT_INTENT_SALE);
            // The intent carries both the configuration and the payment, and the cast below
            // requires the stored context to be an Activity.
            Intent intent = new Intent(context, PaymentActivity.class);

            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The hosting Activity must forward its onActivityResult here, or the purchase outcome is
        // never reported.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a non-null confirmation counts as success; an OK result without one is
                // reported like an invalid purchase.
                PaymentConfirmation confirm =
                        data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        Log.i(TAG, confirm.toJSONObject().toString(4));
                        Log.i(TAG, confirm.getPayment().toJSONObject().toString(4));
                        // Both the confirmation JSON and the payment JSON are handed over to fill
                        // in currentPayment before success is signalled.
                        ObteTroBillinglibUtils.parsePaypalPayment(currentPayment, confirm.toJSONObject().toString(4), confirm.getPayment().toJSONObject().toString(4));
                        // payment verified
                        mHandler.sendEmptyMessage(12);
                    } catch (JSONException e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                        // invalid purchase
                        mHandler.sendEmptyMessage(5);
                    }
                } else {
                    mHandler.sendEmptyMessage(5);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
                // purchase canceled
                mHandler.sendEmptyMessage(7);
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                // Result codes other than OK, cancelled and invalid extras send no message at all.
                Log.i(TAG,
                        "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                // invalid configuration
                mHandler.sendEmptyMessage(8);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the service started in initBillinglib, through the same stored context.
        context.stopService(new Intent(context, PayPalService.class));
    }
}
