// Stand-in for the Getui push SDK (not served here): only the members this app calls, plus
// deliverMessage(..) through which a test hands a pass-through message to the registered
// intent service. No connection to any push server is made.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> intentService;
    private String alias;
    private final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushService) {
        Log.i("PushManager", "initialize " + pushService.getName());
    }

    public void registerPushIntentService(Context context, Class<?> service) {
        this.intentService = service;
    }

    public boolean bindAlias(Context context, String alias) {
        // The alias is stored at once and true returned; the Getui SDK binds it on its server and
        // reports the outcome later through onReceiveCommandResult, which never happens here.
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias != null && alias.equals(this.alias)) this.alias = null;
        return true;
    }

    public String getAlias() {
        return alias;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    /** "taskId/messageId/actionId" of each feedback sent. */
    public List<String> getFeedback() {
        return feedback;
    }

    /** Starts the registered intent service with a pass-through message; false if none is registered. */
    public boolean deliverMessage(Context context, byte[] payload, String taskId, String messageId) {
        if (intentService == null) return false;
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_KIND, "message")
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload)
                .putExtra(GTIntentService.EXTRA_TASK, taskId).putExtra(GTIntentService.EXTRA_MSG, messageId));
        return true;
    }
}
