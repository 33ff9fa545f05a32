/*
 * Plain mutable holder for one detail record: strings for text and addresses, two ints for a width
 * and height ratio, and a string array. Every value is set through setters and starts null or 0.
 */
package com.zenbefen.android.main.bean;

/**
 * 视频新闻详情
 */
public class NewsDetailBean {
	private String title;
	private String column_name;
	/**
	 * Unlike the string fields, which start null, these ints start at 0 when never set.
	 */
	private int ratio_width;
	private int ratio_height;
	/**
	 * publish_time and duration are kept as text, not parsed times.
	 */
	private String publish_time;
	private String duration;
	private String source;
	private String brief;
	private String content;
	private String content_url;
	private String indexpic;
	private String video_url;
	/**
	 * Starts as null, not an empty array.
	 */
	private String[] material;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public int getRatio_width() {
		return ratio_width;
	}

	public void setRatio_width(int ratio_width) {
		this.ratio_width = ratio_width;
	}

	public int getRatio_height() {
		return ratio_height;
	}

	public void setRatio_height(int ratio_height) {
		this.ratio_height = ratio_height;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
	}

	public String getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(String indexpic) {
		this.indexpic = indexpic;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String[] getMaterial() {
		// Hands back the stored array itself, so changes to its elements show in this object.
		return material;
	}

	public void setMaterial(String[] material) {
		// Stores the caller's array reference as it is, so later edits by the caller show here.
		this.material = material;
	}
}
