package cn.velrenex.doctor.http;

/**
 * Consult sessions (api/follow/session/list); same payload as AdvisePoolResponse.
 */
public class SessionListResponse extends AdvisePoolResponse {
}
