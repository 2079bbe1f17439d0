/*
 * Holds the content of one share request (a link, title and text, an image path or URL, mail
 * recipients, flags and some extra strings) and carries it between Android components as a
 * Parcelable. A Parcel has no field names, so writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order. A new field must be added at the same position in
 * both. Setters store values as given, with no checks.
 */
package com.tuya.smart.sociallogin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pack share information.
 *
 */
public class Share implements Parcelable {

    /**
     * These fields have no initializer, so they stay null until set; the other string fields start
     * as empty strings.
     */
    private String webpageUrl;
    private String title = "";
    private String description = "";
    private String imagePath;
    /**
     * Null means no recipients. After a parcel round trip, a null array and an empty array both
     * come back as null.
     */
    private String[] mailTo;
    /**
     * The flags are boxed but start at false, so the unboxing in the getters and in writeToParcel
     * has a value to work with.
     */
    private Boolean isWebpage = false;
    private Boolean isSave = false;
    private Boolean isOriginal = false;
    private String imageUrl = "";
    private String transaction = "";
    private String topic = "";
    private String shareTitle = "";

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webpageUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imagePath);
        // The count goes first so the reader can size its array. For example, {"a","b"} writes 2
        // and then the array.
        if (mailTo != null) {
            dest.writeInt(mailTo.length);
            dest.writeStringArray(mailTo);
        } else {
            // Zero stands in for a null array, and no array data follows it.
            dest.writeInt(0);
        }
        // Each flag takes one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isWebpage ? 1 : 0));
        dest.writeByte((byte) (isSave ? 1 : 0));
        dest.writeByte((byte) (isOriginal ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(transaction);
        dest.writeString(topic);
        dest.writeString(shareTitle);
    }

    /**
     * Rebuilds a Share by reading each value back in exactly the order writeToParcel wrote it.
     */
    public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
        public Share createFromParcel(Parcel in) {
            Share entity = new Share();
            entity.webpageUrl = in.readString();
            entity.title = in.readString();
            entity.description = in.readString();
            entity.imagePath = in.readString();
            int length = in.readInt();
            // A count of 0 skips the array read and leaves mailTo null, which matches the writer
            // skipping it.
            if (length > 0) {
                String[] mailArray = new String[length];
                // Fills the pre-sized array. The count read above must match the array length
                // stored in the parcel.
                in.readStringArray(mailArray);
                entity.mailTo = mailArray;
            }
            // Any nonzero byte reads as true.
            entity.isWebpage = (in.readByte() != 0);
            entity.isSave = (in.readByte() != 0);
            entity.isOriginal = (in.readByte() != 0);
            entity.imageUrl = in.readString();
            entity.transaction = in.readString();
            entity.topic = in.readString();
            entity.shareTitle = in.readString();
            return entity;
        }

        @Override
        public Share[] newArray(int size) {
            // Clamps a negative size to 0 so that creating the array cannot throw.
            return new Share[Math.max(size, 0)];
        }
    };

    public void setWebpageUrl(String url) {
        webpageUrl = url;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setMailTo(String[] mailArray) {
        mailTo = mailArray;
    }

    public String[] getMailTo() {
        return mailTo;
    }

    public void setIsWebpage(boolean isWebpage) {
        this.isWebpage = isWebpage;
    }

    public boolean isWebPage() {
        return isWebpage;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

    public boolean isSave() {
        return isSave;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public boolean isOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(Boolean isOriginal) {
        this.isOriginal = isOriginal;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
