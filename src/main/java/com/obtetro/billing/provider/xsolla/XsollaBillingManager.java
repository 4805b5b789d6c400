/*
 * Connects the billing interface to Xsolla. initBillinglib stores the Handler and billing entry,
 * reads a country code and prepares the shared OkHttp client. getPurchaseToken serialises a token
 * request built by getXsollaData, sends it to the merchant token endpoint and reports the token,
 * or a failure, as a Handler message. purchaseItem(String) opens the Xsolla SDK payment form in
 * sandbox mode unless the entry is live. initBillinglib must run first, because every later call
 * reads billingEntry or mHandler.
 */
package com.obtetro.billing.provider.xsolla;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obtetro.billing.api.IAPVerifyListener;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.bean.xsolla.XsollaPurchase;
import com.obtetro.billing.bean.xsolla.XsollaPurchaseCheckout;
import com.obtetro.billing.bean.xsolla.XsollaPurchaseDescription;
import com.obtetro.billing.bean.xsolla.XsollaSetting;
import com.obtetro.billing.bean.xsolla.XsollaTokenRequest;
import com.obtetro.billing.bean.xsolla.XsollaTokenResponse;
import com.obtetro.billing.bean.xsolla.XsollaUser;
import com.obtetro.billing.bean.xsolla.XsollaUserCountry;
import com.obtetro.billing.bean.xsolla.XsollaUserEmail;
import com.obtetro.billing.bean.xsolla.XsollaUserId;
import com.obtetro.billing.bean.xsolla.XsollaUserName;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IPaymentOrderEntry;
import com.obtetro.billing.httputils.OkhttpClientManager;
import com.obtetro.billing.httputils.OkhttpRequestUtils;
import com.obtetro.billing.utils.JacksonUtil;
import com.xsolla.android.sdk.XsollaSDK;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class XsollaBillingManager implements IBillinglibManager {

    private static String TAG = "XsollaBillingManager";

    /**
     * Single process-wide instance; only the Context from the first getInstance call is kept.
     */
    private static XsollaBillingManager xsollaBillingManager;

    private IBillingEntry billingEntry;

    private Context context;
    private Handler mHandler;

    /**
     * Upper-cased country code from the SIM, or from the device locale when the SIM cannot be
     * read; it falls back to "US" when null.
     */
    private String country;

    private XsollaBillingManager(Context context) {
        this.context = context;
    }

    public static XsollaBillingManager getInstance(Context context) {
        if (xsollaBillingManager == null) {
            xsollaBillingManager = new XsollaBillingManager(context);
        }
        return xsollaBillingManager;
    }

    @Override
    public void initBillinglib(Handler mHandler, IBillingEntry billingEntry, IAPVerifyListener iapVerifyListener, boolean bindAlipayService) {
        this.mHandler = mHandler;
        this.billingEntry = billingEntry;
        // The country is read once, at init; it is not refreshed later.
        readCountryCode();
        OkhttpClientManager.getInstance().initOkHttpClient();
    }

    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry) {

    }

    @Override
    public void getPurchaseToken(IPaymentOrderEntry iPaymentOrderEntry) {

        try {
            // The merchant id from the billing entry is placed in the path of the token URL.
            String urlString = "https://api.xsolla.com/merchant/merchants/" + billingEntry.getMerchantId() + "/token";

            // The callback runs on OkHttp's thread, and results reach the app only through
            // mHandler, which delivers them on the Handler's own thread.
            OkhttpRequestUtils.doGetauthtokenPostRequest(urlString, getXsollaData(billingEntry,iPaymentOrderEntry), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // token query failed
                    mHandler.sendEmptyMessage(19);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Message message = new Message();
                    try {
                        // A failed HTTP status or a missing body is treated the same as a network
                        // failure.
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            String resultStr = response.body().string();

                            ObjectMapper mapper = new ObjectMapper();
                            // Fields in the response that XsollaTokenResponse does not declare are
                            // ignored rather than failing the parse.
                            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                            XsollaTokenResponse storeTokenResponse = mapper.readValue(resultStr, XsollaTokenResponse.class);
                            // token query succeeded
                            message.what = 20;
                            // The token string travels to the Handler in message.obj.
                            message.obj = storeTokenResponse.getToken();

                        } else {
                            message.what = 19;
                        }
                    } catch (Exception e) {
                        // Any exception while reading or parsing the body also yields what = 19,
                        // so every response path sends exactly one message.
                        message.what = 19;
                    }
                    mHandler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            // Failures before the request is sent, such as a non-numeric app id in getXsollaData,
            // are only printed, and no Handler message is sent.
            e.printStackTrace();
        }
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
    public void purchaseItem(String productId) {
        // The SDK's sandbox flag is the inverse of the entry's live mode.
        XsollaSDK.createPaymentForm(context, productId, !billingEntry.isLiveMode());
    }

    @Override
    public void purchaseItem(IPaymentOrderEntry iPaymentOrderEntry, IAPVerifyListener iapVerifyListener) {
        // Delegates to the single-argument overload, which has an empty body, and drops the
        // listener.
        purchaseItem(iPaymentOrderEntry);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(TAG, "onActivityResult in");
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Builds the token request as JSON in three nested parts: the user, the settings and the
     * purchase. The user's id and name are both the order's GP user id, and the email is empty.
     * The settings carry the language "en", the project id taken from the app id and the order id
     * as the external order id. The purchase holds the amount, currency and product name. The
     * result is null if serialisation fails.
     */
    private String getXsollaData(final IBillingEntry billingEntry, final IPaymentOrderEntry paymentOrderEntry) {
        XsollaUser xsollaUser = new XsollaUser();
        XsollaUserId xsollaUserId = new XsollaUserId();
        XsollaUserName xsollaUserName = new XsollaUserName();
        XsollaUserEmail xsollaUserEmail = new XsollaUserEmail();
        XsollaUserCountry xsollaUserCountry = new XsollaUserCountry();

        xsollaUserId.setValue(paymentOrderEntry.getGpUserId());
        // Marks the user id as hidden in the request.
        xsollaUserId.setHidden(true);
        xsollaUserEmail.setValue("");
        xsollaUserName.setValue(paymentOrderEntry.getGpUserId());

        xsollaUser.setId(xsollaUserId);
        xsollaUser.setEmail(xsollaUserEmail);
        xsollaUser.setName(xsollaUserName);

        XsollaSetting xsollaSetting = new XsollaSetting();
        xsollaSetting.setLanguage("en");
        // Live mode leaves the mode unset; only non-live builds request sandbox.
        if (!billingEntry.isLiveMode()) {
            xsollaSetting.setMode("sandbox");
        }
        // Long.valueOf throws NumberFormatException on a non-numeric app id, and the outer catch
        // in getPurchaseToken handles that.
        xsollaSetting.setProjectId(Long.valueOf(billingEntry.getAppId()));
        xsollaSetting.setExternalOrderId(paymentOrderEntry.getPaymentOrderId());

        XsollaPurchase xsollaPurchase = new XsollaPurchase();

        XsollaPurchaseCheckout xsollaPurchaseCheckout = new XsollaPurchaseCheckout();
        XsollaPurchaseDescription xsollaPurchaseDescription = new XsollaPurchaseDescription();

        xsollaPurchaseDescription.setValue(paymentOrderEntry.getProductName());
        xsollaPurchaseCheckout.setAmount(paymentOrderEntry.getProductPrice());
        xsollaPurchaseCheckout.setCurrency(paymentOrderEntry.getProductCurrency());

        xsollaPurchase.setCheckout(xsollaPurchaseCheckout);
        xsollaPurchase.setDescription(xsollaPurchaseDescription);

        XsollaTokenRequest xsollaTokenRequest = new XsollaTokenRequest();

        xsollaTokenRequest.setPurchase(xsollaPurchase);
        xsollaTokenRequest.setUser(xsollaUser);
        xsollaTokenRequest.setSettings(xsollaSetting);

        return JacksonUtil.toJSon(xsollaTokenRequest);
    }

    /**
     * Prefers the SIM's country ISO code. It falls back to the configuration locale's country when
     * no TelephonyManager is returned or when the lookup throws.
     */
    private void readCountryCode() {
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                country = telephonyManager.getSimCountryIso();
            }else {
                country = context.getResources().getConfiguration().locale.getCountry();
            }
        }catch (Exception e) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }

        if(country == null) {
            country = "US";
        } else {
            // For example, a SIM code "de" is stored as "DE".
            country = country.toUpperCase();
        }
    }
}
