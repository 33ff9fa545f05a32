/*
 * Pulls each shown field out of an untyped row, so one adapter and one list can show any bean
 * type. The adapter reads title, brief and image, and a row tap reads id, title, module id,
 * outlink and sign.
 */
package com.zenbefen.android.main.viewstyle;

import com.zenbefen.android.main.common.ImageData;

import java.util.List;

/**
 * 列表样式从一条数据中取要显示的各项
 */
public interface ViewDataMapping {
	boolean isSlide(Object data);

	ImageData getImg(Object data);

	String getTitle(Object data);

	String getBrief(Object data);

	boolean getRead(Object data);

	String getType(Object data);

	String getSubTitle(Object data);

	String getTime(Object data);

	String getOutlink(Object data);

	String getId(Object data);

	String getModuleid(Object data);

	String getCssid(Object data);

	List<ImageData> getChilds(Object data);

	String getSign(Object data);
}
