package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The shop server's paths for this area: the home page's data and the brands. */
class HomeApi {
	static void register(ShopServer s) {
		// index.php?act=index&op=index: the two image lists and the recommended books
		s.route("index/index", req -> {
			JsonObject home = s.object("home");
			JsonObject datas = new JsonObject();
			datas.add("images1", images(home.getAsJsonArray("images1")));
			datas.add("images2", images(home.getAsJsonArray("images2")));
			JsonArray goodsList = new JsonArray();
			for (JsonElement id : home.getAsJsonArray("recommend")) {
				JsonObject g = s.goods(id.getAsString());
				if (g != null) {
					goodsList.add(ShopServer.pick(g, "goods_id", "goods_name", "goods_marketprice", "goods_image"));
				}
			}
			datas.add("goods_list", goodsList);
			return ShopServer.ok(datas);
		});
		// index.php?act=brand&op=index: every brand
		s.route("brand/index", req -> {
			JsonArray brands = new JsonArray();
			for (JsonElement e : s.list("brands")) {
				brands.add(ShopServer.pick(e.getAsJsonObject(), "brand_id", "brand_name", "brand_pic"));
			}
			JsonObject datas = new JsonObject();
			datas.add("brand_list", brands);
			return ShopServer.ok(datas);
		});
	}

	private static JsonArray images(JsonArray urls) {
		JsonArray out = new JsonArray();
		for (JsonElement url : urls) {
			JsonObject o = new JsonObject();
			o.add("image", url);
			out.add(o);
		}
		return out;
	}
}
