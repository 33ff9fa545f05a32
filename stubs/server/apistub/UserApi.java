// Part of the content server stand-in (see ApiServer): the member, sign-in and settings routes.
package apistub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.UUID;

class UserApi {
	// points a check-in earns
	static final int SIGN_CREDIT = 5;

	static void register(final ApiServer server) {
		// the sign-in platforms; the config part comes along when there is one
		server.route("member/plat", query -> {
			JSONArray config = server.data.optJSONArray("plat_config");
			JSONArray plats = server.data.getJSONArray("plats");
			return config == null || config.length() == 0 ? plats.toString()
					: new JSONObject().put("list", plats).put("config", config).toString();
		});
		// member sign-in: the password is checked, the member gets a fresh access token
		server.route("member/login", query -> {
			JSONObject member = find(server, "member_name", query.get("member_name"));
			if (member == null) {
				return error("NO_MEMBER", "用户不存在");
			}
			if (!member.optString("password").equals(query.get("password"))) {
				return error("WRONG_PASSWORD", "密码错误");
			}
			member.put("access_token", UUID.randomUUID().toString().replace("-", ""));
			return answer(member);
		});
		// the signed-in member, by access token: signed in today or not, the addresses of the data tiles on this server
		server.route("member/info", query -> {
			JSONObject member = find(server, "access_token", query.get("access_token"));
			if (member == null) {
				return error("NO_ACCESS_TOKEN", "请重新登录");
			}
			JSONObject copy = new JSONObject(member.toString());
			copy.put("isSign", LocalDate.now().toString().equals(member.optString("sign_date")) ? "1" : "0");
			JSONArray tiles = member.optJSONArray("myDate");
			for (int i = 0; tiles != null && i < tiles.length(); i++) {
				copy.getJSONArray("myDate").put(i, ContentApi.media(server, tiles.getJSONObject(i), "url"));
			}
			return answer(copy);
		});
		server.route("member/invite_plan", query -> new JSONArray()
				.put(new JSONObject().put("content", server.data.getString("invite_plan"))).toString());
		// the invite code the member has filled in, "" when none
		server.route("member/spreadcode", query -> {
			JSONObject member = find(server, "access_token", query.get("access_token"));
			return member == null ? error("NO_ACCESS_TOKEN", "请重新登录") : new JSONArray().put(new JSONObject()
					.put("data", new JSONObject().put("spreadcode", member.optString("spreadcode")))).toString();
		});
		// fills in the code of the member who invited this one
		server.route("member/spreadcode/update", query -> {
			JSONObject member = find(server, "access_token", query.get("access_token"));
			JSONObject inviter = find(server, "invite_code", query.get("spreadcode"));
			if (member == null) {
				return error("NO_ACCESS_TOKEN", "请重新登录");
			}
			if (inviter == null) {
				return error("NO_SPREADCODE", "邀请码不存在");
			}
			if (inviter == member) {
				return error("OWN_SPREADCODE", "不能填写自己的邀请码");
			}
			member.put("spreadcode", query.get("spreadcode"));
			return new JSONObject().put("copywriting", "邀请码填写成功").toString();
		});
		// stores the phone number of the member's recommender
		server.route("member/recommend", query -> {
			JSONObject member = find(server, "access_token", query.get("access_token"));
			if (member == null) {
				return new JSONObject().put("msg", "请先登录").toString();
			}
			member.put("recommend_mobile", query.get("mobile"));
			return new JSONObject().put("msg", "推荐人设置成功").toString();
		});
		server.route("weather", query -> server.data.getJSONArray("weather").toString());
		// the member's daily check-in: the first of the day marks the day and adds the points
		server.route("member/sign", query -> {
			JSONObject member = find(server, "access_token", query.get("access_token"));
			if (member == null) {
				return new JSONObject().put("error", "NO_ACCESS_TOKEN").put("msg", "请先登录").toString();
			}
			String today = LocalDate.now().toString();
			if (today.equals(member.optString("sign_date"))) {
				return new JSONObject().put("error", "SIGNED").put("msg", "今日已签到，明天再来").toString();
			}
			member.put("sign_date", today);
			member.put("credit1", String.valueOf(member.optInt("credit1") + SIGN_CREDIT));
			return new JSONObject().put("status", 1).put("copywriting_credit", "签到成功，积分+" + SIGN_CREDIT).toString();
		});
	}

	static JSONObject find(ApiServer server, String key, String value) throws Exception {
		JSONArray members = server.data.getJSONArray("members");
		for (int i = 0; value != null && !value.isEmpty() && i < members.length(); i++) {
			if (value.equals(members.getJSONObject(i).optString(key))) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	/** The member as the app reads it: a list of one, without the password. */
	static String answer(JSONObject member) throws Exception {
		JSONObject copy = new JSONObject(member.toString());
		copy.remove("password");
		return new JSONArray().put(copy).toString();
	}

	static String error(String code, String text) throws Exception {
		return new JSONObject().put("ErrorCode", code).put("ErrorText", text).toString();
	}
}
