/*
 * 替身（stand-in）：商家 API 服务器（URLUtils 的 SERVER_URL）在这里无法访问，这是它的一个小的可用替代，
 * 只供测试和启动命令在本机回环地址上使用。它在内存中保存一个商家帐号、它的商品、快学券和结算单，
 * 数据来自旁边的 merchant.json，并真正在其上完成登录、验证码、改密码、验证、消费、历史、搜索、
 * 申请结算、商品和结算查询。短信不会真的发送：验证码写到日志里，并可由 getSentCode 读取。
 */
package merchantapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class MerchantApiServer {

	/** URLUtils 从这个系统属性读取服务器地址 */
	public static final String URL_PROPERTY = "xds.server.url";

	private static MerchantApiServer running;

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private JSONObject account;
	private List<JSONObject> items;
	private List<JSONObject> bills;
	private List<JSONObject> settlements;
	/** token -> uid */
	private final Map<String, String> tokens = new HashMap<>();
	/** vToken -> {loginName, code} */
	private final Map<String, String[]> vcodes = new HashMap<>();
	private final Map<String, String> sentCodes = new HashMap<>();

	/**
	 * 在空闲的回环端口上启动（每个类加载器只启动一次），并把地址写入 URL_PROPERTY
	 */
	public static synchronized MerchantApiServer start() throws IOException {
		if (running == null) {
			running = new MerchantApiServer();
			System.setProperty(URL_PROPERTY, running.baseUrl());
		}
		return running;
	}

	private MerchantApiServer() throws IOException {
		reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/mobile/", this::handle);
		server.createContext("/img/", this::image);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/";
	}

	/** 重新载入 merchant.json，丢弃所有改动和登录 */
	public synchronized void reset() {
		JSONObject data = JSON.parseObject(new String(resource("merchant.json"), StandardCharsets.UTF_8));
		account = data.getJSONObject("account");
		items = data.getJSONArray("items").toJavaList(JSONObject.class);
		bills = data.getJSONArray("bills").toJavaList(JSONObject.class);
		settlements = data.getJSONArray("settlements").toJavaList(JSONObject.class);
		tokens.clear();
		vcodes.clear();
		sentCodes.clear();
	}

	/** 最近一次发给该帐号的验证码（代替短信） */
	public synchronized String getSentCode(String loginName) {
		return sentCodes.get(loginName);
	}

	/** 按券号查看一张快学券当前的数据 */
	public synchronized JSONObject bill(String bid) {
		for (JSONObject bill : bills) {
			if (bill.getString("bid").equals(bid)) {
				return bill;
			}
		}
		return null;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = form(exchange);
		String[] path = exchange.getRequestURI().getPath().substring("/mobile/".length()).split("/");
		JSONObject answer;
		if (path.length == 2 && path[0].equals("auth")) {
			answer = auth(path[1], params);
		} else if (path.length == 3 && path[0].equals("merchant")) {
			String token = query(exchange).get("token");
			if (token == null || !path[2].equals(tokens.get(token))) {
				answer = fail("登录已失效，请重新登录");
			} else {
				answer = merchant(path[1], params);
			}
		} else {
			answer = fail("未知的接口");
		}
		byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject auth(String action, Map<String, String> p) {
		String loginName = p.get("loginName");
		boolean known = account.getString("loginName").equals(loginName);
		switch (action) {
			case "Mlogin":
				if (!known || !account.getString("password").equals(p.get("password"))) {
					return fail("帐号或密码错误");
				}
				String token = UUID.randomUUID().toString();
				tokens.put(token, account.getString("uid"));
				JSONObject aToken = new JSONObject(true);
				aToken.put("uid", account.getString("uid"));
				aToken.put("token", token);
				return ok("登录成功", aToken);
			case "getMVcode":
				if (!known || p.get("vToken") == null) {
					return fail("帐号不存在");
				}
				String code = String.format("%06d", random.nextInt(1000000));
				vcodes.put(p.get("vToken"), new String[] {loginName, code});
				sentCodes.put(loginName, code);
				System.out.println("[商家API替身] 发给 " + loginName + " 的短信验证码: " + code);
				return ok("验证码已发送", null);
			case "alterMPassword":
				String[] sent = vcodes.get(p.get("vToken"));
				if (sent == null || !sent[0].equals(loginName) || !sent[1].equals(p.get("vCode"))) {
					return fail("验证码错误");
				}
				vcodes.remove(p.get("vToken"));
				account.put("password", p.get("password"));
				return ok("密码修改成功，请重新登录", null);
			default:
				return fail("未知的接口");
		}
	}

	private JSONObject merchant(String action, Map<String, String> p) {
		switch (action) {
			case "verifyBill": {
				JSONObject bill = bill(p.get("bid"));
				if (bill == null) {
					return fail("快学券不存在");
				}
				JSONObject r = new JSONObject(true);
				r.put("status", bill.getString("state"));
				r.put("title", bill.getString("title"));
				r.put("pubTime", bill.getString("pubTime"));
				r.put("value", bill.getString("xdsValue"));
				return ok("", r);
			}
			case "consumeBill": {
				JSONObject bill = bill(p.get("bid"));
				if (bill == null || !"1".equals(bill.getString("state"))) {
					return fail("该快学券不能消费");
				}
				bill.put("state", "0");
				bill.put("consumeTime", now());
				return ok("消费成功", null);
			}
			case "queryhisBill": {
				// 按消费日期分组，新的在前
				TreeMap<String, List<JSONObject>> days = new TreeMap<>();
				for (JSONObject bill : consumed("")) {
					days.computeIfAbsent(bill.getString("consumeTime").substring(0, 10), d -> new ArrayList<>()).add(bill);
				}
				JSONArray result = new JSONArray();
				for (Map.Entry<String, List<JSONObject>> day : days.descendingMap().entrySet()) {
					JSONObject d = new JSONObject(true);
					d.put("consumetime", day.getKey());
					d.put("num", String.valueOf(day.getValue().size()));
					d.put("billSet", listed(day.getValue()));
					result.add(d);
				}
				return ok("", result);
			}
			case "queryBill":
				return ok("", listed(consumed(p.get("bid") == null ? "" : p.get("bid"))));
			case "appSettle":
				return applySettle(p.get("bids"));
			case "myProject": {
				String type = p.get("type");
				JSONArray result = new JSONArray();
				for (JSONObject item : items) {
					String status = item.getString("status");
					if ("all".equals(type) || ("on".equals(type) && "1".equals(status)) || ("off".equals(type) && "0".equals(status))) {
						JSONObject i = new JSONObject(true);
						for (String key : new String[] {"title", "pubTime", "expireTime", "value", "status"}) {
							i.put(key, item.getString(key));
						}
						JSONObject url = new JSONObject();
						url.put("url", baseUrl().replace("/mobile/", "/img/") + item.getString("img"));
						JSONArray imgUrl = new JSONArray();
						imgUrl.add(url);
						i.put("imgUrl", imgUrl);
						result.add(i);
					}
				}
				return ok("", result);
			}
			case "mySettle": {
				long total = 0;
				for (JSONObject bill : consumed("")) {
					if (bill.getString("sid") == null) {
						total += bill.getLongValue("conValue");
					}
				}
				List<JSONObject> sorted = new ArrayList<>(settlements);
				sorted.sort((a, b) -> b.getString("appTime").compareTo(a.getString("appTime")));
				JSONArray accountSet = new JSONArray();
				for (JSONObject s : sorted) {
					JSONObject a = new JSONObject(true);
					a.put("sid", s.getString("sid"));
					a.put("status", s.getString("status"));
					a.put("value", String.valueOf(settleValue(s.getString("sid"))));
					a.put("appTime", s.getString("appTime"));
					accountSet.add(a);
				}
				JSONObject r = new JSONObject(true);
				r.put("total", String.valueOf(total));
				r.put("accountSet", accountSet);
				return ok("", r);
			}
			case "statement": {
				JSONObject s = settlement(p.get("sid"));
				if (s == null) {
					return fail("结算单不存在");
				}
				List<JSONObject> in = billsOf(s.getString("sid"));
				JSONObject r = new JSONObject(true);
				for (String key : new String[] {"status", "appTime", "passTime", "payTime"}) {
					r.put(key, s.getString(key));
				}
				r.put("totalValue", String.valueOf(settleValue(s.getString("sid"))));
				r.put("number", String.valueOf(in.size()));
				r.put("bList", listed(in));
				return ok("", r);
			}
			default:
				return fail("未知的接口");
		}
	}

	private JSONObject applySettle(String bidsJson) {
		List<JSONObject> chosen = new ArrayList<>();
		try {
			for (Object o : JSON.parseArray(bidsJson)) {
				JSONObject bill = bill(((JSONObject) o).getString("bid"));
				if (bill == null || !"0".equals(bill.getString("state")) || bill.getString("sid") != null || chosen.contains(bill)) {
					return fail("有快学券不能结算");
				}
				chosen.add(bill);
			}
		} catch (RuntimeException e) {
			return fail("参数错误");
		}
		if (chosen.isEmpty()) {
			return fail("请选择要结算的快学券");
		}
		String sid = "S" + (settlements.size() + 1);
		JSONObject s = new JSONObject(true);
		s.put("sid", sid);
		s.put("status", "0");
		s.put("appTime", now());
		settlements.add(s);
		for (JSONObject bill : chosen) {
			bill.put("sid", sid);
		}
		return ok("申请结算成功", null);
	}

	/** 已消费且券号包含 text 的快学券，新消费的在前 */
	private List<JSONObject> consumed(String text) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject bill : bills) {
			if ("0".equals(bill.getString("state")) && bill.getString("bid").contains(text)) {
				list.add(bill);
			}
		}
		list.sort((a, b) -> b.getString("consumeTime").compareTo(a.getString("consumeTime")));
		return list;
	}

	/** 列表中的快学券：status 是所在结算单的状态，不在结算单中时为 "-1" */
	private JSONArray listed(List<JSONObject> list) {
		JSONArray array = new JSONArray();
		for (JSONObject bill : list) {
			JSONObject b = new JSONObject(true);
			b.put("bid", bill.getString("bid"));
			b.put("title", bill.getString("title"));
			b.put("conValue", bill.getString("conValue"));
			b.put("xdsValue", bill.getString("xdsValue"));
			b.put("time", bill.getString("consumeTime"));
			JSONObject s = settlement(bill.getString("sid"));
			b.put("status", s == null ? "-1" : s.getString("status"));
			array.add(b);
		}
		return array;
	}

	private JSONObject settlement(String sid) {
		for (JSONObject s : settlements) {
			if (s.getString("sid").equals(sid)) {
				return s;
			}
		}
		return null;
	}

	/** 结算单 sid 中的快学券 */
	private List<JSONObject> billsOf(String sid) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject bill : bills) {
			if (sid.equals(bill.getString("sid"))) {
				list.add(bill);
			}
		}
		return list;
	}

	private long settleValue(String sid) {
		long sum = 0;
		for (JSONObject bill : billsOf(sid)) {
			sum += bill.getLongValue("conValue");
		}
		return sum;
	}

	private void image(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/img/".length());
		byte[] png = name.matches("[a-z]+\\.png") ? resource(name) : null;
		if (png == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		exchange.sendResponseHeaders(200, png.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(png);
		}
	}

	private static JSONObject ok(String message, Object result) {
		JSONObject answer = new JSONObject(true);
		answer.put("status", "0");
		answer.put("message", message);
		if (result != null) {
			answer.put("result", result);
		}
		return answer;
	}

	private static JSONObject fail(String message) {
		JSONObject answer = new JSONObject(true);
		answer.put("status", "1");
		answer.put("message", message);
		return answer;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".0";
	}

	private static byte[] resource(String name) {
		try (InputStream in = MerchantApiServer.class.getResourceAsStream(name)) {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		return decode(body);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		return decode(exchange.getRequestURI().getRawQuery());
	}

	private static Map<String, String> decode(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null || text.isEmpty()) {
			return map;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}
}
