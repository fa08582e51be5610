/*
 * Passes billing results from the plugin core to a Unity game object. Each of the four billing
 * callbacks turns its list into a JSON array string and hands it to callGame under a decoded
 * method name. callGame delivers it with UnitySendMessage to the object named by gameObjectName
 * once the core reports the game initialised, and before that logs an error and drops it.
 */
package unity;

import android.util.Log;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.plugin.AppsFlyerPluginCore;
import com.appsflyer.plugin.EngineBridge;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public class UnityBillingBridge extends EngineBridge {
    /**
     * Every message targets this one object; jsApiName picks the method on it.
     */
    private final String gameObjectName =
            StringDecoder.decode(new byte[]{}, "");

    @Override
    protected void callGame(String jsApiName, String args) {
        if (!AppsFlyerPluginCore.getInstance().gameInitSuccess) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return;
        } else {
            // jsApiName is used as the method name on the receiving object, and args as its single
            // string argument.
            UnityPlayer.UnitySendMessage(gameObjectName, jsApiName, args);
        }
    }

    @Override
    public void onBillingIapItemDetails(List<BillingItemDetails> result) {
        // Item details and subscription details both go through itemDetailsToJson and differ only
        // in the method name they are sent under.
        String details = itemDetailsToJson(result);
        callGame(StringDecoder.decode(new byte[]{}, ""), details);
    }

    @Override
    public void onBillingIapUnconsumedItemUpdated(List<BillingIapUnconsumedItem> result) {
        String details = unconsumedItemsToJson(result);
        callGame(StringDecoder.decode(new byte[]{}, ""), details);
    }

    @Override
    public void onBillingSubscribeItemDetails(List<BillingItemDetails> result) {
        String details = itemDetailsToJson(result);
        callGame(StringDecoder.decode(new byte[]{}, ""), details);
    }

    @Override
    public void onBillingSubscribeUpdated(List<BillingSubscriptionItem> result) {
        String subscriptions = subscriptionsToJson(result);
        callGame(StringDecoder.decode(new byte[]{}, ""), subscriptions);
    }

    private String itemDetailsToJson(List<BillingItemDetails> productDetails) {
        try {
            JSONArray array = new JSONArray();
            // A null list throws here and is caught below, so the receiver gets "" rather than
            // "[]"; an empty list gives "[]".
            for (BillingItemDetails d : productDetails) {
                JSONObject obj = new JSONObject();
                obj.put(StringDecoder.decode(new byte[]{}, ""), d.id);
                obj.put(StringDecoder.decode(new byte[]{}, ""), d.type);
                obj.put(StringDecoder.decode(new byte[]{}, ""), d.price);
                obj.put(StringDecoder.decode(new byte[]{}, ""), d.originalPrice);
                // Each element is the object's toString, so the array holds JSON strings rather
                // than nested objects. A two-item list gives an array of two quoted strings, and
                // the receiver must parse each element again.
                array.put(obj.toString());
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the game still receives a call, with an empty string as its
            // argument.
            return "";
        }

    }

    private String unconsumedItemsToJson(List<BillingIapUnconsumedItem> unconsumedItems) {
        try {
            JSONArray array = new JSONArray();
            for (BillingIapUnconsumedItem d : unconsumedItems) {
                JSONObject obj = new JSONObject();
                obj.put(StringDecoder.decode(new byte[]{}, ""), d.id);
                obj.put(StringDecoder.decode(new byte[]{}, ""), d.orderId);
                // Like the other converters, this stores each object as a string element, so its
                // receiver parses twice too.
                array.put(obj.toString());
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String subscriptionsToJson(List<BillingSubscriptionItem> subscriptions) {
        try {
            JSONArray array = new JSONArray();
            for (BillingSubscriptionItem d : subscriptions) {
                JSONObject obj = new JSONObject();
                obj.put(StringDecoder.decode(new byte[]{}, ""), d.id);
                // expireTime is put as whatever type the item holds, so its JSON form follows that
                // type.
                obj.put(StringDecoder.decode(new byte[]{}, ""), d.expireTime);
                array.put(obj.toString());
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


}
