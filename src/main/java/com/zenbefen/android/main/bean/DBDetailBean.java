package com.zenbefen.android.main.bean;

/**
 * 保存的详情接口数据：请求地址、返回内容、保存时间（表与列表的分开）
 */
public class DBDetailBean extends DBListBean {
}
