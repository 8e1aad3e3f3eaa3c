// Stand-in for the Tencent XG push SDK (not served here): a clicked-notification result.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() { return actionType; }
    public String getCustomContent() { return customContent; }
}
