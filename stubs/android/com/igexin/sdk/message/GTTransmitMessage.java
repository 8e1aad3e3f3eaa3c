// Stand-in for the Getui push SDK (not served here): a pass-through message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;
    private final String taskId, messageId;

    public GTTransmitMessage(byte[] payload, String taskId, String messageId) {
        this.payload = payload;
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public byte[] getPayload() { return payload; }
    public String getTaskId() { return taskId; }
    public String getMessageId() { return messageId; }
}
