package shopserver;

import com.google.gson.JsonObject;

/** The shop server's member paths: login and feedback. */
class MemberApi {
	static void register(final ShopServer s) {
		// tpapi/?c=Index&a=login (user_name, password, client_type)
		s.route("tp:Index/login", req -> {
			JsonObject m = s.find("members", "member_name", req.get("user_name"));
			if (m == null || !m.get("password").getAsString().equals(req.get("password"))) {
				return ShopServer.tpRefuse("400", "用户名或密码错误");
			}
			JsonObject info = ShopServer.pick(m, "member_id", "member_name", "member_avatar", "member_type");
			info.addProperty("key", s.login(m));
			JsonObject datas = new JsonObject();
			datas.add("info", info);
			return ShopServer.tp("200", datas);
		});
		// index.php?act=member_feedback&op=feedback_add (key, feedback): kept in the member's "feedback"
		s.route("member_feedback/feedback_add", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.refuse("请登录");
			}
			String feedback = req.get("feedback").trim();
			if (feedback.isEmpty()) {
				return ShopServer.refuse("反馈内容不能为空");
			}
			JsonObject row = new JsonObject();
			row.addProperty("feedback_id", s.newId());
			row.addProperty("feedback", feedback);
			s.state("feedback", m).add(row);
			return ShopServer.ok("1");
		});
	}
}
