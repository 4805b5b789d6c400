package com.obtetro.billing.utils;

import com.obtetro.billing.entry.IPaymentOrderEntry;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class ObteTroBillinglibUtils {

    /**
     * Checks a PayPal payment confirmation against the order: the payment must be approved and be
     * for the order's amount and currency. Anything else throws JSONException (invalid purchase).
     */
    public static void parsePaypalPayment(IPaymentOrderEntry paymentOrderEntry, String confirmation, String payment) throws JSONException {
        JSONObject response = new JSONObject(confirmation).getJSONObject("response");
        String state = response.getString("state");
        if (!"approved".equals(state)) {
            throw new JSONException("payment " + response.optString("id") + " is " + state);
        }
        if (paymentOrderEntry != null) {
            JSONObject paid = new JSONObject(payment);
            BigDecimal amount = new BigDecimal(paid.getString("amount"));
            if (amount.compareTo(new BigDecimal(String.valueOf(paymentOrderEntry.getProductPrice()))) != 0
                    || !paid.getString("currency_code").equals(paymentOrderEntry.getProductCurrency())) {
                throw new JSONException("payment does not match order " + paymentOrderEntry.getPaymentOrderId());
            }
        }
    }
}
