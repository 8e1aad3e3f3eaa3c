/*
 * An event holding a type string and an optional payload of type T, with no setters; the
 * one-argument constructor leaves the payload null.
 */
package cn.velrenex.doctor.util.eventbus;

public class HaoEvent<T> {
    private T data;
    private String eventType = "";

    public HaoEvent(String type, T data) {
        this.eventType = type;
        this.data = data;
    }

    public HaoEvent(String type) {
        this(type, null);
    }

    public String getEventType() {
        return this.eventType;
    }

    public T getData() {
        return this.data;
    }
}
