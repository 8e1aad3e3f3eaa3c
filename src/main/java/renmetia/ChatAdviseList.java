/*
 * Holds one conversation row as stored by its DAO and lets it travel between Android components as
 * a Parcelable. The 15-argument constructor takes the fields in table-column order, and the DAO's
 * cursor reader calls it positionally. writeToParcel and the Parcel constructor must list the
 * fields in exactly the same order, because a Parcel carries values without names. A new field
 * therefore needs the full constructor, both parcel methods and the DAO changed together.
 */
package renmetia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 咨询会话列表项。Entity handled by {@link ChatAdviseListDao}; type 0/1 tells the two consult lists apart.
 */
public class ChatAdviseList implements Parcelable {

    /**
     * Null until the row is inserted; the DAO then stores the SQLite rowid here.
     */
    private Long id;
    private String chat_id;
    private Integer type;
    private Integer unread;
    private String user_id;
    private String user_name;
    private String user_img;
    private String last_reply_content;
    private String last_reply_time;
    private String last_reply_type;
    private String qa_datetime;
    private Integer qa_status;
    private String qa_info;
    private String free_id;
    private String version_seq;

    public ChatAdviseList() {
    }

    public ChatAdviseList(Long id) {
        this.id = id;
    }

    /**
     * Argument order equals the column order of the table, and readEntity in the DAO relies on it.
     * Swapping two arguments of the same type would silently mix up fields.
     */
    public ChatAdviseList(Long id, String chat_id, Integer type, Integer unread, String user_id, String user_name, String user_img, String last_reply_content, String last_reply_time, String last_reply_type, String qa_datetime, Integer qa_status, String qa_info, String free_id, String version_seq) {
        this.id = id;
        this.chat_id = chat_id;
        this.type = type;
        this.unread = unread;
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_img = user_img;
        this.last_reply_content = last_reply_content;
        this.last_reply_time = last_reply_time;
        this.last_reply_type = last_reply_type;
        this.qa_datetime = qa_datetime;
        this.qa_status = qa_status;
        this.qa_info = qa_info;
        this.free_id = free_id;
        this.version_seq = version_seq;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getLast_reply_content() {
        return last_reply_content;
    }

    public void setLast_reply_content(String last_reply_content) {
        this.last_reply_content = last_reply_content;
    }

    public String getLast_reply_time() {
        return last_reply_time;
    }

    public void setLast_reply_time(String last_reply_time) {
        this.last_reply_time = last_reply_time;
    }

    public String getLast_reply_type() {
        return last_reply_type;
    }

    public void setLast_reply_type(String last_reply_type) {
        this.last_reply_type = last_reply_type;
    }

    public String getQa_datetime() {
        return qa_datetime;
    }

    public void setQa_datetime(String qa_datetime) {
        this.qa_datetime = qa_datetime;
    }

    public Integer getQa_status() {
        return qa_status;
    }

    public void setQa_status(Integer qa_status) {
        this.qa_status = qa_status;
    }

    public String getQa_info() {
        return qa_info;
    }

    public void setQa_info(String qa_info) {
        this.qa_info = qa_info;
    }

    public String getFree_id() {
        return free_id;
    }

    public void setFree_id(String free_id) {
        this.free_id = free_id;
    }

    public String getVersion_seq() {
        return version_seq;
    }

    public void setVersion_seq(String version_seq) {
        this.version_seq = version_seq;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed Long and Integer fields use writeValue, which records a type tag, so a null
        // survives the round trip. writeString also handles null strings.
        dest.writeValue(this.id);
        dest.writeString(this.chat_id);
        dest.writeValue(this.type);
        dest.writeValue(this.unread);
        dest.writeString(this.user_id);
        dest.writeString(this.user_name);
        dest.writeString(this.user_img);
        dest.writeString(this.last_reply_content);
        dest.writeString(this.last_reply_time);
        dest.writeString(this.last_reply_type);
        dest.writeString(this.qa_datetime);
        dest.writeValue(this.qa_status);
        dest.writeString(this.qa_info);
        dest.writeString(this.free_id);
        dest.writeString(this.version_seq);
    }

    /**
     * Protected, so other code normally goes through CREATOR rather than calling this directly.
     */
    protected ChatAdviseList(Parcel in) {
        // Reads in exactly the order writeToParcel wrote. readValue returns Object, hence the
        // casts, and a field written as null comes back null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.chat_id = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.unread = (Integer) in.readValue(Integer.class.getClassLoader());
        this.user_id = in.readString();
        this.user_name = in.readString();
        this.user_img = in.readString();
        this.last_reply_content = in.readString();
        this.last_reply_time = in.readString();
        this.last_reply_type = in.readString();
        this.qa_datetime = in.readString();
        this.qa_status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.qa_info = in.readString();
        this.free_id = in.readString();
        this.version_seq = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. Renaming or
     * removing it breaks unparcelling.
     */
    public static final Creator<ChatAdviseList> CREATOR = new Creator<ChatAdviseList>() {
        @Override
        public ChatAdviseList createFromParcel(Parcel source) {
            return new ChatAdviseList(source);
        }

        @Override
        public ChatAdviseList[] newArray(int size) {
            // Builds the array when a ChatAdviseList[] is unparcelled; its entries start out null.
            return new ChatAdviseList[size];
        }
    };
}
