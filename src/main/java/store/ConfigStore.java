/*
 * Process-wide holder of the item bundle, reached through one static instance.
 */
package store;

import app.net.model.ItemResponse;

public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    /**
     * ItemBundle is an inner class, so it is built through a throwaway ItemResponse. The field is
     * never null until something assigns to it.
     */
    public ItemResponse.ItemBundle itemResponse = new ItemResponse().new ItemBundle();

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * Percent chance that an interstitial asked for is shown.
     */
    public int getInterstitialProbability() {
        return 100;
    }
}
