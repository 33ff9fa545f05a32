/*
 * Mutable holder with the implicit no-argument constructor; all three values, including the save
 * time, are plain strings that start null until set.
 */
package com.zenbefen.android.main.bean;

/**
 * 保存的列表接口数据：请求地址、返回内容、保存时间
 */
public class DBListBean {
	private String url;
	private String data;
	private String save_time;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSave_time() {
		return save_time;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}
}
