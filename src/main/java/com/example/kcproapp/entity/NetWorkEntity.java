package com.example.kcproapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 网络测量记录：服务器返回码和测量时间。
 * Parcelable，以便整张列表通过Intent交给查看界面。
 */
public class NetWorkEntity extends BaseEntity implements Parcelable {
	/** 服务器返回码 */
	private int requestCode;
	/** 测量时间 */
	private String measureTime;

	public NetWorkEntity() {
	}

	private NetWorkEntity(Parcel in) {
		requestCode = in.readInt();
		measureTime = in.readString();
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public String getMeasureTime() {
		return measureTime;
	}

	public void setMeasureTime(String measureTime) {
		this.measureTime = measureTime;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 写入顺序必须与Parcel构造方法的读取顺序一致
		dest.writeInt(requestCode);
		dest.writeString(measureTime);
	}

	/**
	 * Required by Parcelable; Android finds it by the name CREATOR to rebuild entries, including
	 * whole lists, from an Intent.
	 */
	public static final Parcelable.Creator<NetWorkEntity> CREATOR = new Parcelable.Creator<NetWorkEntity>() {
		@Override
		public NetWorkEntity createFromParcel(Parcel in) {
			return new NetWorkEntity(in);
		}

		@Override
		public NetWorkEntity[] newArray(int size) {
			return new NetWorkEntity[size];
		}
	};
}
