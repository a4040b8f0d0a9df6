/*
 * Bridges Samsung Pay SDK calls to Cordova actions. execute dispatches each action to a method
 * that gets a SamsungPay or CardManager through Samsung.getInstance or Cards.getInstance, starts
 * an asynchronous SDK request and answers the JavaScript callback from the SDK listener. Failures
 * put the status code into the listener's Bundle under "status" and convert it with JSON, which
 * copies every Bundle entry and adds readable names from Errors. Cards are serialized with Gson
 * and parsed back into JSON. activateSamsungPay and goToUpdatePage send no result.
 */
package com.valritix.spay;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends CordovaPlugin {

    private static final String TAG = Main.class.getSimpleName();

    /**
     * Key under which listeners store the SDK status or failure reason before calling JSON, which
     * looks it up under the same key.
     */
    private static final String STATUS = "status";
    /**
     * Key of the readable name JSON adds beside the status code.
     */
    private static final String EXTRA_STATUS = "statusName";

    /**
     * Builds one JSON entry per Bundle key, copying values through extras.get. For the key
     * errorReason it also adds errorReasonMessage, and for status it adds statusName, each only
     * when Errors returns a non-empty name. Both names are looked up on every pass, with getInt
     * giving 0 for an absent key; e.g. a Bundle holding status 2 yields status 2 plus statusName
     * if Errors names 2. A JSONException on one key is logged and the loop continues.
     */
    JSONObject JSON (Bundle extras) {
        final JSONObject result = new JSONObject();

        for (String key: extras.keySet()) {
            try {
                result.put(key, extras.get(key));
                String errorText = Errors.getInstance().getErrorCodeName(extras.getInt("errorReason"));
                String statusError = Errors.getInstance().getErrorCodeName(extras.getInt(STATUS));
                if (key.equalsIgnoreCase("errorReason") && !TextUtils.isEmpty(errorText)) {
                    result.put("errorReasonMessage", errorText);
                }
                if (key.equalsIgnoreCase(STATUS) && !TextUtils.isEmpty(statusError)) {
                    result.put(EXTRA_STATUS, statusError);
                }

            } catch (JSONException e) {
                Log.e(TAG, "JSONException:" + e);
            }
        }
        Log.d(TAG, "JSONResult:" + result);

        return result;
    }

    @Override
    public boolean execute (String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Unknown actions return false; activateSamsungPay and goToUpdatePage return true without
        // ever answering callbackContext.
        if (action.equals("getSamsungPayStatus")) {
            getSamsungPayStatus(callbackContext);
            return true;
        } else if (action.equals("getAllCards")) {
            getAllCards(callbackContext);
            return true;
        } else if (action.equals("activateSamsungPay")) {
            activateSamsungPay();
            return true;
        } else if (action.equals("goToUpdatePage")) {
            goToUpdatePage();
            return true;
        } else if (action.equals("getWalletInfo")) {
            getWalletInfo(callbackContext);
            return true;
        } else if (action.equals("addCard")) {
            // args must hold token type, token service id and provisioning payload in that order;
            // a missing entry makes getString throw JSONException out of execute.
            addCard(args.getString(0), args.getString(1), args.getString(2), callbackContext);
            return true;
        }
        return false;
    }

    private void getSamsungPayStatus (final CallbackContext callbackContext) {
        final SamsungPay samsungPay = Samsung.getInstance(cordova.getActivity().getApplicationContext()).getSamsungPay();
        StatusListener statusListener = new StatusListener() {
            @Override
            public void onSuccess (int status, Bundle bundle) {
                // The status is written into the SDK's own Bundle so JSON reports it beside the
                // other extras; success and failure use the same key.
                bundle.putInt(STATUS, status);
                callbackContext.success(JSON(bundle));

            }

            @Override
            public void onFail (int reason, Bundle bundle) {
                bundle.putInt(STATUS, reason);
                callbackContext.error(JSON(bundle));
            }
        };
        samsungPay.getSamsungPayStatus(statusListener);
    }

    private void activateSamsungPay () {
        SamsungPay samsungPay = Samsung.getInstance(cordova.getActivity().getApplicationContext()).getSamsungPay();
        samsungPay.activateSamsungPay();
    }

    private void goToUpdatePage () {
        SamsungPay samsungPay = Samsung.getInstance(cordova.getActivity().getApplicationContext()).getSamsungPay();
        samsungPay.goToUpdatePage();
    }

    private void getAllCards (final CallbackContext callbackContext) {
        final CardManager cardManager = Cards.getInstance(cordova.getActivity().getApplicationContext()).getCardManager();
        GetCardListener listener = new GetCardListener() {
            @Override
            public void onSuccess (List<Card> cards) {
                try {
                    JSONObject result = new JSONObject();
                    // Gson produces a JSON array string that is parsed back so the cards nest as a
                    // real array under "cards"; a parse failure is reported as a plain error
                    // string instead of an object.
                    JSONArray array = new JSONArray(new Gson().toJson(cards));
                    result.put("cards", array);
                    callbackContext.success(result);
                } catch (JSONException e) {
                    callbackContext.error(e.toString());
                }
            }

            @Override
            public void onFail (int status, Bundle bundle) {
                bundle.putInt(STATUS, status);
                callbackContext.error(JSON(bundle));
            }
        };
        cardManager.getAllCards(null, listener);
    }

    private void getWalletInfo (final CallbackContext callbackContext) {
        SamsungPay samsungPay = Samsung.getInstance(cordova.getActivity().getApplicationContext()).getSamsungPay();
        // Names of the wallet values requested from the SDK; whatever the success Bundle holds is
        // passed to JSON as is.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("walletDMId");
        arrayList.add("deviceId");
        arrayList.add("walletUserId");
        StatusListener listener = new StatusListener() {
            @Override
            public void onSuccess(int status, Bundle bundle) {
                // Unlike the other success paths, no status is added, so the result holds only the
                // Bundle's own keys.
                callbackContext.success(JSON(bundle));
            }

            @Override
            public void onFail (int status, Bundle bundle) {
                bundle.putInt(STATUS, status);
                callbackContext.error(JSON(bundle));
            }
        };
        samsungPay.getWalletInfo(arrayList, listener);
    }

    private void addCard (String tokenType, String tokenServiceId, String tokenPayload, final CallbackContext callbackContext) {
        CardManager cardManager = Cards.getInstance(cordova.getActivity().getApplicationContext()).getCardManager();
        // The payload travels in a Bundle under provisionPayload, which AddCardInfo carries
        // together with the token type and service id.
        Bundle bundle = new Bundle();
        bundle.putString("provisionPayload", tokenPayload);

        AddCardInfo addCardInfo = new AddCardInfo(tokenType, tokenServiceId, bundle);
        AddCardListener listener = new AddCardListener() {
            @Override
            public void onSuccess (int status, Card card) {
                try {
                    JSONObject result = new JSONObject();
                    // Same Gson round trip as getAllCards, but for one card, nested under "card".
                    JSONObject object = new JSONObject(new Gson().toJson(card));
                    result.put("card", object);
                    callbackContext.success(result);
                } catch (JSONException e) {
                    callbackContext.error(e.toString());
                }
            }

            @Override
            public void onFail (int status, Bundle bundle) {
                bundle.putInt(STATUS, status);
                callbackContext.error(JSON(bundle));
            }

            @Override
            public void onProgress (int current, int total, Bundle bundle) {
                // Progress is only logged; JavaScript hears once, from onSuccess or onFail.
                Log.d(TAG, "onProgress callback is called : " + current + " / " + total);
            }
        };
        cardManager.addCard(addCardInfo, listener);
    }
}
