/*
 * Gson target for old API replies; fields are filled by name from the JSON.
 */
package cn.velrenex.doctor.ui.fragment.home;

/**
 * 旧版接口的回复：code（0 成功，非 0 为错误号）和载荷 result。
 */
public class DoctorAjaxResult<T> {
    public int code;
    public T result;
}
