/*
 * Mutable holder of three strings (title, video and indexpic) set through setters and null until
 * set; there is no JSON constructor.
 */
package com.zenbefen.android.main.bean;

/**
 * 点播节目的一条相关内容
 */
public class VodDetailBean {
	private String title;
	private String video;
	private String indexpic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(String indexpic) {
		this.indexpic = indexpic;
	}
}
