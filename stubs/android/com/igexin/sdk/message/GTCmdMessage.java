// Stand-in for the Getui push SDK (not served here): a command result (no members used).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
