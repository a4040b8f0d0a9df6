/*
 * Bridges JavaScript calls to Google Pay's TapAndPay client as a Cordova plugin. execute picks a
 * private helper by action name and reads that action's positional arguments. Each helper gets a
 * TapAndPayClient from the application context. The query helpers reply from their task listener
 * with the result or the ApiException status code. createWallet and pushTokenize instead open
 * Google Pay screens: they register this plugin for activity results and store their callback in
 * the shared field, and onActivityResult later answers whichever call stored it last.
 */
package com.valritix.gpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tapandpay.TapAndPay;
import com.google.android.gms.tapandpay.TapAndPayClient;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class Main extends CordovaPlugin {

    /**
     * Callback for the screen-based flows (createWallet, pushTokenize); it is set just before
     * launch and read in onActivityResult, and each new launch replaces the previous one, so an
     * earlier caller whose result has not arrived gets no reply.
     */
    private CallbackContext callbackContext = null;

    /**
     * Returns true for the six known actions and false for any other, which Cordova reports as an
     * unknown action. Arguments are positional, so getInt and getString throw JSONException when
     * an index is missing or has the wrong type; for example, pushTokenize expects [requestCode,
     * network, tspProvider, displayName, lastDigits, opc].
     */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext)
            throws JSONException {
        if (action.equals("registerDataChangedListener")) {
            registerDataChangedListener(callbackContext);
            return true;
        } else if (action.equals("createWallet")) {
            int requestCode = args.getInt(0);
            createWallet(requestCode, callbackContext);
            return true;
        } else if (action.equals("getActiveWalletId")) {
            getActiveWalletId(callbackContext);
            return true;
        } else if (action.equals("getStableHardwareId")) {
            getStableHardwareId(callbackContext);
            return true;
        } else if (action.equals("getTokenStatus")) {
            int tspProvider      = args.getInt(0);
            String tokenReferId = args.getString(1);
            getTokenStatus(tspProvider, tokenReferId, callbackContext);
            return true;
        } else if (action.equals("pushTokenize")) {
            int requestCode = args.getInt(0);
            int network        = args.getInt(1);
            int tspProvider    = args.getInt(2);
            String displayName = args.getString(3);
            String lastDigits  = args.getString(4);
            String opc         = args.getString(5);
            pushTokenize(requestCode, network, tspProvider, displayName, lastDigits, opc, callbackContext);
            return true;
        }

        return false;
    }

    /**
     * The callback is never completed. Each change notification sends an empty OK result with
     * keepCallback set, so the JavaScript side keeps receiving repeated notifications on one
     * callback.
     */
    private void registerDataChangedListener(final CallbackContext callbackContext) {
        Context context = this.cordova.getActivity().getApplicationContext();

        TapAndPayClient tapAndPayClient = TapAndPayClient.getClient(context);

        tapAndPayClient.registerDataChangedListener(new TapAndPay.DataChangedListener() {
            @Override
            public void onDataChanged() {
                // Called once for every change notification on the same callback, which is kept.
                PluginResult result = new PluginResult(PluginResult.Status.OK);
                result.setKeepCallback(true);
                callbackContext.sendPluginResult(result);
            }
        });
    }

    /**
     * Only starts the wallet-creation screen; the reply to JavaScript arrives later through
     * onActivityResult, not from this method.
     */
    private void createWallet(int requestCode, final CallbackContext callbackContext) {
        Activity activity = this.cordova.getActivity();
        Context context = activity.getApplicationContext();

        TapAndPayClient tapAndPayClient = TapAndPayClient.getClient(context);
        // Must happen before the launch so that Cordova routes the activity result back to this
        // plugin's onActivityResult.
        this.cordova.setActivityResultCallback(this);
        this.callbackContext = callbackContext;

        tapAndPayClient.createWallet(activity, requestCode);
    }

    /**
     * Replies asynchronously: the wallet id string on success, or on failure the ApiException
     * status code as an integer error.
     */
    private void getActiveWalletId(final CallbackContext callbackContext) {
        Context context = this.cordova.getActivity().getApplicationContext();

        TapAndPayClient tapAndPayClient = TapAndPayClient.getClient(context);

        Task<String> task = tapAndPayClient.getActiveWalletId();
        task.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    String activeWalletId = task.getResult();
                    callbackContext.success(activeWalletId);
                } else {
                    ApiException apiException = (ApiException) task.getException();
                    callbackContext.error(apiException.getStatusCode());
                }
            }
        });
    }

    /**
     * On success the reply is the integer token state taken from TokenStatus, not the whole
     * object; on failure it is the ApiException status code.
     */
    private void getTokenStatus(int tspProvider, String tokenReferId, final CallbackContext callbackContext) {
        Context context = this.cordova.getActivity().getApplicationContext();

        TapAndPayClient tapAndPayClient = TapAndPayClient.getClient(context);

        Task<TokenStatus> task = tapAndPayClient.getTokenStatus(tspProvider, tokenReferId);
        task.addOnCompleteListener(new OnCompleteListener<TokenStatus>() {
            @Override
            public void onComplete(Task<TokenStatus> task) {
                if (task.isSuccessful()) {
                    TokenStatus tokenStatus = task.getResult();
                    callbackContext.success(tokenStatus.getTokenState());
                } else {
                    ApiException apiException = (ApiException) task.getException();
                    callbackContext.error(apiException.getStatusCode());
                }
            }
        });
    }

    /**
     * Same reply pattern as getActiveWalletId: the hardware id string on success, or the status
     * code as an integer error.
     */
    private void getStableHardwareId(final CallbackContext callbackContext) {
        Context context = this.cordova.getActivity().getApplicationContext();

        TapAndPayClient tapAndPayClient = TapAndPayClient.getClient(context);

        Task<String> task = tapAndPayClient.getStableHardwareId();
        task.addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    String hardwareId = task.getResult();
                    callbackContext.success(hardwareId);
                } else {
                    ApiException apiException = (ApiException) task.getException();
                    callbackContext.error(apiException.getStatusCode());
                }
            }
        });
    }

    /**
     * Builds a push-tokenize request from the JavaScript arguments and opens Google Pay's flow;
     * the token id comes back later through onActivityResult.
     */
    private void pushTokenize(int requestCode, int network, int tspProvider, String displayName, String lastDigits, String opc, final CallbackContext callbackContext) {
        Activity activity = this.cordova.getActivity();
        Context context = activity.getApplicationContext();

        this.cordova.setActivityResultCallback(this);

        TapAndPayClient tapAndPayClient = TapAndPayClient.getClient(context);

        // getBytes() with no argument encodes the opaque card string in the platform default
        // charset.
        byte[] cardBytes = opc.getBytes();

        PushTokenizeRequest request = new PushTokenizeRequest.Builder()
                .setOpaquePaymentCard(cardBytes)
                .setNetwork(network)
                .setTokenServiceProvider(tspProvider)
                .setDisplayName(displayName)
                .setLastDigits(lastDigits)
                .build();
        // Stored right before the launch so that onActivityResult answers this call.
        this.callbackContext = callbackContext;
        tapAndPayClient.pushTokenize(activity, request, requestCode);
    }

    /**
     * Shared by both screen-based flows, and requestCode is not compared, so the result always
     * goes to the stored callback. RESULT_OK sends the EXTRA_ISSUER_TOKEN_ID string extra; any
     * other code, such as RESULT_CANCELED (0), is sent as an integer error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            String tokenXid = intent.getStringExtra(TapAndPay.EXTRA_ISSUER_TOKEN_ID);
            callbackContext.success(tokenXid);
        } else {
            callbackContext.error(resultCode);
        }
    }
}
