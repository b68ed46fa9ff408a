/*
 * Parcelable model of one schedule entry, passed between the screens and stored through
 * ScheduleRepository. writeToParcel and the Parcel constructor must read and write the same nine
 * fields in the same order, since a Parcel holds no field names. MainActivity stamps createTime,
 * branches on the id to choose add or update, and sets the isDoudong flag after a shake.
 * SplashActivity drops entries whose createTime is more than 30 days old.
 */
package com.garsavia.richeng.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CalendarEventBean implements Parcelable {
    /**
     * Used by the Android runtime to rebuild beans from a Parcel; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<CalendarEventBean> CREATOR = new Creator<CalendarEventBean>() {
        @Override
        public CalendarEventBean createFromParcel(Parcel source) {
            return new CalendarEventBean(source);
        }

        @Override
        public CalendarEventBean[] newArray(int size) {
            return new CalendarEventBean[size];
        }
    };
    /**
     * Milliseconds since the epoch; MainActivity.addSchedule sets it to the current time, and
     * SplashActivity compares it with a 30-day cutoff.
     */
    private long createTime;
    private long finishTime;
    /**
     * MainActivity.onSave treats an empty id as a new schedule (action 1) and a non-empty id as an
     * update (action 2); the first-use seed list uses the indexes "0", "1", and so on.
     */
    private String id;
    /**
     * Defaults to 0 for beans made with the no-argument constructor.
     */
    private int importantRank = 0;
    /**
     * MainActivity sets this to true on every stored schedule after a shake.
     */
    private boolean isDoudong;
    private boolean isFinish;
    private int scheduleId;
    private long time;
    private String title;

    public CalendarEventBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, title, time, isFinish, createTime,
     * scheduleId, isDoudong, finishTime, importantRank. Each boolean comes back from one byte,
     * where any non-zero value means true.
     */
    protected CalendarEventBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.time = in.readLong();
        this.isFinish = in.readByte() != 0;
        this.createTime = in.readLong();
        this.scheduleId = in.readInt();
        this.isDoudong = in.readByte() != 0;
        this.finishTime = in.readLong();
        this.importantRank = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public String getId() {
        return this.id;
    }

    public int getImportantRank() {
        return this.importantRank;
    }

    public int getScheduleId() {
        return this.scheduleId;
    }

    public long getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDoudong() {
        return this.isDoudong;
    }

    public boolean isFinish() {
        return this.isFinish;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDoudong(boolean doudong) {
        this.isDoudong = doudong;
    }

    public void setFinish(boolean finish) {
        this.isFinish = finish;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImportantRank(int importantRank) {
        this.importantRank = importantRank;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "CalendarEventBean{id=" + this.id + ", title='" + this.title + '\'' + ", time=" + this.time + ", isFinish=" + this.isFinish + ", createTime=" + this.createTime + ", scheduleId=" + this.scheduleId + ", isDoudong=" + this.isDoudong + ",finishTime=" + this.finishTime + '}';
    }

    /**
     * Booleans are written as a single byte, 1 or 0, because the read side decodes them with
     * readByte. Adding a field means appending it here and in the Parcel constructor at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeLong(this.time);
        dest.writeByte((byte) (this.isFinish ? 1 : 0));
        dest.writeLong(this.createTime);
        dest.writeInt(this.scheduleId);
        dest.writeByte((byte) (this.isDoudong ? 1 : 0));
        dest.writeLong(this.finishTime);
        dest.writeInt(this.importantRank);
    }
}
