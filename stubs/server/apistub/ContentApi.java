// Part of the content server stand-in (see ApiServer): the video news and programme routes.
// Items come from data.json's "videos", comments from its "comments"; media paths in the data are
// answered as addresses on this server.
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

class ContentApi {
	static void register(final ApiServer server) throws Exception {
		final JSONArray videos = server.data.getJSONArray("videos");
		final JSONArray comments = server.data.getJSONArray("comments");

		server.route("vod/detail", query -> {
			JSONObject video = find(videos, query.get("id"));
			if (video == null) {
				return error("内容不存在");
			}
			JSONObject answer = new JSONObject(video.toString());
			String base = "http://127.0.0.1:" + server.port() + "/";
			for (String key : new String[] { "indexpic", "video_url", "content_url" }) {
				answer.put(key, base + video.getString(key));
			}
			JSONArray material = new JSONArray();
			for (int i = 0; i < video.getJSONArray("material").length(); i++) {
				material.put(base + video.getJSONArray("material").getString(i));
			}
			return answer.put("material", material).toString();
		});

		server.route("comment/count", query -> {
			return new JSONObject().put("cmid", query.get("cmid")).put("count", commentsOf(comments, query.get("cmid")).length()).toString();
		});

		server.route("comment/list", query -> commentsOf(comments, query.get("cmid")).toString());

		server.route("comment/create", query -> {
			String content = query.get("content");
			if (find(videos, query.get("cmid")) == null) {
				return error("内容不存在");
			}
			if (content == null || content.trim().isEmpty()) {
				return error("评论内容不能为空");
			}
			JSONObject comment = new JSONObject().put("id", String.valueOf(comments.length() + 1)).put("cmid", query.get("cmid"))
					.put("username", "网友").put("content", content).put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
			comments.put(comment);
			return comment.toString();
		});
	}

	static JSONObject find(JSONArray items, String id) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("id").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONArray commentsOf(JSONArray comments, String cmid) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < comments.length(); i++) {
			if (comments.getJSONObject(i).getString("cmid").equals(cmid)) {
				list.put(comments.getJSONObject(i));
			}
		}
		return list;
	}

	static String error(String msg) throws Exception {
		return new JSONObject().put("error", "NOT_VALID").put("msg", msg).toString();
	}
}
