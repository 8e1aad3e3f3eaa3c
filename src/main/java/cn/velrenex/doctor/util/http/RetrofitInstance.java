/*
 * Builds Retrofit service implementations aimed at one of six fixed HTTPS base addresses. A caller
 * passes a service interface and an enum constant; createConnent maps the constant to its URL,
 * builds a fresh Retrofit with Gson conversion and the client from
 * OkHttpClientManager.getOkhttp(), and returns the generated implementation. No Retrofit is kept
 * between calls.
 */
package cn.velrenex.doctor.util.http;

import cn.velrenex.doctor.util.http.retrofithttp.OkHttpClientManager;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;

public class RetrofitInstance {

    public static final String HYB_FOLLOW_URL = "https://s.service.example/api/follow/";
    public static final String HYB_S_URL = "https://s.service.example/";
    public static final String HYB_APP_URL = "https://ss2.service.example/app/";
    public static final String HYB_DTR_URL = "https://dtr.service.example/";
    public static final String HYB_CLOUD_URL = "https://cloud.service.example/";
    public static final String HYB_PAY_URL = "https://pay.service.example:8030/";

    /**
     * Each constant carries its base URL; all six end in "/", which Retrofit requires of a base
     * URL.
     */
    public enum BASEURLSWITH {
        FOLLOWS_URL(HYB_FOLLOW_URL),
        HYBS_URL(HYB_S_URL),
        APP_URL(HYB_APP_URL),
        DTRS_URL(HYB_DTR_URL),
        PAY_URL(HYB_PAY_URL),
        CLOUD_URL(HYB_CLOUD_URL);

        String currentUrl;

        BASEURLSWITH(String currentUrl) {
            this.currentUrl = currentUrl;
        }
    }


    public static <T> T createConnent(Class<T> t, BASEURLSWITH baseurlswitch) {
        // Every constant has a case below, so this starting value is always replaced; a null
        // argument makes the switch throw NullPointerException.
        String baseurl = HYB_FOLLOW_URL;
        switch (baseurlswitch) {
            case FOLLOWS_URL:
                baseurl = BASEURLSWITH.FOLLOWS_URL.currentUrl;
                break;
            case HYBS_URL:
                baseurl = BASEURLSWITH.HYBS_URL.currentUrl;
                break;

            case APP_URL:
                baseurl = BASEURLSWITH.APP_URL.currentUrl;
                break;
            case DTRS_URL:
                baseurl = BASEURLSWITH.DTRS_URL.currentUrl;
                break;
            case PAY_URL:
                baseurl = BASEURLSWITH.PAY_URL.currentUrl;
                break;

            case CLOUD_URL:
                baseurl = BASEURLSWITH.CLOUD_URL.currentUrl;
                break;

        }

        Retrofit retrofit;
        // Building happens under the class lock, yet each call still gets its own new Retrofit.
        synchronized (RetrofitInstance.class) {
            Retrofit.Builder builder = new Retrofit.Builder();
            Retrofit retrofit1 = builder.baseUrl(baseurl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(OkHttpClientManager.getOkhttp())
                    .build();
            retrofit = retrofit1;
        }

        // For example, passing an interface with PAY_URL gives calls against the port-8030 host; a
        // non-interface class makes create throw IllegalArgumentException.
        return retrofit.create(t);
    }

}
