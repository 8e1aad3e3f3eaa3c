/*
 * Immutable pair of a string key and a data value of any type, both fixed in the constructor.
 */
package cn.velrenex.doctor.util.event;

/**
 * 旧版页面在事件总线上发的消息：一个键和可选的数据（新版页面用 util.eventbus.HaoEvent）。
 */
public class EventMessage<T> {
    private final String key;
    private final T data;

    public EventMessage(String key, T data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public T getData() {
        return data;
    }
}
