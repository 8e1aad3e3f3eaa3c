/*
 * Parcelable plan item whose date lives in two forms: the record_date string and the year, month
 * and day ints. setTime writes both at once, and initTime fills the ints from the string, falling
 * back to today. Java serialization, and serializers that honour transient, skip the ints, so they
 * are 0 after such parsing until initTime runs.
 */
package cn.velrenex.doctor.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Calendar;
import java.util.Locale;

/**
 * One visit of a follow-up plan (随访计划). record_date (yyyy-MM-dd) is the visit date; option (add/update/delete)
 * tells the server what to do with the item; alert is the number of days of advance notice.
 * year/month/day are filled by initTime()/setTime() (month 1-based) and are not sent to the server.
 */
public class SuiFangJiHua implements Parcelable {
    private String id;
    private String name;
    private String record_date;
    private String option;
    private int alert;
    private String user_id;
    private String user_name;
    private int follow_id;
    /**
     * The Parcel still carries these three fields, so a copy passed through a Parcel keeps them
     * without calling initTime again.
     */
    private transient int year;
    private transient int month;
    private transient int day;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setRecord_date(String record_date) { this.record_date = record_date; }
    public void setOption(String option) { this.option = option; }
    public int getAlert() { return alert; }
    public String getUser_id() { return user_id; }
    public String getUser_name() { return user_name; }
    public int getFollow_id() { return follow_id; }
    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getDay() { return day; }

    /**
     * Returns record_date as stored, which may be the server's string rather than one built by
     * setTime.
     */
    public String getTime() { return record_date; }

    public void setTime(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Pads the year to four digits and month and day to two, so month 3 and day 5 become 03
        // and 05; month is taken as 1-based.
        this.record_date = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * Splits record_date into year/month/day; a missing or unreadable date becomes today.
     */
    public void initTime() {
        if (record_date != null) {
            // trim drops outer spaces so the first part is not empty. Splitting on '-', space or
            // ':' turns a yyyy-MM-dd HH:mm value into five parts, and only the first three are
            // used.
            String[] s = record_date.trim().split("[- :]");
            if (s.length >= 3) {
                try {
                    year = Integer.parseInt(s[0]);
                    month = Integer.parseInt(s[1]);
                    day = Integer.parseInt(s[2]);
                    // On success record_date is left as it was, time part included.
                    return;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // Reached when record_date is null, has fewer than three parts, or has a part that is not
        // a number. setTime then also overwrites record_date with today's date.
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month used by setTime.
        setTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public SuiFangJiHua() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and the three date ints come
     * last on both sides.
     */
    protected SuiFangJiHua(Parcel in) {
        id = in.readString();
        name = in.readString();
        record_date = in.readString();
        option = in.readString();
        alert = in.readInt();
        user_id = in.readString();
        user_name = in.readString();
        follow_id = in.readInt();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(record_date);
        dest.writeString(option);
        dest.writeInt(alert);
        dest.writeString(user_id);
        dest.writeString(user_name);
        dest.writeInt(follow_id);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<SuiFangJiHua> CREATOR = new Creator<SuiFangJiHua>() {
        @Override
        public SuiFangJiHua createFromParcel(Parcel in) { return new SuiFangJiHua(in); }
        @Override
        public SuiFangJiHua[] newArray(int size) { return new SuiFangJiHua[size]; }
    };
}
