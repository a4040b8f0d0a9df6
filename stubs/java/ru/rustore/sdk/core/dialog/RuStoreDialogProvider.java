// Stand-in for RuStore's core SDK (not served): a dialog that names why pushes can't be had and,
// when the user accepts, calls back with that state for the matching RuStore action.
package ru.rustore.sdk.core.dialog;

import android.app.AlertDialog;
import android.content.Context;

public final class RuStoreDialogProvider {
    private RuStoreDialogProvider() {
    }

    public interface OnAction<S> {
        void onAction(S state);
    }

    public static <S> AlertDialog show(Context context, final S state, final OnAction<S> onAction) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("RuStore")
                .setMessage("Push notifications need RuStore: " + state.toString().toLowerCase().replace('_', ' '))
                .setPositiveButton(android.R.string.ok, (shown, which) -> onAction.onAction(state))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }
}
