/*
 * Connects a billing SDK, the server socket and a host bridge for in-app purchases and
 * subscriptions. initBilling makes this object the SDK's listener and subscribes it to socket
 * messages, connection state and item updates on the EventBus. When the session reaches state hj,
 * the product catalog from the app state is queried and purchase history is requested. SDK
 * purchase callbacks become socket requests, and item updates from ConfigStore are split into
 * subscriptions and unconsumed products for the bridge. A file-backed set of order ids, shared by
 * consumeBillingIapPurchase and syncSubscriptions, stops a consumption from being reported again
 * after a successful send, and an in-memory list of active subscriptions is checked against
 * ServerTimeSync time.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;

import com.appsflyer.BillingIapUnconsumedItem;
import com.appsflyer.BillingItemDetails;
import com.appsflyer.BillingSubscriptionItem;
import com.appsflyer.GameSdk;
import com.appsflyer.LogTools;
import com.appsflyer.billing.BillingListener;
import com.appsflyer.billing.BillingSdk;
import com.appsflyer.plugin.BridgeHolder;
import com.appsflyer.socket.Session;
import com.appsflyer.socket.SocketSender;

import app.model.OrderRequest;
import app.model.CounterRequest;
import app.model.PackageRequest;

import app.net.model.ItemResponse;
import app.net.model.PurchaseResponse;

import app.analytics.AppEventsHolder;
import app.device.AppUtils;
import app.reflect.TypeToken;

import store.AccountStore;
import store.AppStateHolder;
import store.ConfigStore;

import strings.StringDecoder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import event.EventBus;
import event.EventListener;
import event.EventType;

import message.SocketEvent;

/**
 * Billing 支付管理类
 */
public class BillingManager implements BillingListener,EventListener {

    private static BillingManager instance;
    /**
     * Creates the shared instance on the first call and returns that same object afterwards; the
     * constructor is public, so any instance built directly has its own pendingSubscriptions and
     * itemCatalog.
     */
    public static BillingManager getInstance() {
        if (instance==null){
            instance = new BillingManager();
        }
        return instance;
    }

    public BillingManager(){

    }
    public void init() {
    }


    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * The set is reloaded from file on every call. The id is recorded only when send returns true,
     * so a failed send is tried again on the next call with the same id.
     */
    public void consumeBillingIapPurchase(String orderId) {
        // 检查此 orderId 是否已上报过
        HashSet<String> consumedOrderIds = loadConsumedSet();
        if (consumedOrderIds.contains(orderId)) {
            return;
        }

        CounterRequest consumeRequest = new CounterRequest();
        consumeRequest.data.label = orderId;

        if (SocketSender.getInstance().send(consumeRequest)) {
            // 上报成功，添加到消费记录集合中
            consumedOrderIds.add(orderId);
            saveConsumedSet(consumedOrderIds);
        }
    }

    /**
     * Parses the stored JSON array of order ids with Gson; a missing or unreadable file, a parse
     * error or a null result all give an empty set, so callers never receive null.
     */
    private HashSet<String> loadConsumedSet() {
        try {
            String json = AppUtils.readFile(AppEventsHolder.getContext(),
                    StringDecoder.decode(new byte[]{}, ""), true);
            // The anonymous TypeToken subclass keeps the generic type Set<String> at runtime so
            // Gson builds a set of strings.
            HashSet<String> set = GameSdk.getGson().fromJson(json, new TypeToken<Set<String>>() {}.getType());
            return set != null ? set : new HashSet<>();
        } catch (Exception e) {
            return new HashSet<>();
        }
    }

    /**
     * Overwrites the whole stored set with its JSON form; any exception is caught and reported as
     * false instead of being thrown.
     */
    private boolean saveConsumedSet(HashSet<String> set) {
        try {
            AppUtils.writeFile(AppEventsHolder.getContext(),
                    StringDecoder.decode(new byte[]{}, ""),
                    GameSdk.getGson().toJson(set), true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Subscriptions that are still unexpired by server time; updateSubscription adds to it and
     * pruneExpired removes from it.
     */
    private final List<ItemResponse.Item> pendingSubscriptions = new LinkedList<>();
    /**
     * Assigned by queryProducts, possibly to null, and read when the SDK reports that item details
     * are ready.
     */
    public PurchaseResponse.ProductList itemCatalog;
    /**
     * The SDK is initialised with this listener before the three EventBus registrations, so events
     * can reach onEvent only after the SDK exists.
     */
    public void initBilling(Activity activity){
        BillingSdk.init(activity,this);

        EventBus.getInstance().register(this,EventType.SOCKET_MESSAGE);
        EventBus.getInstance().register(this,EventType.CONNECTION_STATE);
        EventBus.getInstance().register(this,EventType.ITEMS_UPDATED);

    }

    /**
     * expireSeconds is in seconds and server time in milliseconds, hence the 1000L, which also
     * widens to long: 2,000,000,000 s becomes 2,000,000,000,000 ms, beyond int range. An expiry
     * equal to server time counts as active. Remove-then-add moves an equal item to the tail
     * instead of adding a second copy; an expired item is only logged, not removed.
     */
    private void updateSubscription(ItemResponse.Item item) {
        if (item.expireSeconds * 1000L >= ServerTimeSync.getInstance().getServerTime()) {
            pendingSubscriptions.remove(item);
            pendingSubscriptions.add(item);
            LogTools.d(TAG, StringDecoder.decode(new byte[]{}, "") + item.id);
        }else {
            LogTools.d(TAG, StringDecoder.decode(new byte[]{}, "") + item.id);
        }
    }
    @Override
    public void onBillingPurchasesResult(int code) {
    }

    @Override
    public void onBillingSubscribePurchased(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String productId = json.getString(StringDecoder.decode(new byte[]{20, 75, 13, 7, 77, 5, 16, 112, 6}, ""));
            List<ItemResponse.Item> subscriptionList = ConfigStore.getInstance().itemResponse.items;
            // The purchase goes to the server when there is no item list, when the product is not
            // in it, or when its item has expired. Only a known, unexpired item is tracked locally
            // instead. Example: expireSeconds 1000 and server time 999,000 ms give 1,000,000 ≥
            // 999,000, so updateSubscription runs.
            if (subscriptionList == null || subscriptionList.size() == 0) {
                reportPurchase(json);
            } else {
                ItemResponse.Item item = findSubscription(productId);
                if (item == null) {
                    reportPurchase(json);
                } else if (item.expireSeconds * 1000L < ServerTimeSync.getInstance().getServerTime()) {
                    reportPurchase(json);
                } else {
                    updateSubscription(item);
                }
            }
            LogTools.d(TAG, StringDecoder.decode(new byte[]{},"") + (subscriptionList == null || subscriptionList.size() == 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBillingIapPurchased(String packageName, String receipt) {
        PackageRequest packageRequest = new PackageRequest();
        packageRequest.data.appName = packageName;
        packageRequest.data.signature = receipt;
        packageRequest.data.packageName = AppEventsHolder.getContext().getPackageName();
        SocketSender.getInstance().send(packageRequest);
    }

    @Override
    public void onBillingQueryItemDetailsFinished() {
        if (itemCatalog != null) {
            if (itemCatalog.recommended != null) {
                List<BillingItemDetails> details = new LinkedList<>();
                for (PurchaseResponse.ProductItem item : itemCatalog.recommended) {
                    BillingItemDetails itemDetail = new BillingItemDetails();
                    itemDetail.id = item.product_id;
                    itemDetail.price = BillingSdk.getProductPrice(item.product_id);
                    itemDetail.originalPrice = BillingSdk.getProductOriginalPrice(item.product_id);
                    itemDetail.type = StringDecoder.decode(new byte[]{}, "");
                    details.add(itemDetail);
                }
                BridgeHolder.getBridge().onBillingIapItemDetails(details);
            }

            if (itemCatalog.products != null) {
                List<BillingItemDetails> details = new LinkedList<>();
                for (PurchaseResponse.ProductItem item : itemCatalog.products) {
                    BillingItemDetails itemDetail = new BillingItemDetails();
                    itemDetail.id = item.product_id;
                    itemDetail.price = BillingSdk.getProductPrice(item.product_id);
                    itemDetail.originalPrice = BillingSdk.getProductOriginalPrice(item.product_id);
                    itemDetail.type = StringDecoder.decode(new byte[]{}, "");
                    details.add(itemDetail);
                }
                BridgeHolder.getBridge().onBillingSubscribeItemDetails(details);
            }
        }
    }

    /**
     * Only state hj leads to a catalog query; every other state is ignored.
     */
    private void handleSessionState(Session.State state) {
        switch (state) {
            case hj:
                queryProducts();
                break;
        }
    }

    /**
     * Ids are copied in list order, and either array stays null when its list is null. Login and
     * the details query happen only for a non-null catalog, but purchase history is requested in
     * every case. Detail results return through onBillingQueryItemDetailsFinished.
     */
    private void queryProducts() {
        PurchaseResponse.ProductList list = AppStateHolder.getInstance().getState().payConfig.productList;

        itemCatalog = list;
        if (list != null) {
            String[] ids = null;
            String[] recommended = null;
            if (list.products != null) {
                ids = new String[list.products.size()];
                for (int i = 0; i < list.products.size(); i++) {
                    ids[i] = list.products.get(i).product_id;
                }
            }
            if (list.recommended != null) {
                recommended = new String[list.recommended.size()];
                for (int i = 0; i < list.recommended.size(); i++) {
                    recommended[i] = list.recommended.get(i).product_id;
                }
            }
            // The account uid is passed to the SDK before the details query is started.
            BillingSdk.onLoginSuccess(AccountStore.getInstance().getAccount().uid);
            BillingSdk.queryProductDetails(recommended, ids);
        }
        BillingSdk.queryPurchaseHistory();
    }

    /**
     * optString returns its default for missing keys instead of throwing, so a partial purchase
     * JSON still produces a request.
     */
    private void reportPurchase(JSONObject purchaseInfo) {
        OrderRequest request = new OrderRequest();
        request.data.orderId = purchaseInfo.optString(StringDecoder.decode(new byte[]{}, ""), "");
        request.data.packageName = purchaseInfo.optString(StringDecoder.decode(new byte[]{}, ""), "");
        request.data.channel = purchaseInfo.optString(StringDecoder.decode(new byte[]{}, ""), "");
        request.data.token = purchaseInfo.optString(StringDecoder.decode(new byte[]{}, ""), "");

        SocketSender.getInstance().send(request);
    }

    /**
     * Linear scan returning the first item whose id matches; TextUtils.equals also treats two
     * nulls as equal. Returns null when the list is null, empty or has no match.
     */
    ItemResponse.Item findSubscription(String productId) {
        List<ItemResponse.Item> subscriptionList = ConfigStore.getInstance().itemResponse.items;
        if (subscriptionList != null && subscriptionList.size() != 0) {
            for (ItemResponse.Item item : subscriptionList) {
                if (TextUtils.equals(item.id, productId)) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void onEvent(EventType event, Object data) {
        switch (event) {
            case SOCKET_MESSAGE:
                handleEvent((SocketEvent) data);
                break;
            case CONNECTION_STATE:
                handleSessionState((Session.State) data);
                break;
            case ITEMS_UPDATED:
                syncSubscriptions();
                break;
        }
    }

    /**
     * Items for which hasIdPrefix is true become subscriptions with expiry in milliseconds and
     * also pass through updateSubscription. Every other item becomes an unconsumed product whose
     * category serves as its order id. Nothing happens when the list is null.
     */
    private void syncSubscriptions() {
        List<ItemResponse.Item> subscriptionList = ConfigStore.getInstance().itemResponse.items;
        if (subscriptionList != null) {
            List<BillingSubscriptionItem> subscriptions = new LinkedList<>();
            List<BillingIapUnconsumedItem> products = new LinkedList<>();
            Set<String> consumableItems = new HashSet<>();
            for (ItemResponse.Item item : subscriptionList) {
                if (item.hasIdPrefix()) {
                    BillingSubscriptionItem subscription = new BillingSubscriptionItem();
                    subscription.id = item.id;
                    subscription.expireTime = item.expireSeconds * 1000L;
                    subscriptions.add(subscription);
                    updateSubscription(item);
                } else {
                    BillingIapUnconsumedItem product = new BillingIapUnconsumedItem();
                    product.id = item.id;
                    product.orderId = item.category;
                    products.add(product);
                    consumableItems.add(item.category);
                }
            }

            // Trims the stored consumed ids to those still among unconsumed items, so the file
            // does not keep ids the server no longer lists. Iterator.remove avoids a
            // ConcurrentModificationException while removing.
            HashSet<String> consumedOrderIds = loadConsumedSet();
            Iterator<String> iterator = consumedOrderIds.iterator();
            while (iterator.hasNext()) {
                String orderId = iterator.next();
                if (!consumableItems.contains(orderId)) {
                    iterator.remove();
                }
            }
            saveConsumedSet(consumedOrderIds);

            BridgeHolder.getBridge().onBillingIapUnconsumedItemUpdated(products);
            BridgeHolder.getBridge().onBillingSubscribeUpdated(subscriptions);
        }
    }
    /**
     * The hashCode switch chooses a branch cheaply, and equals then confirms the exact string,
     * since distinct strings can share a hash. Indexes without a case fall to default and are
     * ignored. The -2143118239 type is also the one ServerTimeSync reads for server time.
     */
    private void handleEvent(SocketEvent event) {
        String type = event.type;
        // Match the message type by hash first, then by the decoded name
        int index;
        switch (type.hashCode()) {
            case -2143118239:
                index = type.equals(StringDecoder.decode(new byte[]{}, "")) ? 2 : -1;
                break;
            case -181021032:
                index = type.equals(StringDecoder.decode(new byte[]{}, "")) ? 0 : -1;
                break;
            case 1055950126:
                index = type.equals(StringDecoder.decode(new byte[]{}, "")) ? 1 : -1;
                break;
            case 2058727989:
                index = type.equals(StringDecoder.decode(new byte[]{}, "")) ? 3 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                checkReceipt(event);
                break;
            case 2:
                pruneExpired(event.payload);
                break;
            case 3:
                checkPurchase(event);
                break;
            default:
                break;
        }
    }

    private void checkReceipt(SocketEvent event) {
        try {
            JSONObject json = new JSONObject(event.payload);
            if (json.has(StringDecoder.decode(new byte[]{},""))) {

            }
        } catch (JSONException ignored) {
        }
    }

    private void checkPurchase(SocketEvent event) {
        try {
            JSONObject json = new JSONObject(event.payload);
            if (json.has(StringDecoder.decode(new byte[]{},""))) {

            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * When the payload parses and has the checked key, pruning is skipped. An unparseable payload
     * still falls through to pruning.
     */
    private void pruneExpired(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.has(StringDecoder.decode(new byte[]{},""))) {
                return;
            }
        } catch (JSONException ignored) {
        }

        boolean needSync = false;
        Iterator<ItemResponse.Item> iterator = pendingSubscriptions.iterator();
        while (iterator.hasNext()) {
            ItemResponse.Item item = iterator.next();
            // Example: expireSeconds 100 against server time 100,500 ms gives 100,000 < 100,500,
            // so the item is removed.
            if (item.expireSeconds * 1000L < ServerTimeSync.getInstance().getServerTime()) {
                iterator.remove();
                needSync = true;
            }
        }
        // Purchase history is queried again only when at least one subscription expired.
        if (needSync) {
            BillingSdk.queryPurchaseHistory();
        }
    }

    public boolean isBillingInitSuccess() {
        return BillingSdk.isBillingInitSuccess();
    }
}
