package totem.http;

/**
 * 旧版圈子页（HttpClient.Callback）请求失败时交出的结果；调用方不读其中内容
 */
public class HttpResponseInfo {
}
