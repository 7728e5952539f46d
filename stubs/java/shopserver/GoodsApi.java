package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The shop server's goods paths: details, description, favourites and adding to the cart. */
class GoodsApi {
	static void register(final ShopServer s) {
		// index.php?act=goods&op=goods_detail (goods_id, key)
		s.route("goods/goods_detail", req -> {
			JsonObject g = s.goods(req.get("goods_id"));
			if (g == null) {
				return ShopServer.refuse("商品不存在");
			}
			JsonObject info = ShopServer.pick(g, "goods_id", "goods_name", "goods_jingle", "goods_price", "goods_marketprice",
					"goods_storage", "goods_salenum", "mobile_body");
			info.add("goods_url", g.get("goods_image"));
			info.addProperty("upper_limit", g.has("upper_limit") ? g.get("upper_limit").getAsString() : "0");
			info.addProperty("goods_attr", text(g, "goods_attr", "{}"));
			info.addProperty("goods_spec", text(g, "goods_spec", ""));
			info.addProperty("spec_name", text(g, "spec_name", "{}"));
			info.addProperty("spec_value", text(g, "spec_value", "{}"));
			JsonObject datas = new JsonObject();
			datas.add("goods_info", info);
			StringBuilder images = new StringBuilder();
			for (JsonElement e : g.getAsJsonArray("goods_images")) {
				images.append(images.length() == 0 ? "" : ",").append(e.getAsString());
			}
			datas.addProperty("goods_image", images.toString());
			JsonArray commend = new JsonArray();
			for (JsonElement e : g.getAsJsonArray("commend")) {
				JsonObject c = s.goods(e.getAsString());
				JsonObject row = ShopServer.pick(c, "goods_id", "goods_name", "goods_price");
				row.add("goods_image_url", c.get("goods_image"));
				commend.add(row);
			}
			datas.add("goods_commend_list", commend);
			datas.addProperty("spec_list", text(g, "spec_list", "{}"));
			JsonObject m = s.member(req);
			boolean favorate = m != null && ShopServer.find(s.state("favorites", m), "fav_id", g.get("goods_id").getAsString()) != null;
			datas.addProperty("is_favorate", String.valueOf(favorate));
			datas.addProperty("cart_count", m == null ? "0" : String.valueOf(s.state("cart", m).size()));
			return ShopServer.ok(datas);
		});

		// index.php?act=goods&op=goods_body (goods_id): the description page
		s.route("goods/goods_body", req -> {
			JsonObject g = s.goods(req.get("goods_id"));
			if (g == null) {
				return ShopServer.refuse("商品不存在");
			}
			return "<html><head><meta charset=\"utf-8\"><title>" + g.get("goods_name").getAsString()
					+ "</title></head><body>" + g.get("goods_body").getAsString() + "</body></html>";
		});

		// index.php?act=member_favorites&op=favorites_add (key, goods_id)
		s.route("member_favorites/favorites_add", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.refuse("请登录");
			}
			JsonObject g = s.goods(req.get("goods_id"));
			if (g == null) {
				return ShopServer.refuse("商品不存在");
			}
			JsonArray favorites = s.state("favorites", m);
			if (ShopServer.find(favorites, "fav_id", req.get("goods_id")) != null) {
				return ShopServer.refuse("您已经收藏了该商品");
			}
			JsonObject fav = new JsonObject();
			fav.add("fav_id", g.get("goods_id"));
			fav.add("goods_id", g.get("goods_id"));
			favorites.add(fav);
			return ShopServer.ok("1");
		});

		// index.php?act=member_favorites&op=favorites_del (key, fav_id)
		s.route("member_favorites/favorites_del", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.refuse("请登录");
			}
			String favId = req.get("fav_id").isEmpty() ? req.get("goods_id") : req.get("fav_id");
			JsonArray favorites = s.state("favorites", m);
			JsonObject fav = ShopServer.find(favorites, "fav_id", favId);
			if (fav == null) {
				return ShopServer.refuse("收藏不存在");
			}
			favorites.remove(fav);
			return ShopServer.ok("1");
		});

		// index.php?act=member_favorites&op=favorites_list (key, curpage, page)
		s.route("member_favorites/favorites_list", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.refuse("请登录");
			}
			JsonArray rows = new JsonArray();
			for (JsonElement e : s.state("favorites", m)) {
				JsonObject fav = e.getAsJsonObject();
				JsonObject g = s.goods(fav.get("goods_id").getAsString());
				JsonObject row = ShopServer.goodsRow(g);
				row.add("fav_id", fav.get("fav_id"));
				rows.add(row);
			}
			return ShopServer.page("favorites_list", rows, req);
		});

		// index.php?act=member_cart&op=cart_add (key, goods_id, quantity, packs_str)
		s.route("member_cart/cart_add", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.refuse("请登录");
			}
			JsonObject g = s.goods(req.get("goods_id"));
			if (g == null) {
				return ShopServer.refuse("商品不存在");
			}
			int quantity = req.getInt("quantity", 0);
			if (quantity < 1) {
				return ShopServer.refuse("购买数量不正确");
			}
			JsonArray cart = s.state("cart", m);
			for (JsonElement e : cart) {
				JsonObject row = e.getAsJsonObject();
				if (row.get("goods_id").getAsString().equals(req.get("goods_id"))) {
					row.addProperty("goods_num", String.valueOf(row.get("goods_num").getAsInt() + quantity));
					return ShopServer.ok("1");
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("cart_id", s.newId());
			row.add("goods_id", g.get("goods_id"));
			row.addProperty("goods_num", String.valueOf(quantity));
			cart.add(row);
			return ShopServer.ok("1");
		});
	}

	/** A seed field as JSON text, or the default when the goods has none. */
	private static String text(JsonObject g, String field, String def) {
		return g.has(field) ? g.get(field).toString() : def;
	}
}
