/*
 * Fetches the weather list from the configured URL and reports it to a Handler. A good answer is
 * parsed, stored in FinalDb and sent. A malformed answer or a failed request falls back to the
 * stored list through failed(). Each outcome posts exactly one message to the handler.
 */
package com.zenbefen.android.main.weather;

import android.os.Handler;

import com.zenbefen.android.main.bean.WeatherBean;
import com.zenbefen.android.main.util.ConfigureUtils;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 取天气：消息 1 带服务器的天气列表（并保存），取不到时 3 带保存的列表，都没有时 2 带出错文字
 */
public class WeatherProcessor {

	public void getWeather(final FinalDb fdb, final Handler handler) {
		String url = ConfigureUtils.getModuleDataUrl("weather", "weather_url", "");
		new FinalHttp().get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t, String u) {
				List<WeatherBean> list = new ArrayList<WeatherBean>();
				try {
					JSONArray array = new JSONArray(t);
					for (int i = 0; i < array.length(); i++) {
						list.add(new WeatherBean(array.getJSONObject(i)));
					}
				} catch (Exception e) {
					failed(fdb, handler, "天气数据有误");
					return;
				}
				// Storage is touched only after every array element has parsed, so a malformed
				// answer returns early and keeps the earlier stored rows for the fallback.
				fdb.deleteByWhere(WeatherBean.class, null);
				for (WeatherBean bean : list) {
					fdb.save(bean);
				}
				handler.obtainMessage(1, list).sendToTarget();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				failed(fdb, handler, "获取天气失败");
			}
		});
	}

	/**
	 * Falls back to whatever rows are stored; when there are none, only the error text goes out.
	 */
	private void failed(FinalDb fdb, Handler handler, String error) {
		List<WeatherBean> saved = fdb.findAll(WeatherBean.class);
		if (saved.isEmpty()) {
			handler.obtainMessage(2, error).sendToTarget();
		} else {
			handler.obtainMessage(3, saved).sendToTarget();
		}
	}
}
