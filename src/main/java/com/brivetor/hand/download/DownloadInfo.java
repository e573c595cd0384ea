/*
 * Parcelable download record whose fields are marked with Column for the myself_downloadInfo
 * table, with primaryKey as the primary key and id autoincremented. DownloadFileUtil fills one per
 * request and posts it inside a DownloadStateChangeEvent. Two records count as the same download
 * when resCode and the URL path match, whatever the host, scheme or query. The parcel writer and
 * CREATOR must list the fields in the same order.
 */
package com.brivetor.hand.download;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivetor.hand.database.annotation.Column;
import com.brivetor.hand.database.annotation.Table;

@Table(name = "myself_downloadInfo")
public class DownloadInfo implements Parcelable {

    /**
     * Values for the visible field.
     */
    public static final int INVISIBLE = 0;

    public static final int VISIBLE = 1;

    /**
     * Values for the state field.
     */
    public static final int STATE_WAIT = 0;

    public static final int STATE_START = 1;

    public static final int STATE_PAUSE = 2;

    public static final int STATE_END = 3;

    public static final int STATE_ERROR = 4;

    public static final int STATE_PAUSE_BY_HAND = 5;

    @Column
    public String downloadUrl;

    @Column
    public String fileName;

    @Column
    public String savePath;

    @Column(primary = true)
    public String primaryKey;

    /**
     * 0 1
     */
    @Column
    public int visible;

    /**
     * 总大小
     */
    @Column
    public int fileSize;

    @Column(autoincrement = true)
    public int id;

    @Column
    public int percent;

    @Column
    public int resType;

    /**
     * 资源ID
     */
    @Column
    public long resCode;

    /**
     * 下载状态,见 STATE_* 常量
     */
    @Column
    public int state;

    @Column
    public long downloadSize;

    @Column
    public String artist;

    @Column
    public long resPage;

    /**
     * 记录下载最终时长
     */
    @Column
    public double time;

    @Column
    public int downCount;

    @Column
    public String resJson;

    /**
     * Seventeen fields in a fixed order; createFromParcel reads back in exactly this order, so a
     * field added or moved here must be matched there or every later field reads wrong.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(resJson);
        parcel.writeInt(visible);
        parcel.writeString(artist);
        parcel.writeString(downloadUrl);
        parcel.writeString(primaryKey);
        parcel.writeString(fileName);
        parcel.writeString(savePath);
        parcel.writeInt(fileSize);
        parcel.writeInt(percent);
        parcel.writeLong(resCode);
        parcel.writeInt(resType);
        parcel.writeInt(state);
        parcel.writeLong(downloadSize);
        parcel.writeInt(id);
        parcel.writeLong(resPage);
        parcel.writeDouble(time);
        parcel.writeInt(downCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            // Mirrors writeToParcel step for step, starting with resJson.
            DownloadInfo myDownloadInfo = new DownloadInfo();
            myDownloadInfo.resJson = in.readString();
            myDownloadInfo.visible = in.readInt();
            myDownloadInfo.artist = in.readString();
            myDownloadInfo.downloadUrl = in.readString();
            myDownloadInfo.primaryKey = in.readString();
            myDownloadInfo.fileName = in.readString();
            myDownloadInfo.savePath = in.readString();
            myDownloadInfo.fileSize = in.readInt();
            myDownloadInfo.percent = in.readInt();
            myDownloadInfo.resCode = in.readLong();
            myDownloadInfo.resType = in.readInt();
            myDownloadInfo.state = in.readInt();
            myDownloadInfo.downloadSize = in.readLong();
            myDownloadInfo.id = in.readInt();
            myDownloadInfo.resPage = in.readLong();
            myDownloadInfo.time = in.readDouble();
            myDownloadInfo.downCount = in.readInt();
            return myDownloadInfo;
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadInfo) {
            DownloadInfo info = (DownloadInfo) o;
            if (info.resCode == this.resCode && urlPath(info.downloadUrl) != null
                    && urlPath(info.downloadUrl).equals(urlPath(this.downloadUrl))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String path = urlPath(downloadUrl);
        // Uses the same two inputs as equals: resCode folded to 32 bits as Long.hashCode does,
        // times 31, plus the path hash, so equal records hash alike.
        return 31 * (int) (resCode ^ (resCode >>> 32)) + (path == null ? 0 : path.hashCode());
    }

    private static String urlPath(String url) {
        return url == null ? null : Uri.parse(url).getPath();
    }

    @Override
    public String toString() {
        // Leaves out primaryKey, downCount and resJson.
        return "DownloadInfo [artist=" + artist + ", downloadUrl=" + downloadUrl + ", fileName=" + fileName
                + ", savePath=" + savePath + ", visible="
                + visible + ", fileSize=" + fileSize + ", percent=" + percent + ", resType=" + resType + ", state="
                + state + ", downloadSize=" + downloadSize + ", resCode=" + resCode + ",resPage=" + resPage
                + ",time=" + time + ", id=" + id
                + "]";
    }


}
