/*
 * Static helpers that ask a separate handler app to perform identity verification through an
 * implicit intent and then read its reply. isInstalled resolves the verification action and
 * accepts it only when the resolving package starts with the expected package name.
 * requestVerification performs that check and then starts the intent from buildRequestIntent for a
 * result. The caller passes the returned Intent to parseResult, which turns the state code, error
 * list and secret into a VerificationResult. When the handler app is missing, openInstallPage and
 * openMarket send the user to its store listing; the class holds no state.
 */
package ebs.verification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import ru.rtlabs.ebs.sdk.adapter.R;
import ru.rtlabs.ebs.sdk.adapter.VerificationRequest;
import ru.rtlabs.ebs.sdk.adapter.VerificationResult;
import ru.rtlabs.ebs.sdk.adapter.VerificationState;

public final class EbsVerification {

    /**
     * Error codes that parseResult places in the result: 0000 for a null intent or an unexpected
     * exception, 0001 for an unknown state code, 0002 when splitting the errors text fails, and
     * 0007 for a success without a secret.
     */
    public static final String ERROR_CODE_0000 = "EBS-SDK-0000";
    public static final String ERROR_CODE_0001 = "EBS-SDK-0001";
    public static final String ERROR_CODE_0002 = "EBS-SDK-0002";
    public static final String ERROR_CODE_0003 = "EBS-SDK-0003";
    public static final String ERROR_CODE_0004 = "EBS-SDK-0004";
    public static final String ERROR_CODE_0005 = "EBS-SDK-0005";
    public static final String ERROR_CODE_0006 = "EBS-SDK-0006";
    public static final String ERROR_CODE_0007 = "EBS-SDK-0007";

    public static final String VERIFICATION_PERMISSION =
            "ru.rtlabs.mobile.ebs.gosuslugi.permission.VERIFICATION";

    public static final String GOSUSLUGI_PACKAGE = "ru.rtlabs.mobile.ebs.gosuslugi";
    public static final String SDK_TAG = "ebs.sdk";
    /**
     * Key prefixes for intent extras: sys for adapter metadata, request for request fields, and
     * response for the keys that parseResult reads.
     */
    public static final String SYS_EXTRA_PREFIX = "ebs.sdk.sys";
    public static final String REQUEST_EXTRA_PREFIX = "ebs.sdk.request";
    public static final String RESPONSE_EXTRA_PREFIX = "ebs.sdk.response";

    /**
     * resolveActivity returns null when no app handles the action. The prefix check means that
     * another app declaring the same action, but with a different package name, counts as not
     * installed.
     */
    public static boolean isInstalled(Context context) {
        checkNotNull("context", context);
        Intent intent = baseIntent();
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null && componentName.getPackageName().startsWith(GOSUSLUGI_PACKAGE);
    }

    /**
     * Opens the handler app's verification screen for result; false when it isn't installed or
     * could not be started.
     */
    public static boolean requestVerification(Activity activity, VerificationRequest request, int code) {
        // Null arguments throw IllegalArgumentException before any lookup or launch.
        checkNotNull("activity", activity);
        checkNotNull("request", request);
        if (!isInstalled(activity)) {
            return false;
        }
        // A launch failure is logged and reported as false. On success, the reply arrives in the
        // activity's onActivityResult with the same code.
        try {
            activity.startActivityForResult(buildRequestIntent(request, code), code);
            return true;
        } catch (Exception e) {
            Log.e(SDK_TAG, "Failed to start verification", e);
            return false;
        }
    }

    /**
     * Opens the store page for the handler package name with ".android" appended.
     */
    public static void openInstallPage(Context context) {
        checkNotNull("context", context);
        openMarket(context, GOSUSLUGI_PACKAGE + ".android");
    }

    /**
     * Never throws and always returns a state. Example: state 0, errors "A;B" and secret "s" give
     * SUCCESS with errors [A, B]. State 0 with an empty secret gives FAILURE with errors
     * [EBS-SDK-0007]. A missing state extra gives FAILURE with EBS-SDK-0001.
     */
    public static VerificationResult parseResult(Intent intent) {
        String[] errors;
        VerificationState state = VerificationState.FAILURE;
        String secret = null;
        try {
            if (intent != null) {
                List<String> listErrors = new ArrayList<>();
                // A missing extra defaults to -1, which falls into the default branch of
                // stateFromCode.
                int stateCode = intent.getIntExtra(RESPONSE_EXTRA_PREFIX + ".state", -1);
                state = stateFromCode(stateCode, listErrors);
                String errorsStr = intent.getStringExtra(RESPONSE_EXTRA_PREFIX + ".errors");
                try {
                    if (errorsStr != null && !errorsStr.isEmpty()) {
                        // split drops trailing empty strings but keeps inner ones, so "A;;B"
                        // becomes [A, "", B].
                        String[] errArray = errorsStr.split(";");
                        listErrors.addAll(Arrays.asList(errArray));
                    }
                } catch (Exception e) {
                    listErrors.add(ERROR_CODE_0002);
                }
                secret = intent.getStringExtra(RESPONSE_EXTRA_PREFIX + ".secret");
                // A successful result without a secret is treated as a failure
                if (state == VerificationState.SUCCESS && (secret == null || secret.isEmpty())) {
                    state = VerificationState.FAILURE;
                    listErrors.add(ERROR_CODE_0007);
                }
                // toArray returns null for an empty list, so a clean success carries null errors
                // rather than an empty array.
                errors = toArray(listErrors);
            } else {
                errors = new String[]{ERROR_CODE_0000};
            }
        } catch (Exception e) {
            // Resets the state to FAILURE but keeps any secret already read before the exception.
            Log.e(SDK_TAG, "Failed get verification result", e);
            errors = new String[]{ERROR_CODE_0000};
            state = VerificationState.FAILURE;
        }

        return VerificationResult.builder().state(state).secret(secret).errors(errors).build();
    }

    /**
     * Fills fixed adapter metadata plus the request fields. Each call generates a fresh random
     * UUID as the id, so two intents built for the same request differ, and the result code is
     * also sent as a string.
     */
    public static Intent buildRequestIntent(VerificationRequest request, int code) {
        Intent intent = baseIntent();

        intent.putExtra(SYS_EXTRA_PREFIX + ".application_id", "ru.rtlabs.ebs.sdk.adapter");
        intent.putExtra(SYS_EXTRA_PREFIX + ".version_name", "1.1.0");
        intent.putExtra(SYS_EXTRA_PREFIX + ".version_code", String.valueOf(10));
        intent.putExtra(SYS_EXTRA_PREFIX + ".flavor", "androidx");
        intent.putExtra(SYS_EXTRA_PREFIX + ".build_type", "release");

        intent.putExtra(REQUEST_EXTRA_PREFIX + ".mode", "ver.adapter.v1");
        intent.putExtra(REQUEST_EXTRA_PREFIX + ".id", UUID.randomUUID().toString());
        intent.putExtra(REQUEST_EXTRA_PREFIX + ".code", String.valueOf(code));
        intent.putExtra(REQUEST_EXTRA_PREFIX + ".info_system", request.getInfoSystem());
        intent.putExtra(REQUEST_EXTRA_PREFIX + ".adapter_uri", request.getAdapterUri());
        intent.putExtra(REQUEST_EXTRA_PREFIX + ".sid", request.getSid());
        intent.putExtra(REQUEST_EXTRA_PREFIX + ".dbo_ko_uri", request.getDboKoUri());
        intent.putExtra(REQUEST_EXTRA_PREFIX + ".dbo_ko_public_uri", request.getDboKoPublicUri());
        intent.putExtra(REQUEST_EXTRA_PREFIX + ".title", request.getTitle());

        return intent;
    }

    /**
     * isInstalled and the launch both use this intent, so the app checked is the app that is
     * started.
     */
    public static Intent baseIntent() {
        return new Intent()
                .setAction(GOSUSLUGI_PACKAGE + ".action.VERIFICATION")
                .addCategory(Intent.CATEGORY_DEFAULT);
    }

    /**
     * Maps 0 to SUCCESS, 1 to FAILURE, 2 to CANCEL and 3 to REPEAT. Any other code appends
     * EBS-SDK-0001 to the caller's list, which therefore must not be null, and returns FAILURE.
     */
    public static VerificationState stateFromCode(int code, List<String> errors) {
        switch (code) {
            case 0:
                return VerificationState.SUCCESS;
            case 1:
                return VerificationState.FAILURE;
            case 2:
                return VerificationState.CANCEL;
            case 3:
                return VerificationState.REPEAT;
            default:
                errors.add(ERROR_CODE_0001);
                return VerificationState.FAILURE;
        }
    }

    /**
     * Among the handlers of the market: link, this pins the first one whose package matches one of
     * the three store package names.
     */
    public static void openMarket(Context context, String appPackageName) {
        Intent intentOpenMarket =
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        boolean findGetAppIntent = false;
        // Prefer the Play Store app; otherwise fall back to the web page
        try {
            List<ResolveInfo> otherApps =
                    context.getPackageManager().queryIntentActivities(intentOpenMarket, 0);
            for (ResolveInfo otherApp : otherApps) {
                String packageName = otherApp.activityInfo.applicationInfo.packageName;
                if (packageName.equals("com.google.market")
                        || packageName.equals("com.google.vending")
                        || packageName.equals("com.android.vending")) {
                    ActivityInfo otherAppActivity = otherApp.activityInfo;
                    ComponentName componentName =
                            new ComponentName(
                                    otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                    intentOpenMarket.setComponent(componentName);
                    findGetAppIntent = true;
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        try {
            // The task flags are needed because the context may not be an activity. If no store
            // app matched, the https store page is opened instead. A failure to start either
            // intent is swallowed, so nothing happens when no app can open the link.
            if (findGetAppIntent) {
                intentOpenMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentOpenMarket.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intentOpenMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intentOpenMarket =
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                intentOpenMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intentOpenMarket);
        } catch (Exception ignored) {
        }
    }

    /**
     * The String overload below is chosen at compile time for String arguments, and both throw the
     * same message, for example "A non-null context must be provided."
     */
    public static void checkNotNull(String param, Object value) {
        if (value == null) {
            throw new IllegalArgumentException("A non-null " + param + " must be provided.");
        }
    }

    public static void checkNotNull(String param, String value) {
        if (value == null) {
            throw new IllegalArgumentException("A non-null " + param + " must be provided.");
        }
    }

    /**
     * A null or empty list gives null rather than an empty array.
     */
    public static String[] toArray(List<String> list) {
        if (list != null && list.size() != 0) {
            String[] result = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = list.get(i);
            }
            return result;
        }
        return null;
    }

    /**
     * Reads the adapter's string resource; only the context is checked for null.
     */
    public static String getAppName(Context context) {
        checkNotNull("context", context);
        return context.getString(R.string.ebs_sdk_adapter__app_name);
    }

    /**
     * Reads the adapter's install-prompt string resource, again checking only that the context is
     * not null.
     */
    public static String getInstallText(Context context) {
        checkNotNull("context", context);
        return context.getString(R.string.ebs_sdk_adapter__install_app_text);
    }
}
