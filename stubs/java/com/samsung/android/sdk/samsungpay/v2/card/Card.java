// Stand-in for the Samsung Pay SDK: a card in the wallet.
package com.samsung.android.sdk.samsungpay.v2.card;

public class Card {
    private final String cardId;
    private final String cardStatus;
    private final String cardType;
    private final String tokenizationProvider;

    Card(String cardId, String cardStatus, String cardType, String tokenizationProvider) {
        this.cardId = cardId;
        this.cardStatus = cardStatus;
        this.cardType = cardType;
        this.tokenizationProvider = tokenizationProvider;
    }
}
