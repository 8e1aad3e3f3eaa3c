package cn.velrenex.doctor.http;

/**
 * Patient info items (api/new/visit/info); same payload as AddMessageListResponse.
 */
public class AddMessageResponse extends AddMessageListResponse {
}
