// Stand-in for the RongCloud IMLib 2.x SDK (not served here): a received message.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public class Message {
    private String objectName;
    private MessageContent content;

    public Message() {
    }

    public Message(String objectName, MessageContent content) {
        this.objectName = objectName;
        this.content = content;
    }

    /** The type name, e.g. "HYB:chat"; taken from the content's @MessageTag when not set. */
    public String getObjectName() {
        if (objectName == null && content != null) {
            MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
            if (tag != null) return tag.value();
        }
        return objectName;
    }

    public void setObjectName(String objectName) { this.objectName = objectName; }
    public MessageContent getContent() { return content; }
    public void setContent(MessageContent content) { this.content = content; }
}
