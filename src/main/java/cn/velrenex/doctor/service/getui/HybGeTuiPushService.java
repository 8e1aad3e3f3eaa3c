/*
 * Empty subclass of the GeTui SDK PushService, inheriting all its behavior.
 */
package cn.velrenex.doctor.service.getui;

import com.igexin.sdk.PushService;

public class HybGeTuiPushService extends PushService {
}
