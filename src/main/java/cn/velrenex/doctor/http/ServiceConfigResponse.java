/*
 * Holds service settings, prices and limits, and is Parcelable so Android can pass it inside an
 * Intent or Bundle. writeToParcel writes the thirteen declared fields in one fixed sequence, and
 * the protected Parcel constructor reads them back in exactly that sequence. CREATOR calls that
 * constructor when Android rebuilds the object. Only the fields declared in this class go into the
 * parcel, so nothing inherited from BaseResponse comes back on the rebuilt copy.
 */
package cn.velrenex.doctor.http;

import android.os.Parcel;
import android.os.Parcelable;

import totem.net.BaseResponse;

public class ServiceConfigResponse extends BaseResponse implements Parcelable {

    private int first_free;// 图文是否开启首问免费 0关 1开
    private String qa_money; // 图文最新的金额
    private String treat_price; // 预览价格；
    private String qa_time_limit; // 问诊时限；-1表示可以无限查看，不为-1表示具体限制天数
    private String qa_count; // 可问次数，-1表示不限次数
    private String qa_day_count; // 每天可问次数；
    private String doct_pro;//擅长领域

    private String follow_money; // 随访的价格；
    private String follow_time_limit; //收费随访的时限，-1表示无限
    private String follow_day_count; //每天收费提问的次数
    private int follow_first_free; // 首次收费提问是否免费(1-免费，0-不免费)
    private int follow_agree; // 该字段指示用户的随访表是否已经激活；（1-激活，0-未激活）

    private String zhuanzhen; // 转诊的价格；

    public String getDoct_pro() {
        return doct_pro;
    }

    public void setDoct_pro(String doct_pro) {
        this.doct_pro = doct_pro;
    }

    public int getFirst_free() {
        return first_free;
    }

    public void setFirst_free(int first_free) {
        this.first_free = first_free;
    }

    public int getFollow_agree() {
        return follow_agree;
    }

    public void setFollow_agree(int follow_agree) {
        this.follow_agree = follow_agree;
    }

    public String getFollow_day_count() {
        return follow_day_count;
    }

    public void setFollow_day_count(String follow_day_count) {
        this.follow_day_count = follow_day_count;
    }

    public int getFollow_first_free() {
        return follow_first_free;
    }

    public void setFollow_first_free(int follow_first_free) {
        this.follow_first_free = follow_first_free;
    }

    public String getFollow_money() {
        return follow_money;
    }

    public void setFollow_money(String follow_money) {
        this.follow_money = follow_money;
    }

    public String getFollow_time_limit() {
        return follow_time_limit;
    }

    public void setFollow_time_limit(String follow_time_limit) {
        this.follow_time_limit = follow_time_limit;
    }

    public String getQa_count() {
        return qa_count;
    }

    public void setQa_count(String qa_count) {
        this.qa_count = qa_count;
    }

    public String getQa_day_count() {
        return qa_day_count;
    }

    public void setQa_day_count(String qa_day_count) {
        this.qa_day_count = qa_day_count;
    }

    public String getQa_money() {
        return qa_money;
    }

    public void setQa_money(String qa_money) {
        this.qa_money = qa_money;
    }

    public String getQa_time_limit() {
        return qa_time_limit;
    }

    public void setQa_time_limit(String qa_time_limit) {
        this.qa_time_limit = qa_time_limit;
    }

    public String getTreat_price() {
        return treat_price;
    }

    public void setTreat_price(String treat_price) {
        this.treat_price = treat_price;
    }

    public String getZhuanzhen() {
        return zhuanzhen;
    }

    public void setZhuanzhen(String zhuanzhen) {
        this.zhuanzhen = zhuanzhen;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special marshalling flags are
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores no field names, so this exact sequence of ints and Strings must match the
     * reads in the Parcel constructor; a new field has to go in at the same position in both
     * places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel writes a null String and reads it back as null, so an unset price or count stays
        // null after the round trip.
        dest.writeInt(this.first_free);
        dest.writeString(this.qa_money);
        dest.writeString(this.treat_price);
        dest.writeString(this.qa_time_limit);
        dest.writeString(this.qa_count);
        dest.writeString(this.qa_day_count);
        dest.writeString(this.doct_pro);
        dest.writeString(this.follow_money);
        dest.writeString(this.follow_time_limit);
        dest.writeString(this.follow_day_count);
        dest.writeInt(this.follow_first_free);
        dest.writeInt(this.follow_agree);
        dest.writeString(this.zhuanzhen);
    }

    /**
     * The no-argument constructor leaves the ints at 0 and the Strings at null until the setters
     * fill them.
     */
    public ServiceConfigResponse() {
    }

    /**
     * Reads the values in the same order writeToParcel wrote them. For example, the third value
     * read is treat_price, so swapping two String writes without swapping these reads would
     * silently put one price into another's field.
     */
    protected ServiceConfigResponse(Parcel in) {
        this.first_free = in.readInt();
        this.qa_money = in.readString();
        this.treat_price = in.readString();
        this.qa_time_limit = in.readString();
        this.qa_count = in.readString();
        this.qa_day_count = in.readString();
        this.doct_pro = in.readString();
        this.follow_money = in.readString();
        this.follow_time_limit = in.readString();
        this.follow_day_count = in.readString();
        this.follow_first_free = in.readInt();
        this.follow_agree = in.readInt();
        this.zhuanzhen = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray only allocates an
     * empty array of the requested size for the framework to fill.
     */
    public static final Parcelable.Creator<ServiceConfigResponse> CREATOR = new Parcelable.Creator<ServiceConfigResponse>() {
        @Override
        public ServiceConfigResponse createFromParcel(Parcel source) {
            return new ServiceConfigResponse(source);
        }

        @Override
        public ServiceConfigResponse[] newArray(int size) {
            return new ServiceConfigResponse[size];
        }
    };
}
