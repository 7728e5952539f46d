package shopserver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** The shop server's cart paths: the member's cart lines, their quantities and deleting them. */
class CartApi {
	static void register(final ShopServer s) {
		// tpapi/?c=Member&a=get_cart (key): datas.cart_list, each line joined with its goods
		s.route("tp:Member/get_cart", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.tpRefuse("400", "请登录");
			}
			JsonArray list = new JsonArray();
			for (JsonElement e : s.state("cart", m)) {
				JsonObject row = e.getAsJsonObject().deepCopy();
				JsonObject g = s.goods(row.get("goods_id").getAsString());
				row.add("store_name", s.object("store").get("store_name"));
				row.add("goods_name", g.get("goods_name"));
				row.add("goods_marketprice", g.get("goods_marketprice"));
				row.addProperty("goods_spec", ShopServer.spec(g));
				row.add("goods_image", g.get("goods_image"));
				list.add(row);
			}
			JsonObject datas = new JsonObject();
			datas.add("cart_list", list);
			return ShopServer.tp("200", datas);
		});

		// tpapi/?c=Member&a=edit_cart (key, cart_id, nums): sets the line's quantity
		s.route("tp:Member/edit_cart", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.tpRefuse("400", "请登录");
			}
			JsonObject row = ShopServer.find(s.state("cart", m), "cart_id", req.get("cart_id").trim());
			if (row == null) {
				return ShopServer.tpRefuse("400", "购物车中没有该商品");
			}
			int nums = req.getInt("nums", 0);
			if (nums < 1) {
				return ShopServer.tpRefuse("400", "购买数量不正确");
			}
			row.addProperty("goods_num", String.valueOf(nums));
			return ShopServer.tp("200", new JsonPrimitive("1"));
		});

		// index.php?act=member_cart&op=cart_del (key, cart_id)
		s.route("member_cart/cart_del", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.refuse("请登录");
			}
			JsonArray cart = s.state("cart", m);
			JsonObject row = ShopServer.find(cart, "cart_id", req.get("cart_id").trim());
			if (row == null) {
				return ShopServer.refuse("购物车中没有该商品");
			}
			cart.remove(row);
			return ShopServer.ok("1");
		});

		// tpapi/Member/all_del_cart (key, cart_id as "a, b")
		s.route("tp:Member/all_del_cart", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.tpRefuse("400", "请登录");
			}
			Set<String> ids = new HashSet<String>(Arrays.asList(req.get("cart_id").split("\\s*,\\s*")));
			ids.remove("");
			if (ids.isEmpty()) {
				return ShopServer.tpRefuse("400", "请勾选商品");
			}
			JsonArray cart = s.state("cart", m);
			for (int i = cart.size() - 1; i >= 0; i--) {
				if (ids.contains(cart.get(i).getAsJsonObject().get("cart_id").getAsString())) {
					cart.remove(i);
				}
			}
			return ShopServer.tp("200", new JsonPrimitive("1"));
		});
	}
}
