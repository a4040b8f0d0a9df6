// Stand-in for the push host app (not had here): its bound push service, which gives an app an
// auth token for its project and sends test pushes (one message, one reply, as HostConnection
// speaks), and its hand-over of a push to the app.
package ru.vk.store.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vk.push.common.messaging.NotificationParams;
import com.vk.push.core.ipc.HostConnection;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushHostService extends Service {

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this::answer));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** Hands a push to an app's push service, as the host app does when one arrives for it. */
    public static void deliver(Context context, String packageName, NotificationParams notification, Bundle data) {
        context.startService(new Intent(HostConnection.ACTION_PUSH).setPackage(packageName)
                .putExtra(HostConnection.KEY_NOTIFICATION, notification).putExtra(HostConnection.KEY_DATA, data));
    }

    /** The auth token of an app's project: "auth-" and the SHA-256 of "package/project". */
    public static String authToken(String packageName, String projectId) {
        return "auth-" + sha256(packageName + "/" + projectId);
    }

    /** The SHA-256 of the text, in hex. */
    public static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean answer(Message request) {
        Bundle data = request.getData();
        Bundle reply = new Bundle();
        if (request.what == HostConnection.GET_AUTH_TOKEN) {
            String packageName = data.getString(HostConnection.KEY_PACKAGE);
            String projectId = data.getString(HostConnection.KEY_PROJECT);
            if (packageName == null || projectId == null || projectId.isEmpty()) {
                reply.putString(HostConnection.KEY_ERROR, "package and project are needed");
            } else {
                reply.putString(HostConnection.KEY_AUTH_TOKEN, authToken(packageName, projectId));
            }
        } else if (request.what == HostConnection.SEND_TEST_PUSH) {
            NotificationParams notification = new NotificationParams.Builder().setTitle(data.getString("title"))
                    .setBody(data.getString("body")).setImageUrl(data.getString("imageUrl")).build();
            deliver(this, data.getString(HostConnection.KEY_PACKAGE), notification, data.getBundle("data"));
            reply.putString(HostConnection.KEY_MESSAGE_ID, "test-" + sha256(data.getString(HostConnection.KEY_PUSH_TOKEN)
                    + "/" + notification.getTitle()).substring(0, 16));
        } else {
            reply.putString(HostConnection.KEY_ERROR, "unknown request " + request.what);
        }
        Message answer = Message.obtain(null, request.what);
        answer.setData(reply);
        try {
            request.replyTo.send(answer);
        } catch (RemoteException e) {
            return false;
        }
        return true;
    }
}
