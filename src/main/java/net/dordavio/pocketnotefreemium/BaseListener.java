package net.dordavio.pocketnotefreemium;

/**
 * BuyInAppPurchaseView calls this with the tapped button: 1 back, 2 buy, 3 restore, 4 ads.
 */
public interface BaseListener {
    void buttonClick(int buttonType);
}
