/*
 * Carries one news item between screens through Parcelable: writeToParcel flattens the fields, the
 * protected constructor rebuilds them, and CREATOR ties the two together for the Android runtime.
 * Images go through Java serialization inside the parcel, and the two booleans travel as ints.
 */
package com.zenbefen.android.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenbefen.android.main.common.ImageData;

import java.util.ArrayList;

/**
 * 列表中的一条新闻；随 Intent 的 list 传给详情页
 */
public class NewsBean implements Parcelable {
	private String id;
	private String title;
	private String brief;
	private ImageData img;
	private String keywords;
	private String sub_title;
	private String publish_time;
	private String outlink;
	private String content_fromid;
	private String module_id;
	private String cssid;
	private ArrayList<ImageData> images;
	private boolean read;
	private boolean slide;

	/**
	 * Empty constructor for building an item through setters; the parcel constructor is the other
	 * way to create one.
	 */
	public NewsBean() {
	}

	@SuppressWarnings("unchecked")
	protected NewsBean(Parcel in) {
		// Read order must match writeToParcel field for field; inserting or moving a field on only
		// one side shifts every later value.
		id = in.readString();
		title = in.readString();
		brief = in.readString();
		// readSerializable returns whatever writeSerializable stored, including null when there
		// was no image.
		img = (ImageData) in.readSerializable();
		keywords = in.readString();
		sub_title = in.readString();
		publish_time = in.readString();
		outlink = in.readString();
		content_fromid = in.readString();
		module_id = in.readString();
		cssid = in.readString();
		images = (ArrayList<ImageData>) in.readSerializable();
		// Written as 1 or 0, so only 1 restores true.
		read = in.readInt() == 1;
		slide = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(brief);
		dest.writeSerializable(img);
		dest.writeString(keywords);
		dest.writeString(sub_title);
		dest.writeString(publish_time);
		dest.writeString(outlink);
		dest.writeString(content_fromid);
		dest.writeString(module_id);
		dest.writeString(cssid);
		// The whole list is serialized, so ImageData must stay Serializable for the write to
		// succeed.
		dest.writeSerializable(images);
		dest.writeInt(read ? 1 : 0);
		dest.writeInt(slide ? 1 : 0);
	}

	@Override
	public int describeContents() {
		// 0 marks that the parcel holds no file descriptors.
		return 0;
	}

	public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
		@Override
		public NewsBean createFromParcel(Parcel in) {
			return new NewsBean(in);
		}

		@Override
		public NewsBean[] newArray(int size) {
			return new NewsBean[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public ImageData getImg() {
		return img;
	}

	public void setImg(ImageData img) {
		this.img = img;
	}

	/**
	 * keywords, sub_title, cssid, images and read have no setters here; only the parcel
	 * constructor assigns them.
	 */
	public String getKeywords() {
		return keywords;
	}

	public String getSub_title() {
		return sub_title;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public String getContent_fromid() {
		return content_fromid;
	}

	public void setContent_fromid(String content_fromid) {
		this.content_fromid = content_fromid;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getCssid() {
		return cssid;
	}

	public ArrayList<ImageData> getImages() {
		return images;
	}

	public boolean isRead() {
		return read;
	}

	public boolean isSlide() {
		return slide;
	}

	public void setSlide(boolean slide) {
		this.slide = slide;
	}
}
