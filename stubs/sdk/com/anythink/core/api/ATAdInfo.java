// Stand-in for TopOn's ATAdInfo: the placement of a shown ad, the network that filled it and the publisher revenue.
package com.anythink.core.api;

public class ATAdInfo {
    // The stand-in's ads are filled by network firm 12 (Unity in AdEventTracker), each for 0.01.
    private static final int NETWORK_FIRM_ID = 12;
    private static final double PUBLISHER_REVENUE = 0.01;

    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    /**
     * Same for every ad; the real ATAdInfo reports each impression's network and revenue.
     */
    public int getNetworkFirmId() {
        return NETWORK_FIRM_ID;
    }

    public double getPublisherRevenue() {
        return PUBLISHER_REVENUE;
    }
}
