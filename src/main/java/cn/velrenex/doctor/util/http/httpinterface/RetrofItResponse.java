/*
 * Callback contract for requests: success or fail with a network-error flag, plus beforeConnect
 * for cached data.
 */
package cn.velrenex.doctor.util.http.httpinterface;

/**
 * @description retrofit返回接口
 */

public interface RetrofItResponse<T> {

    void success(T object);

    void fail(String msg, boolean isNetError);

    /**
     * 当从缓存读取的时候会回调
     * @param object
     */
    void beforeConnect(T object);

}
