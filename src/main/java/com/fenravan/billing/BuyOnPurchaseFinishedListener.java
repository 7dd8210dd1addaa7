/*
 * Sends purchase results to Unity under "googleIap". Each successful purchase sends code 1 with
 * its SKU and is then consumed through the shared BillingChannel util, while a failure sends code
 * 0 with the literal "sku". An error sends nothing.
 */
package com.fenravan.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class BuyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
    @Override
    public void onPurchaseSuccess(List<Purchase> purchases) {
        for (int i = 0; i < purchases.size(); i++) {
            String skuId = purchases.get(i).getSku();
            Log.i(BillingChannel.TAG, "onPurchaseSuccess: " + skuId);
            SendTools.SendMessageToUnity("googleIap", 1, skuId);

            // Consuming each purchase after reporting it lets Google Play billing sell the same
            // product again.
            BillingChannel.instance.googleBillingUtil.consumeAsync(purchases.get(i).getPurchaseToken());

        }
    }


    @Override
    public void onPurchaseError() {

    }

    @Override
    public void onPurchaseFail(int code) {
        SendTools.SendMessageToUnity("googleIap",0, "sku");
    }
}
