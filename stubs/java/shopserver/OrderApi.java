package shopserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The shop server's paths for buying, addresses and my orders. */
class OrderApi {
	static void register(final ShopServer s) {
		// index.php?act=member_buy&op=buy_step1 (key, cart_id, ifcart): the address and the goods to confirm
		s.route("member_buy/buy_step1", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.tpRefuse("402", "请登录");
			}
			JsonArray goods = lines(s, m, req);
			if (goods == null) {
				return ShopServer.tpRefuse("400", "所购商品无效");
			}
			JsonArray addresses = s.state("addresses", m);
			JsonObject store = new JsonObject();
			store.addProperty("store_goods_total", money(total(goods)));
			store.add("goods_list", goods);
			JsonObject stores = new JsonObject();
			stores.add("1", store);
			JsonObject datas = new JsonObject();
			if (addresses.size() > 0) {
				datas.add("address_info", addresses.get(0));
			} else {
				datas.addProperty("address_info", "");
			}
			datas.add("store_cart_list", stores);
			return ShopServer.tp("200", datas);
		});

		// op=buy_step2 (key, ifcart, cart_id, address_id, pay_name): creates the order; cart lines bought leave the cart
		s.route("member_buy/buy_step2", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.tpRefuse("402", "请登录");
			}
			JsonArray goods = lines(s, m, req);
			if (goods == null) {
				return ShopServer.tpRefuse("400", "所购商品无效");
			}
			if (ShopServer.find(s.state("addresses", m), "address_id", req.get("address_id")) == null) {
				return ShopServer.tpRefuse("402", "请添加收货地址");
			}
			JsonArray goodsInfo = new JsonArray();
			for (JsonElement e : goods) {
				goodsInfo.add(ShopServer.pick(e.getAsJsonObject(), "goods_id", "goods_name", "goods_price", "goods_num", "goods_image"));
			}
			String orderId = s.newId();
			Date now = new Date();
			JsonObject order = new JsonObject();
			order.addProperty("order_id", orderId);
			order.addProperty("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + orderId);
			order.addProperty("add_time", String.valueOf(now.getTime() / 1000));
			order.addProperty("order_state", "10");
			order.addProperty("goods_amount", money(total(goods)));
			order.addProperty("order_amount", money(total(goods)));
			order.addProperty("shipping_fee", "0.00");
			order.addProperty("payment_code", req.get("pay_name"));
			order.add("buyer_id", m.get("member_id"));
			order.add("buyer_name", m.get("member_name"));
			order.add("goods_info", goodsInfo);
			s.state("orders", m).add(order);
			if (req.get("ifcart").equals("1")) {
				JsonArray cart = s.state("cart", m);
				for (String item : req.get("cart_id").split(",")) {
					cart.remove(ShopServer.find(cart, "cart_id", item.split("\\|")[0]));
				}
			}
			JsonObject datas = new JsonObject();
			datas.addProperty("order_id", orderId);
			return ShopServer.tp("200", datas);
		});

		// index.php?act=member_address&op=address_list (key)
		s.route("member_address/address_list", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.refuse("请登录");
			}
			JsonObject datas = new JsonObject();
			datas.add("address_list", s.state("addresses", m));
			return ShopServer.ok(datas);
		});

		// op=address_del (key, address_id)
		s.route("member_address/address_del", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.refuse("请登录");
			}
			JsonArray addresses = s.state("addresses", m);
			JsonObject address = ShopServer.find(addresses, "address_id", req.get("address_id"));
			if (address == null) {
				return ShopServer.refuse("地址不存在");
			}
			addresses.remove(address);
			return ShopServer.ok("1");
		});

		// index.php?act=member_order&op=order_list (key, curpage, page): newest first
		s.route("member_order/order_list", req -> {
			JsonObject m = s.member(req);
			if (m == null) {
				return ShopServer.refuse("请登录");
			}
			JsonArray orders = s.state("orders", m);
			JsonArray newest = new JsonArray();
			for (int i = orders.size() - 1; i >= 0; i--) {
				newest.add(orders.get(i));
			}
			return ShopServer.page("order_group_list", newest, req);
		});
	}

	/**
	 * The goods of cart_id, in NewGoods_list's fields: "goods_id|quantity,..." or, with ifcart 1,
	 * "cart_id|quantity,..." naming the member's cart lines; null when a goods, a line or a quantity is not valid.
	 */
	private static JsonArray lines(ShopServer s, JsonObject m, ShopServer.Req req) {
		JsonArray out = new JsonArray();
		for (String item : req.get("cart_id").split(",")) {
			String[] part = item.split("\\|");
			if (part.length != 2) {
				return null;
			}
			String goodsId = part[0];
			if (req.get("ifcart").equals("1")) {
				JsonObject line = ShopServer.find(s.state("cart", m), "cart_id", part[0]);
				if (line == null) {
					return null;
				}
				goodsId = line.get("goods_id").getAsString();
			}
			JsonObject g = s.goods(goodsId);
			int num;
			try {
				num = Integer.parseInt(part[1].trim());
			} catch (NumberFormatException e) {
				return null;
			}
			if (g == null || num < 1) {
				return null;
			}
			double price = g.get("goods_price").getAsDouble();
			JsonObject row = ShopServer.pick(g, "goods_id", "goods_name", "goods_price", "goods_marketprice", "goods_image");
			row.addProperty("goods_spec", ShopServer.spec(g));
			row.addProperty("goods_package", "");
			row.addProperty("goods_num", String.valueOf(num));
			row.addProperty("nums", String.valueOf(num));
			row.addProperty("goods_total", money(price * num));
			out.add(row);
		}
		return out;
	}

	private static double total(JsonArray goods) {
		double sum = 0;
		for (JsonElement e : goods) {
			sum += e.getAsJsonObject().get("goods_total").getAsDouble();
		}
		return sum;
	}

	private static String money(double value) {
		return String.format(java.util.Locale.ROOT, "%.2f", value);
	}
}
