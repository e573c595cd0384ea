/*
 * Download record that can be written to a Parcel and is marked with Table and Column annotations
 * for storage. writeToParcel and CREATOR must handle fields in the same order. equals and hashCode
 * identify a download by resCode plus URL path.
 */
package com.brivetor.handbook.download;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivetor.handbook.database.annotation.Column;
import com.brivetor.handbook.database.annotation.Table;

@Table(name="myself_downloadInfo")
public class DownloadInfo implements Parcelable {
	public final static int STATE_WAIT = 0;
	public final static int STATE_START = 1;
	public final static int STATE_PAUSE = 2;
	public final static int STATE_END = 3;
	public final static int STATE_ERROR = 4;
	
	/**手动暂停 */
	public final static int STATE_PAUSE_BY_HAND = 5;
	
	public static final int VISIBLE = 1;
	public static final int INVISIBLE = 0;
	@Column
	public String resJson;
	@Column
	public String artist;
	@Column
	public String downloadUrl;
	@Column
	public String fileName;
	@Column
	public String savePath;
	@Column
	public int visible;
	// 文件大小
	@Column
	public int fileSize;
	// 下载百分比
	@Column
	public int percent;
	// 资源类型
	@Column
	public int resType;
	// 下载状态
	@Column
	public int state;
	// 已下载大小
	@Column
	public long downloadSize;

	@Column
	public long resCode;
	@Column    
	public long resPage;
	/**花费时间 */
	@Column
	public double time;

	/**
	 * The only column marked autoincrement; no field is marked primary.
	 */
	@Column( autoincrement = true)
	public int id;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, which differs from declaration order (visible comes second), must match
		// createFromParcel read for read; a new field has to go at the same position in both.
		dest.writeString(resJson);
		dest.writeInt(visible);
		dest.writeString(artist);
		dest.writeString(downloadUrl);
		dest.writeString(fileName);
		dest.writeString(savePath);
		dest.writeInt(fileSize);
		dest.writeInt(percent);
		dest.writeLong(resCode);
		dest.writeInt(resType);
		dest.writeInt(state);
		dest.writeLong(downloadSize);
		dest.writeInt(id);
		dest.writeLong(resPage);
		dest.writeDouble(time);
	}

	public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {

		@Override
		public DownloadInfo createFromParcel(Parcel source) {
			DownloadInfo info = new DownloadInfo();
			// Reads mirror writeToParcel exactly; a mismatch would shift every later value into
			// the wrong field.
			info.resJson = source.readString();
			info.visible = source.readInt();
			info.artist = source.readString();
			info.downloadUrl = source.readString();
			info.fileName = source.readString();
			info.savePath = source.readString();
			info.fileSize = source.readInt();
			info.percent = source.readInt();
			info.resCode = source.readLong();
			info.resType = source.readInt();
			info.state = source.readInt();
			info.downloadSize = source.readLong();
			info.id = source.readInt();
			info.resPage = source.readLong();
			info.time = source.readDouble();
			return info;
		}

		@Override
		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}
	};

	@Override
	public String toString() {
		return "DownloadInfo [artist=" + artist + ", downloadUrl=" + downloadUrl + ", fileName=" + fileName
				+ ", savePath=" + savePath + ", visible=" + visible + ", fileSize=" + fileSize + ", percent="
				+ percent + ", resType=" + resType + ", state=" + state + ", downloadSize=" + downloadSize
				+ ", resCode=" + resCode + ",resPage="+resPage+",time="+time+", id=" + id + "]";
	}
	
	@Override
	public boolean equals(Object o) {
		// Two records are equal when resCode matches and both URLs share the same path, ignoring
		// scheme, host and query, so URLs ending in /files/a.apk?t=1 and /files/a.apk from
		// different hosts match; a null URL on either side gives false.
		if (o instanceof DownloadInfo) {
			DownloadInfo other = (DownloadInfo) o;
			
			return other.resCode == this.resCode && other.downloadUrl != null && this.downloadUrl != null
					&& Uri.parse(other.downloadUrl).getPath() != null
					&& Uri.parse(other.downloadUrl).getPath().equals(Uri.parse(this.downloadUrl).getPath());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses only resCode, which equal records share, folding its high 32 bits into the low
		// ones: resCode 4294967301 gives 4.
		return (int) (resCode ^ (resCode >>> 32));
	}
}
