// 书签服务器的替身（stand-in），不是原来的网站服务器。
// 只实现 Login.java 调用的两个地址，账号和书签存在内存里，进程结束即丢失。
// 启动：java stubs/BookmarkServer.java 端口
// 阅读器用 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=端口 把请求发到这里。
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BookmarkServer {
	static final Map<String, String> psw = new ConcurrentHashMap<>();// 登录名 -> 密码
	static final Map<String, String> webNames = new ConcurrentHashMap<>();// 昵称 -> 登录名
	static final Map<String, String> marks = new ConcurrentHashMap<>();// 登录名 + 书名 MD5 -> 书签

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/logincheck.php", e -> reply(e, logincheck(query(e), body(e, "login"))));
		server.createContext("/shuqian.php", e -> reply(e, shuqian(query(e), body(e, "data"))));
		server.start();
		System.out.println("BookmarkServer on 127.0.0.1:" + args[0]);
	}

	static synchronized String logincheck(String act, String body) {
		String user = field(body, "userName"), pass = field(body, "psw");
		if ("register".equals(act)) {
			String webName = field(body, "webName");
			if (psw.containsKey(user))
				return "haveuserName";
			if (webNames.containsKey(webName))
				return "havewebName";
			psw.put(user, pass);
			webNames.put(webName, user);
			return "registerSuccess";
		}
		if (!psw.containsKey(user))
			return "noExzist";
		return pass.equals(psw.get(user)) ? "login" : "pswWrong";
	}

	static String shuqian(String act, String body) {
		String user = field(body, "userName");
		if (!field(body, "psw").equals(psw.get(user)))
			return "pswWrong";
		String key = user + "/" + field(body, "bookname");
		if ("up".equals(act)) {
			marks.put(key, field(body, "bookmark"));
			return "upOK";
		}
		return marks.containsKey(key) ? "mark:" + marks.get(key) : "noBookmark";
	}

	/** act=... 的值 */
	static String query(HttpExchange e) {
		String q = e.getRequestURI().getRawQuery();
		return q != null && q.startsWith("act=") ? q.substring(4) : "";
	}

	/** 请求体为表单 name=值，值是 URL 编码（UTF-8）的 {"键":"值",...}，像网站那样解码 */
	static String body(HttpExchange e, String name) throws IOException {
		String b = new String(e.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		return b.startsWith(name + "=") ? URLDecoder.decode(b.substring(name.length() + 1), StandardCharsets.UTF_8) : "";
	}

	static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	static void reply(HttpExchange e, String line) throws IOException {
		byte[] b = (line + "\n").getBytes(StandardCharsets.ISO_8859_1);
		e.sendResponseHeaders(200, b.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(b);
		}
	}
}
