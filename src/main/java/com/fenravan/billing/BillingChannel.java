/*
 * Keeps one shared BillingChannel that links GoogleBillingUtil to three listeners and a product
 * list. InitGoogleIAP parses a JSON array of SKUs, builds the util against the Unity activity and
 * hands the SKUs over. Pay and destory read instance directly, so InitGoogleIAP must run before
 * them. Purchase results come back through BuyOnPurchaseFinishedListener.
 */
package com.fenravan.billing;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;

public class BillingChannel extends Activity {
    public static final String TAG = "GoogleIap";
    public static BillingChannel instance = null;
    public GoogleBillingUtil googleBillingUtil = null;

    /**
     * The listeners are created once per instance, so a rebuild keeps the same listener objects.
     */
    private BuyOnPurchaseFinishedListener mOnPurchaseFinishedListener = new BuyOnPurchaseFinishedListener();
    private BuyOnQueryFinishedListener mOnQueryFinishedListener = new BuyOnQueryFinishedListener();
    private BuyOnStartSetupFinishedListener mOnStartSetupFinishedListener = new BuyOnStartSetupFinishedListener();
    private String base64EncodedPublicKey = "";
    public String[] productID_Array = null;

    /**
     * Repeated calls reuse the existing instance and run the full parse and build again.
     */
    public static void InitGoogleIAP(String base64, String productIds) {
        if (instance == null) {
            instance = new BillingChannel();
        }
        instance.InitGoogleIAPChannel(base64, productIds);
    }

    public void InitGoogleIAPChannel(String base64, String productIds) {
        base64EncodedPublicKey = base64;

        try {
            // A parse failure is only logged. productID_Array then keeps its earlier value, which
            // is null on the first call, and that value is still passed to the util.
            AnalysisSkus(productIds);
        } catch (Exception ex1) {
            Log.i(TAG, ex1.getMessage());
        }

        CreateBilling();

        // googleBillingUtil is null here only when build threw.
        if (googleBillingUtil != null) {
            googleBillingUtil.SetInAppSKUS(productID_Array);
        }
    }

    public static Activity UnityActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Every element is turned into a string. For example, ["gem_1",2] gives {"gem_1","2"}.
     */
    private void AnalysisSkus(String str) throws JSONException {
        JSONArray json = new JSONArray(str);
        int count = json.length();
        productID_Array = new String[count];

        for (int i = 0; i < count; i++) {
            productID_Array[i] = json.get(i).toString();
        }
    }

    private void CreateBilling() {
        try {
            googleBillingUtil = GoogleBillingUtil.getInstance()
                            .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                            .setOnQueryFinishedListener(mOnQueryFinishedListener)
                            .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                            .build(UnityActivity());
        } catch (Exception eq) {
            // A null util makes Pay and destory return without doing anything.
            googleBillingUtil = null;
            Log.i(TAG, eq.getMessage());
        }
    }

    //region pay
    public static void Pay(String skuId) {
        // Returns quietly when billing was never built, or when the build failed.
        if (instance.googleBillingUtil == null) {
            Log.i(TAG, "instance.googleBillingUtil==null Do Return ");
            return;
        }

        Log.i(TAG, " start pay..");
        instance.googleBillingUtil.purchaseInApp(UnityActivity(), skuId);
    }

    // endregion

    public static void destory() {
        // When no util exists, instance is kept. Otherwise both are cleared, so the next
        // InitGoogleIAP creates a new instance.
        if (instance.googleBillingUtil == null) {
            return;
        }

        instance.googleBillingUtil.destory();
        instance.googleBillingUtil = null;
        instance = null;
    }
}
