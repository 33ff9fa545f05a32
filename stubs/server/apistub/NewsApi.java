// Part of the content server stand-in (see ApiServer): the home list's column and content routes.
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class NewsApi {
	static void register(final ApiServer server) {
		// news/columns?fid=: the columns under parent fid, from data.json's "columns"
		server.route("news/columns", query -> {
			JSONArray columns = server.data.getJSONArray("columns");
			JSONArray answer = new JSONArray();
			for (int i = 0; i < columns.length(); i++) {
				JSONObject column = columns.getJSONObject(i);
				if (!query.containsKey("fid") || query.get("fid").equals(column.optString("fid"))) {
					answer.put(column);
				}
			}
			return answer.toString();
		});
		// news/content?column_id=&offset=&count=[&slide=1&num=]: a page of data.json's "news",
		// {"list": [...]}; with slide=1 the page's first num items are flagged as slides
		server.route("news/content", query -> {
			JSONArray news = server.data.getJSONArray("news");
			int offset = number(query, "offset", 0);
			int count = number(query, "count", 20);
			int slides = "1".equals(query.get("slide")) ? number(query, "num", 0) : 0;
			JSONArray list = new JSONArray();
			int index = 0;
			for (int i = 0; i < news.length() && list.length() < count; i++) {
				JSONObject item = news.getJSONObject(i);
				if (query.containsKey("column_id") && !query.get("column_id").equals(item.optString("column_id"))) {
					continue;
				}
				if (index++ < offset) {
					continue;
				}
				item = new JSONObject(item.toString());
				item.put("is_slide", list.length() < slides ? "1" : "0");
				list.put(item);
			}
			return new JSONObject().put("list", list).toString();
		});
	}

	private static int number(Map<String, String> query, String key, int def) {
		return query.containsKey(key) ? Integer.parseInt(query.get(key)) : def;
	}
}
