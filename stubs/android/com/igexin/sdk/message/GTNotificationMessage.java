// Stand-in for the Getui push SDK (not served here): a notification message (no members used).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
