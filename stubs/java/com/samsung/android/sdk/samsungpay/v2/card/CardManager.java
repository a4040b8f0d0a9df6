// Stand-in for the Samsung Pay SDK and the Samsung wallet behind it: the wallet keeps the cards
// added to it; a card is made from the token type, the provider and the payload.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CardManager extends SpaySdk {
    private final List<Card> cards = new ArrayList<>();

    public CardManager(Context context, PartnerInfo partnerInfo) {
    }

    public void getAllCards(Bundle filter, GetCardListener listener) {
        listener.onSuccess(new ArrayList<>(cards));
    }

    public void addCard(AddCardInfo info, AddCardListener listener) {
        String payload = info.cardDetail.getString(AddCardInfo.EXTRA_PROVISION_PAYLOAD);
        if (TextUtils.isEmpty(payload)) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_ERROR_REASON, ERROR_INVALID_PARAMETER);
            listener.onFail(ERROR_ADD_CARD_FAILED, bundle);
            return;
        }
        listener.onProgress(1, 1, new Bundle());
        Card card = new Card(UUID.nameUUIDFromBytes(payload.getBytes()).toString(), "ACTIVE",
                info.cardType, info.tokenizationProvider);
        cards.add(card);
        listener.onSuccess(SPAY_READY, card);
    }
}
