/*
 * Holds one book's shelf record, stored as a database row through the Table and Column annotations
 * and passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel write and read the same fourteen fields in the same order and with the
 * same types. A new field has to be added at the same position in both. Equality and hashing use
 * resCode alone, so two records with the same resource code count as one book whatever their id or
 * reading progress.
 */
package com.brivetor.handbook.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivetor.handbook.database.annotation.Column;
import com.brivetor.handbook.database.annotation.Table;

/**
 * 书籍
 */
@Table(name = "myself_BookInfo")
public class BookInfo implements Parcelable {

	/**
	 * 书籍在书架上不可见
	 */
	public static final int INVISIBLE = 0;
	/**
	 * 书籍在书架上可见
	 */
	public static final int VISIBLE = 1;

	/**
	 * Marked autoincrement in its column annotation, and still carried through the parcel, so a
	 * record keeps its row id after passing between components.
	 */
	@Column(autoincrement = true)
	public int id;

	/**
	 * No-arg constructor used by CREATOR, which leaves every field at its default (0, 0.0 or null)
	 * before filling it.
	 */
	public BookInfo() {
		super();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This write order is the parcel format. Swapping two fields of the same type here, such
		// as lastPage and picNumber, would silently exchange their values on the reading side.
		out.writeString(resJson);
		out.writeInt(visible);
		out.writeString(artist);
		out.writeString(downloadUrl);
		out.writeString(fileName);
		out.writeInt(lastPage);
		out.writeInt(picNumber);
		out.writeInt(percent);
		out.writeLong(resCode);
		out.writeInt(totalPage);
		out.writeInt(state);
		out.writeInt(id);
		out.writeLong(resPage);
		out.writeDouble(time);
	}

	public static final Parcelable.Creator<BookInfo> CREATOR = new Parcelable.Creator<BookInfo>() {
		@Override
		public BookInfo createFromParcel(Parcel source) {
			// Reads back in exactly the order writeToParcel wrote.
			BookInfo bf = new BookInfo();
			bf.resJson = source.readString();
			bf.visible = source.readInt();
			bf.artist = source.readString();
			bf.downloadUrl = source.readString();
			bf.fileName = source.readString();
			bf.lastPage = source.readInt();
			bf.picNumber = source.readInt();
			bf.percent = source.readInt();
			bf.resCode = source.readLong();
			bf.totalPage = source.readInt();
			bf.state = source.readInt();
			bf.id = source.readInt();
			bf.resPage = source.readLong();
			bf.time = source.readDouble();
			return bf;
		}

		@Override
		public BookInfo[] newArray(int size) {
			return new BookInfo[size];
		}

	};

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no content flags are reported.
		return 0;
	}

	/**
	 * 当前段落播放时间
	 */
	@Column
	public double time;
	@Column
	public String artist;
	/**
	 * 下载链接
	 */
	@Column
	public String downloadUrl;
	/**
	 * 文件名
	 */
	@Column
	public String fileName;
	/**
	 * 最后一次翻阅页
	 */
	@Column
	public int lastPage;
	/**
	 * 是否可见
	 */
	@Column
	public int visible;
	/**
	 * 该书籍绘本数
	 */
	@Column
	public int picNumber;
	/**
	 * 该书籍阅读完成度
	 */
	@Column
	public int percent;
	/**
	 * 该书籍总页面数
	 */
	@Column
	public int totalPage;

	// 下载状态
	@Column
	public int state;

	/**
	 * 资源ID
	 */
	@Column
	public long resCode;
	/**
	 * 阅读到的页码
	 */
	@Column
	public long resPage;
	@Column
	public String resJson;

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof BookInfo) {
			BookInfo b = (BookInfo) o;
			// Only resCode is compared, so id, progress and download state are ignored.
			return b.resCode == resCode;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit resCode into an int in the same way as equals' key. For example,
		// resCode 0x100000002 gives high word 1 XOR low word 2, which is 3.
		return (int) (resCode ^ (resCode >>> 32));
	}

	@Override
	public String toString() {
		// resJson is left out of the text.
		return "BookInfo [artist=" + artist + ", downloadUrl=" + downloadUrl + ", fileName=" + fileName + ", lastPage=" + lastPage + ", visible=" + visible + ", picNumber=" + picNumber + ", percent=" + percent
				+ ", totalPage=" + totalPage + ", state=" + state + ", resCode=" + resCode + ",resPage=" + resPage + ",time=" + time + ", id=" + id +  "]";
	}

}
