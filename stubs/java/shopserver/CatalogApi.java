package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/** The shop server's paths for categories, search and the goods list. */
class CatalogApi {
	/**
	 * The key of the last search screen that asked search_data. goods_list carries no key (the shop kept
	 * the search history in a cookie), so a keyword search goes into the history of this member.
	 */
	private static String searcherKey = "";

	static void register(final ShopServer s) {
		// tpapi/?c=Category: the top categories
		s.route("tp:Category/index", req -> {
			JsonObject datas = new JsonObject();
			datas.add("lists", children(s, "0"));
			return ShopServer.tp("200", datas);
		});

		// tpapi/?c=Category&a=get_sec_lists&gc_id=N: N's groups, each with its own sub-categories
		s.route("tp:Category/get_sec_lists", req -> {
			if (s.find("categories", "gc_id", req.get("gc_id")) == null) {
				return ShopServer.tpRefuse("400", "分类不存在");
			}
			JsonArray groups = children(s, req.get("gc_id"));
			for (JsonElement g : groups) {
				JsonObject group = g.getAsJsonObject();
				group.add("lists", children(s, group.get("gc_id").getAsString()));
			}
			JsonObject datas = new JsonObject();
			datas.add("lists", groups);
			return ShopServer.tp("200", datas);
		});

		// index.php?act=index&op=search_data (key): the hot words and the member's history
		s.route("index/search_data", req -> {
			searcherKey = req.get("key");
			JsonObject member = s.member(req);
			JsonObject datas = new JsonObject();
			datas.add("hot_search", s.list("hot_search").deepCopy());
			datas.add("his_search_list", member == null ? new JsonArray() : s.state("history", member).deepCopy());
			return ShopServer.ok(datas);
		});

		// index.php?act=index&op=delete_cookie (key): empties the member's history
		s.route("index/delete_cookie", req -> {
			JsonObject member = s.member(req);
			if (member == null) {
				return ShopServer.refuse("请登录");
			}
			JsonArray history = s.state("history", member);
			while (history.size() > 0) {
				history.remove(0);
			}
			return ShopServer.ok("1");
		});

		// index.php?act=goods&op=goods_list: keyword, gc_id, b_id, barcode; key, order; curpage, page
		s.route("goods/goods_list", req -> {
			String keyword = req.get("keyword").trim();
			Set<String> categories = null;
			if (!req.get("gc_id").isEmpty()) {
				categories = new HashSet<String>();
				subtree(s, req.get("gc_id"), categories);
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement e : s.list("goods")) {
				JsonObject g = e.getAsJsonObject();
				if (!keyword.isEmpty() && !(contains(g, "goods_name", keyword) || contains(g, "goods_jingle", keyword))) {
					continue;
				}
				if (categories != null && !categories.contains(g.get("gc_id").getAsString())) {
					continue;
				}
				if (!req.get("b_id").isEmpty() && !g.get("brand_id").getAsString().equals(req.get("b_id"))) {
					continue;
				}
				if (!req.get("barcode").isEmpty() && !g.get("barcode").getAsString().equals(req.get("barcode"))) {
					continue;
				}
				rows.add(g);
			}
			Collections.sort(rows, order(req.get("key"), req.get("order")));
			if (!keyword.isEmpty()) {
				remember(s, keyword);
			}
			JsonArray list = new JsonArray();
			for (JsonObject g : rows) {
				JsonObject row = ShopServer.goodsRow(g);
				row.add("evaluation_good_star", g.get("evaluation_good_star"));
				row.add("evaluation_count", g.get("evaluation_count"));
				list.add(row);
			}
			return ShopServer.page("goods_list", list, req);
		});
	}

	/** The categories whose parent is parentId: gc_id, gc_name, gc_images. */
	private static JsonArray children(ShopServer s, String parentId) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.list("categories")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("gc_parent_id").getAsString().equals(parentId)) {
				out.add(ShopServer.pick(c, "gc_id", "gc_name", "gc_images"));
			}
		}
		return out;
	}

	/** The category and all its descendants. */
	private static void subtree(ShopServer s, String gcId, Set<String> into) {
		if (!into.add(gcId)) {
			return;
		}
		for (JsonElement e : s.list("categories")) {
			JsonObject c = e.getAsJsonObject();
			if (c.get("gc_parent_id").getAsString().equals(gcId)) {
				subtree(s, c.get("gc_id").getAsString(), into);
			}
		}
	}

	private static boolean contains(JsonObject g, String field, String keyword) {
		return g.has(field) && g.get(field).getAsString().toLowerCase().contains(keyword.toLowerCase());
	}

	/** key 1: sales, 2: popularity (both most first), 3: price (order 1 rising, 2 falling); none: newest first. */
	private static Comparator<JsonObject> order(String key, String order) {
		String field;
		if (key.equals("1")) {
			field = "goods_salenum";
		} else if (key.equals("2")) {
			field = "goods_click";
		} else if (key.equals("3")) {
			field = "goods_price";
		} else {
			field = "goods_addtime";
		}
		final String f = field;
		Comparator<JsonObject> rising = Comparator.comparingDouble(g -> g.get(f).getAsDouble());
		boolean falling = key.equals("3") ? order.equals("2") : true;
		return falling ? rising.reversed() : rising;
	}

	/** Puts the keyword first in the searcher's history, once. */
	private static void remember(ShopServer s, String keyword) {
		JsonObject member = s.member(new ShopServer.Req("", "", Map.of("key", searcherKey)));
		if (member == null) {
			return;
		}
		JsonArray history = s.state("history", member);
		history.remove(new JsonPrimitive(keyword));
		JsonArray updated = new JsonArray();
		updated.add(keyword);
		updated.addAll(history);
		while (history.size() > 0) {
			history.remove(0);
		}
		history.addAll(updated);
	}
}
