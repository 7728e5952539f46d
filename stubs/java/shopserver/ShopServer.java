/*
 * Stand-in: a small working replacement for the shop's HTTP server, which cannot be had here.
 * It listens on 127.0.0.1 and becomes the JVM's HTTP proxy, so the app's four shop host names
 * reach it unchanged. Its shop comes from shop-data.json beside it; carts, favourites, orders,
 * addresses and search history are kept in memory per member. Each area's paths are in its *Api class.
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ShopServer {
	/** One path's answer: the whole body, a String or a JsonElement. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** A request: its route ("act/op" for index.php, "tp:c/a" for tpapi) and its query and form parameters. */
	public static class Req {
		public final String route;
		public final String path;
		public final Map<String, String> params;

		Req(String route, String path, Map<String, String> params) {
			this.route = route;
			this.path = path;
			this.params = params;
		}

		/** The parameter, or "" when it is not given. */
		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public int getInt(String name, int def) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private static ShopServer instance;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final HttpServer http;
	private JsonObject data;
	private final Map<String, String> keys = new HashMap<String, String>();
	private final Map<String, JsonArray> state = new HashMap<String, JsonArray>();
	private int nextId;

	/** Starts the server once per JVM, points the JVM's HTTP proxy at it and gives it fresh seed data. */
	public static synchronized ShopServer start() throws IOException {
		if (instance == null) {
			instance = new ShopServer();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		instance.reset();
		return instance;
	}

	private ShopServer() throws IOException {
		HomeApi.register(this);
		CatalogApi.register(this);
		GoodsApi.register(this);
		MemberApi.register(this);
		CartApi.register(this);
		OrderApi.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Back to the seed data: no logins, carts, favourites, orders or history. */
	public synchronized void reset() {
		InputStream in = ShopServer.class.getResourceAsStream("shop-data.json");
		data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		keys.clear();
		state.clear();
		nextId = 1000;
	}

	void route(String route, Handler handler) {
		routes.put(route, handler);
	}

	private void serve(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), params);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(body);
		parse(body.toString(StandardCharsets.UTF_8), params);
		String path = ex.getRequestURI().getPath();
		String route;
		if (path.endsWith("index.php")) {
			route = params.get("act") + "/" + params.get("op");
		} else if (path.contains("/tpapi")) {
			String[] seg = path.substring(path.indexOf("/tpapi") + 6).replaceAll("^/+", "").split("/");
			String c = seg[0].isEmpty() ? params.get("c") : seg[0];
			String a = seg.length > 1 ? seg[1] : params.containsKey("a") ? params.get("a") : "index";
			route = "tp:" + c + "/" + a;
		} else {
			route = path;
		}
		Handler handler = routes.get(route);
		int status = 200;
		String out;
		String type = "application/json; charset=utf-8";
		if (handler == null) {
			status = 404;
			out = "not found: " + route;
			type = "text/plain; charset=utf-8";
		} else {
			try {
				Object answer;
				synchronized (this) {
					answer = handler.handle(new Req(route, path, params));
				}
				out = answer.toString();
				if (out.startsWith("<")) {
					type = "text/html; charset=utf-8";
				}
			} catch (Exception e) {
				status = 500;
				out = String.valueOf(e);
			}
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static void parse(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	// ---- the shop's data ----

	/** A seed list: members, addresses, categories, brands, goods, hot_search. */
	JsonArray list(String name) {
		return data.getAsJsonArray(name);
	}

	JsonObject object(String name) {
		return data.getAsJsonObject(name);
	}

	/** A seed row whose field equals the value, or null. */
	JsonObject find(String list, String field, String value) {
		return find(list(list), field, value);
	}

	/** The row whose field equals the value, or null. */
	static JsonObject find(JsonArray rows, String field, String value) {
		for (JsonElement e : rows) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	JsonObject goods(String goodsId) {
		return find("goods", "goods_id", goodsId);
	}

	/** A goods list row: id, name, price and picture, as the goods list and favourites show them. */
	static JsonObject goodsRow(JsonObject g) {
		JsonObject row = pick(g, "goods_id", "goods_name", "goods_marketprice");
		row.add("goods_image_url", g.get("goods_image"));
		return row;
	}

	/** The goods' spec values as text, e.g. "平装"; "" when it has none. */
	static String spec(JsonObject g) {
		StringBuilder text = new StringBuilder();
		if (g.has("goods_spec")) {
			for (String id : g.getAsJsonObject("goods_spec").keySet()) {
				text.append(text.length() == 0 ? "" : " ").append(g.getAsJsonObject("goods_spec").get(id).getAsString());
			}
		}
		return text.toString();
	}

	/** A new row with only the given fields of row. */
	static JsonObject pick(JsonObject row, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.add(f, row.get(f));
		}
		return o;
	}

	/** Logs a member in: a new key that the other paths accept. */
	String login(JsonObject member) {
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, member.get("member_id").getAsString());
		return key;
	}

	/** The member whose login key the request carries, or null. */
	JsonObject member(Req req) {
		String id = keys.get(req.get("key"));
		return id == null ? null : find("members", "member_id", id);
	}

	/** A member's own list (cart, favorites, orders, addresses, history), made on first use; addresses start from the seed. */
	JsonArray state(String kind, JsonObject member) {
		String memberId = member.get("member_id").getAsString();
		JsonArray rows = state.get(kind + "/" + memberId);
		if (rows == null) {
			rows = new JsonArray();
			if (kind.equals("addresses")) {
				for (JsonElement e : list("addresses")) {
					if (e.getAsJsonObject().get("member_id").getAsString().equals(memberId)) {
						rows.add(e.deepCopy());
					}
				}
			}
			state.put(kind + "/" + memberId, rows);
		}
		return rows;
	}

	/** A new id for a cart line, favourite, order or address. */
	String newId() {
		return String.valueOf(++nextId);
	}

	// ---- the two envelopes ----

	/** RemoteDataHandler's envelope: {"code":200,"hasmore":..,"datas":..}. */
	static JsonObject ok(JsonElement datas, boolean hasmore) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 200);
		o.addProperty("hasmore", hasmore);
		o.add("datas", datas);
		return o;
	}

	static JsonObject ok(JsonElement datas) {
		return ok(datas, false);
	}

	static JsonObject ok(String datas) {
		return ok(new JsonPrimitive(datas), false);
	}

	/** RemoteDataHandler's refusal: {"code":400,"datas":{"error":..}}. */
	static JsonObject refuse(String error) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 400);
		o.add("datas", error(error));
		return o;
	}

	/** Okhttputlis' refusal: {"code":code,"datas":{"error":..}}. */
	static JsonObject tpRefuse(String code, String error) {
		return tp(code, error(error));
	}

	private static JsonObject error(String text) {
		JsonObject e = new JsonObject();
		e.addProperty("error", text);
		return e;
	}

	/** Okhttputlis' envelope: {"code":"200","datas":..}. */
	static JsonObject tp(String code, JsonElement datas) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.add("datas", datas);
		return o;
	}

	/** The answer {name: page curpage (from 1) of page rows}, with hasmore telling whether rows follow it. */
	static JsonObject page(String name, JsonArray rows, Req req) {
		int size = Math.max(1, req.getInt("page", 10));
		int from = (Math.max(1, req.getInt("curpage", 1)) - 1) * size;
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			out.add(rows.get(i));
		}
		JsonObject datas = new JsonObject();
		datas.add(name, out);
		return ok(datas, from + size < rows.size());
	}
}
