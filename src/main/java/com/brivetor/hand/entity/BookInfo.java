/*
 * Holds one book record as a table row: each @Column field maps to a column of the myself_BookInfo
 * table, and id is generated by autoincrement. The same fields also travel between Android
 * components through Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order and with the same types, because Parcel values are read back by position.
 * Identity is resCode alone: equals and hashCode ignore every other field, so two records with
 * different progress, page or id still count as the same book in sets and maps.
 */
package com.brivetor.hand.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivetor.hand.database.annotation.Column;
import com.brivetor.hand.database.annotation.Table;

@Table(name = "myself_BookInfo")
public class BookInfo  implements Parcelable {
    @Column
    public String artist;
    @Column
    public String downloadUrl;
    @Column
    public String fileName;
    @Column
    public int lastPage;
    /**
     * 0不可见   1可见
     */
    @Column
    public int visible;
    /**
     * 图片的个数
     */
    @Column
    public int picNumber;
    /**
     * 下载百分比
     */
    @Column
    public int percent;

    @Column
    public int totalPage;
    @Column
    public int state;
    /**
     * Values for the visible field.
     */
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;

    // 用于 equals 判断是否为同一本书
    @Column
    public long resCode;


    @Column
    public long resPage;

    @Column(autoincrement = true)
    public int id;

    @Column
    public double time;
    @Column
    public String resJson;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is resJson, visible, artist, downloadUrl, fileName, lastPage, picNumber,
        // percent, resCode, totalPage, state, id, resPage, time; a new field must take the same
        // position here and in createFromParcel, or every later read is shifted.
        dest.writeString(resJson);
        dest.writeInt(visible);
        dest.writeString(artist);
        dest.writeString(downloadUrl);
        dest.writeString(fileName);
        dest.writeInt(lastPage);
        dest.writeInt(picNumber);
        dest.writeInt(percent);
        dest.writeLong(resCode);
        dest.writeInt(totalPage);
        dest.writeInt(state);
        dest.writeInt(id);
        dest.writeLong(resPage);
        dest.writeDouble(time);
    }

    public static final Parcelable.Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel source) {
            // Reads in exactly the write order of writeToParcel; a mismatch would not fail loudly
            // but would put values into the wrong fields.
            BookInfo bookInfo = new BookInfo();
            bookInfo.resJson = source.readString();
            bookInfo.visible = source.readInt();
            bookInfo.artist = source.readString();
            bookInfo.downloadUrl = source.readString();
            bookInfo.fileName = source.readString();
            bookInfo.lastPage = source.readInt();
            bookInfo.picNumber = source.readInt();
            bookInfo.percent = source.readInt();
            bookInfo.resCode = source.readLong();
            bookInfo.totalPage = source.readInt();
            bookInfo.state = source.readInt();
            bookInfo.id = source.readInt();
            bookInfo.resPage = source.readLong();
            bookInfo.time = source.readDouble();
            return bookInfo;
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };

    public boolean equals(Object obj) {
        if (obj instanceof BookInfo) {
            BookInfo info = (BookInfo)obj;
            // Only resCode is compared; any other type, and null, falls through to false.
            return info.resCode == resCode;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit resCode into 32 bits by XOR of its high and low halves, consistent with
        // equals: resCode 0x100000002 XOR 1 gives 0x100000003, and the int cast keeps 3.
        return (int) (resCode ^ (resCode >>> 32));
    }


    public String toString() {
        // resJson is left out of the text.
        return "BookInfo [artist=" + artist + ", downloadUrl=" + downloadUrl
                + ", fileName=" + fileName + ", lastPage=" + lastPage
                + ", visible=" + visible + ", picNumber=" + picNumber
                + ", percent=" + percent + ", totalPage=" + totalPage
                + ", state=" + state + ", resCode=" + resCode +",resPage="+resPage+",time="+time + ", id=" + id
                + "]";
    }

}
