package com.valritix.spay;

import android.content.Context;

import com.samsung.android.sdk.samsungpay.v2.card.CardManager;

/**
 * Holds the one CardManager of the app, for the same partner service as Samsung.
 */
public class Cards {

    private static Cards instance;

    private final CardManager cardManager;

    private Cards (Context context) {
        cardManager = new CardManager(context, Samsung.partnerInfo(context));
    }

    public static synchronized Cards getInstance (Context context) {
        if (instance == null) {
            instance = new Cards(context);
        }
        return instance;
    }

    public CardManager getCardManager () {
        return cardManager;
    }
}
