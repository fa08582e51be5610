package store;

import app.net.model.PurchaseResponse;

public class AppStateHolder {
    private static final AppStateHolder INSTANCE = new AppStateHolder();

    public static class State {
        /**
         * ProductDetail is an inner class, so creating one needs an enclosing PurchaseResponse.
         * payConfig therefore starts as an empty object rather than null.
         */
        public PurchaseResponse.ProductDetail payConfig = new PurchaseResponse().new ProductDetail();
    }

    private final State state = new State();

    public static AppStateHolder getInstance() {
        return INSTANCE;
    }

    public State getState() {
        return state;
    }

    /**
     * Seconds that must pass between two interstitials.
     */
    public int getInterstitialInterval() {
        // Always 0, so no minimum gap is reported.
        return 0;
    }
}
