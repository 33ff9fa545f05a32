/*
 * Turns JSON array text into lists of beans: getSubmitTag maps each element to a SubmitTagBean,
 * and getSubmitList fills a SubmitBean from flat string fields plus nested image, avatar,
 * picture-list and video entries. Image URLs are built by joining host, dir, path and file name
 * parts. getSubmitTag lets parse errors reach the caller, whereas getSubmitList catches them. Each
 * optional nested section in getSubmitList has its own try block, so a bad section leaves only its
 * own bean fields unset.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SubmitBean;
import com.zenbefen.android.factory.bean.SubmitTagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitJsonUtil {
    /**
     * Malformed text or any element that is not an object throws, so the caller gets either the
     * full list or an exception.
     */
    public static ArrayList<SubmitTagBean> getSubmitTag(String json) throws Exception {
        ArrayList<SubmitTagBean> list = new ArrayList<SubmitTagBean>();
        JSONArray array = new JSONArray(json);
        SubmitTagBean bean;
        int num = array.length();
        JSONObject jsonObject;
        for (int i = 0; i < num; i++) {
            bean = new SubmitTagBean();
            jsonObject = array.getJSONObject(i);
            bean.setDataId(JsonUtil.parseJsonBykey(jsonObject, "id"));
            bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
            bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
            bean.setPy(JsonUtil.parseJsonBykey(jsonObject, "py"));
            list.add(bean);
        }
        return list;
    }

    /**
     * JSONException is caught here. Text that is not an array gives an empty list. If element i is
     * not an object, the beans built before it are returned and the rest are dropped.
     */
    public static ArrayList<SubmitBean> getSubmitList(String json) {
        ArrayList<SubmitBean> list = new ArrayList<SubmitBean>();
        try {
            JSONArray array = new JSONArray(json);
            SubmitBean bean;
            JSONObject Obj, jsonObject;
            int num = array.length();
            for (int i = 0; i < num; i++) {
                bean = new SubmitBean();
                jsonObject = array.getJSONObject(i);
                bean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                bean.setModule_id(JsonUtil.parseJsonBykey(jsonObject, "module_id"));
                bean.setUserName(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
                bean.setNickName(JsonUtil.parseJsonBykey(jsonObject, "nick_name"));
                bean.setCreate_time(JsonUtil.parseJsonBykey(jsonObject, "create_time"));
                bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                bean.setBrief(JsonUtil.parseJsonBykey(jsonObject, "brief"));
                bean.setAudit(JsonUtil.parseJsonBykey(jsonObject, "audit"));
                bean.setOpinion(JsonUtil.parseJsonBykey(jsonObject, "opinion"));
                bean.setText(JsonUtil.parseJsonBykey(jsonObject, "text"));
                bean.setDuration(JsonUtil.parseJsonBykey(jsonObject, "duration"));
                bean.setDname(JsonUtil.parseJsonBykey(jsonObject, "dname"));
                bean.setZt_text(JsonUtil.parseJsonBykey(jsonObject, "zt_text"));
                bean.setClient(JsonUtil.parseJsonBykey(jsonObject, "client"));
                bean.setPj(JsonUtil.parseJsonBykey(jsonObject, "pj"));
                bean.setSj_dept(JsonUtil.parseJsonBykey(jsonObject, "sj_dept"));

                try {
                    // If indexpic is missing or not an object, getJSONObject throws, the trace is
                    // printed and indexPic stays unset. The parts are joined with no separators:
                    // host "h/", dir "d/", file_path "p/" and file_name "x.jpg" give
                    // "h/d/p/x.jpg".
                    JSONObject app_pic = jsonObject.getJSONObject("indexpic");
                    if (app_pic != null) {
                        bean.setIndexPic(JsonUtil.parseJsonBykey(app_pic, "host") + JsonUtil.parseJsonBykey(app_pic,
                                "dir") + JsonUtil.parseJsonBykey(app_pic, "file_path") + JsonUtil.parseJsonBykey(app_pic,
                                "file_name"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // avatar is read as text and parsed again, so a missing or non-object value
                    // makes the constructor throw and the bean gets a null avatar. The avatar keys
                    // are filepath and filename, without the underscore used by indexpic and pic.
                    Obj = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "avatar"));
                    final ImageData mData = new ImageData();
                    mData.url = JsonUtil.parseJsonBykey(Obj, "host") + JsonUtil.parseJsonBykey(Obj, "dir") + JsonUtil.parseJsonBykey
                            (Obj, "filepath") + JsonUtil.parseJsonBykey(Obj, "filename");
                    mData.height = ConvertUtils.toInt(JsonUtil.parseJsonBykey(Obj, "imgheight"), 0);
                    mData.width = ConvertUtils.toInt(JsonUtil.parseJsonBykey(Obj, "imgwidth"), 0);
                    bean.setAvatarUrl(mData);
                } catch (Exception e) {
                    bean.setAvatarUrl(null);
                }
                try {
                    //pic 字段
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pic"))) {
                        JSONArray picArr = jsonObject.getJSONArray("pic");
                        ArrayList<String> picList = new ArrayList<>();
                        // The list is stored only after the loop finishes, so one bad element
                        // discards the whole pic list for this bean. Empty URLs are kept.
                        for (int j = 0; j < picArr.length(); j++) {
                            JSONObject picObj = picArr.getJSONObject(j);
                            String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir")
                                    + JsonUtil.parseJsonBykey(picObj, "file_path") + JsonUtil.parseJsonBykey(picObj, "file_name");
                            picList.add(url);
                        }
                        bean.setPicList(picList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    //pics 字段
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pics"))) {
                        JSONArray picArr = jsonObject.getJSONArray("pics");
                        ArrayList<String> picList = new ArrayList<>();
                        for (int j = 0; j < picArr.length(); j++) {
                            JSONObject picObj = picArr.getJSONObject(j);
                            String url = JsonUtil.parseJsonBykey(picObj, "host") + JsonUtil.parseJsonBykey(picObj, "dir")
                                    + JsonUtil.parseJsonBykey(picObj, "filepath") + JsonUtil.parseJsonBykey(picObj, "filename");
                            // Unlike pic, empty URLs are dropped from the pics list.
                            if (!TextUtils.isEmpty(url)) {
                                picList.add(url);
                            }
                        }
                        bean.setPicsList(picList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only the first video_url entry is used. An empty or missing array throws,
                    // which leaves the video source and is_audio unset.
                    JSONObject videoObj = jsonObject.getJSONArray("video_url").getJSONObject(0);
                    if (videoObj != null) {
                        bean.setVideoSource(JsonUtil.parseJsonBykey(videoObj, "m3u8"));
                        bean.setIs_audio(JsonUtil.parseJsonBykey(videoObj, "is_audio"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bean.setVideolog(JsonUtil.parseJsonBykey(jsonObject, "videolog"));

                try {
                    //pics 字段
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "pics"))) {
                        JSONArray picArr = jsonObject.getJSONArray("pics");
                        if (picArr != null && picArr.length() > 0) {
                            bean.setPhotolog("1");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bean.setShareMap(JsonUtil.getShareMap(jsonObject));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
