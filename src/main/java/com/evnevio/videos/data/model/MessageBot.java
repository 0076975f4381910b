/*
 * Holds one message-center message for notifications and the message list. Gson maps it to JSON
 * with the snake_case keys below. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, with read packed into one byte. Every message built by the public
 * constructor starts unread, and setRead is the only way to change that flag afterwards.
 */
package com.evnevio.videos.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message-center entry. It travels as a Parcelable in the "MessageData" extras and is stored
 * as part of a Gson JSON list in AdConfig's message-center data.
 */
public class MessageBot implements Parcelable {
    @SerializedName("title")
    private String title;
    /**
     * The Java name and the JSON key differ: content is read and written as "message".
     */
    @SerializedName("message")
    private String content;
    @SerializedName("icon")
    private String icon;
    @SerializedName("button_text")
    private String buttonText;
    // 1 shows the content as HTML, any other value as plain text.
    @SerializedName("is_html")
    private int isHtml;
    // 1 is stored without a notification.
    @SerializedName("type")
    private int type;
    @SerializedName("deep_link")
    private String deepLink;
    // Milliseconds since the epoch.
    @SerializedName("time")
    private long time;
    /**
     * Restored by Gson from stored JSON; the public constructor always starts it as false.
     */
    @SerializedName("read")
    private boolean read;

    public MessageBot(String title, String content, String icon, String buttonText, int isHtml, int type,
                      String deepLink, long time) {
        this.title = title;
        this.content = content;
        this.icon = icon;
        this.buttonText = buttonText;
        this.isHtml = isHtml;
        this.type = type;
        this.deepLink = deepLink;
        this.time = time;
        this.read = false;
    }

    protected MessageBot(Parcel in) {
        title = in.readString();
        content = in.readString();
        icon = in.readString();
        buttonText = in.readString();
        isHtml = in.readInt();
        type = in.readInt();
        deepLink = in.readString();
        time = in.readLong();
        // read travels as a byte; any non-zero byte reads back as true.
        read = in.readByte() != 0;
    }

    public static final Creator<MessageBot> CREATOR = new Creator<MessageBot>() {
        @Override
        public MessageBot createFromParcel(Parcel in) {
            return new MessageBot(in);
        }

        @Override
        public MessageBot[] newArray(int size) {
            return new MessageBot[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(icon);
        dest.writeString(buttonText);
        dest.writeInt(isHtml);
        dest.writeInt(type);
        dest.writeString(deepLink);
        dest.writeLong(time);
        // Written last, as 1 for true and 0 for false, to match the final read in the Parcel
        // constructor.
        dest.writeByte((byte) (read ? 1 : 0));
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getButtonText() {
        return buttonText;
    }

    /**
     * MessageNotifier compares this with 1 to choose HTML rendering.
     */
    public int getIsHtml() {
        return isHtml;
    }

    public int getType() {
        return type;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public long getTime() {
        return time;
    }

    /**
     * The receive time as shown in the list, for example "12/03/2021 18:05".
     */
    public String getTimeShow() {
        // Uses the device's default time zone and locale, so the same time can show a different
        // clock time on another device; time 0 shows "01/01/1970 00:00" in UTC.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date(time));
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
