// Stand-in for the RongCloud IMLib 2.x SDK (not served here): base of all message bodies.
// Custom types carry @MessageTag and a constructor taking the encoded bytes (see
// RongIMClient.deliver).
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
