/*
 * Serializable record of three strings read from JSON keys, with temp_range kept as one string
 * rather than numbers. Missing keys become empty strings, while the package-private empty
 * constructor leaves all three null.
 */
package com.zenbefen.android.main.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 一个城市的天气
 */
public class WeatherBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String city_name;
	private String weather;
	private String temp_range;

	WeatherBean() {
	}

	public WeatherBean(JSONObject obj) {
		city_name = obj.optString("city_name");
		weather = obj.optString("weather");
		temp_range = obj.optString("temp_range");
	}

	public String getCity_name() {
		return city_name;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemp_range() {
		return temp_range;
	}
}
