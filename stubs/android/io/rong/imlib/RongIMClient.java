// Stand-in for the RongCloud IMLib 2.x SDK (not served here): only the members this app calls.
// There is no server: connect() succeeds for a non-empty token, and a message reaches the app
// only through deliver(..), which a test calls; it goes to the registered receive listener.
package io.rong.imlib;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    private static final List<Class<? extends MessageContent>> TYPES = new ArrayList<>();

    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private final Set<String> chatRooms = new HashSet<>();

    public enum ErrorCode { UNKNOWN, RC_CONN_USER_OR_PASSWD_ERROR, IPC_DISCONNECT }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, NETWORK_UNAVAILABLE, TOKEN_INCORRECT }

        void onChanged(ConnectionStatus status);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Empty here, while the RongCloud SDK's init sets up the client.
     */
    public static void init(Context context) {
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (!TYPES.contains(type)) TYPES.add(type);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** The stand-in has no token service: the user id reported is the token itself. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        // The callback runs at once on the caller's thread, while the SDK reports the connect
        // result later.
        if (token == null || token.length() == 0) {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) callback.onTokenIncorrect();
        } else {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) callback.onSuccess(token);
        }
        return INSTANCE;
    }

    public void logout() {
        chatRooms.clear();
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    /** Sets the status and tells the status listener (a test can simulate a kick-off this way). */
    public void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
        if (statusListener != null) statusListener.onChanged(status);
    }

    /**
     * defMessageCount is ignored and no past messages are fetched, while the SDK pulls that many
     * on joining.
     */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        chatRooms.add(roomId);
        if (callback != null) callback.onSuccess();
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        chatRooms.remove(roomId);
        if (callback != null) callback.onSuccess();
    }

    public boolean isInChatRoom(String roomId) {
        return chatRooms.contains(roomId);
    }

    /** Hands a message to the receive listener; returns what the listener returns. */
    public static boolean deliver(Message message) {
        return receiveListener != null && receiveListener.onReceived(message, 0);
    }

    /** Decodes data with the registered type whose @MessageTag is objectName (via its byte[] constructor), then delivers it. */
    public static boolean deliver(String objectName, byte[] data) throws ReflectiveOperationException {
        for (Class<? extends MessageContent> type : TYPES) {
            MessageTag tag = type.getAnnotation(MessageTag.class);
            if (tag != null && tag.value().equals(objectName)) {
                return deliver(new Message(objectName, type.getConstructor(byte[].class).newInstance(data)));
            }
        }
        throw new IllegalArgumentException("message type not registered: " + objectName);
    }
}
