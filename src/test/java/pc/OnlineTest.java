/*
 * Covers uploading and downloading online bookmarks, login, and account registration against a
 * BookmarkServer run in a separate java process. startServer finds a free port, starts the server
 * there and points the JVM's HTTP proxy at it. Every HttpURLConnection, including the reader's own
 * calls, therefore reaches that process whatever host the URL names. It also registers reader1,
 * which all the login tests depend on. Each test restarts PC with clean config, clears the saved
 * login, opens a 400-line book, and then works through the login and register frames with the
 * Harness helpers.
 */
package pc;

import static org.junit.Assert.assertFalse;
import static pc.Harness.*;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** 在线书签和注册（工作 19-20），对着 stubs/BookmarkServer.java 替身 */
public class OnlineTest {
	static Process server;
	PC pc;

	@BeforeClass
	public static void startServer() throws Exception {
		// The port is found by binding port 0 and closing the socket again, so the child process
		// can bind that number afterwards.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File base = new File(System.getProperty("basedir", "../.."));
		server = new ProcessBuilder("java", "stubs/BookmarkServer.java", "" + port).directory(base).inheritIO().start();
		// The proxy properties send plain-http requests to the server's port, so the URL host in
		// post and in the reader is never looked up.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		// Tries to connect every 100 ms until the server accepts; after about 300 failures the
		// last exception ends setup.
		for (int i = 0;; i++)
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (i > 300)
					throw e;
				Thread.sleep(100);
			}
		// The JSON is URL-encoded as UTF-8 into a login= form field, the same shape
		// BookmarkServer.body decodes.
		post("logincheck.php?act=register", "login=" + URLEncoder.encode("{\"webName\":\"老读者\",\"userName\":\"reader1\",\"psw\":\"secret1\"}", StandardCharsets.UTF_8));
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	static void post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://bookmarks.example/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the whole response makes the request complete before setup continues.
		c.getInputStream().readAllBytes();
	}

	@Before
	public void setUp() throws Exception {
		pc = start(true);
		// Clearing the stored credentials makes each bookmark action show the login frame again.
		Login.userName = Login.passW = "";
		open(pc, book("online.txt", ReadingTest.lines(400).getBytes(StandardCharsets.UTF_8)));
	}

	static void login(String name, String psw) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// The first text field and first password field found are the login name and the
			// password.
			find(Login.loginFrame, JTextField.class, null).setText(name);
			find(Login.loginFrame, JPasswordField.class, null).setText(psw);
		});
		click(find(Login.loginFrame, JButton.class, "登录"));
	}

	@Test
	public void uploadsAndDownloadsBookmark() throws Exception {
		// After moving two pages forward and uploading, the test moves one more page; the download
		// must bring the scroll value back to the uploaded position.
		key(KeyEvent.VK_D);
		key(KeyEvent.VK_D);
		int at = PC.sb.getValue();
		click(pc.upShuqian);
		waitFor(() -> Login.loginFrame.isShowing());
		login("reader1", "secret1");
		message("登陆成功！正在操作请稍后...");
		message("上传成功！");
		key(KeyEvent.VK_D);
		click(pc.downShuqian);
		message("读取在线书签成功！！");
		waitFor(() -> PC.sb.getValue() == at);
	}

	@Test
	public void loginChecksAndServerAnswers() throws Exception {
		// This book was never uploaded, so the last case, a correct login, can only end with the
		// server reporting that it has no bookmark.
		open(pc, book("unmarked.txt", "no bookmark yet".getBytes()));
		click(pc.downShuqian);
		waitFor(() -> Login.loginFrame.isShowing());
		// The first three cases fail on local checks before any request is sent; the next ones get
		// the server's wrong-password and unknown-account answers.
		String[][] cases = { { "", "", "请填写密码账号" }, { "reader1", "123", "密码过短" }, { "reader1", "pass;word", "存在非法字符" },
				{ "reader1", "wrongpass", "密码错误！" }, { "nobody1", "secret1", "账号不存在！" }, { "reader1", "secret1", "服务器不存在此书书签！" } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			message(c[2]);
		}
		assertFalse(seen.contains("读取在线书签成功！！"));// 没有书签时不报成功
	}

	static JTextField[] registerFields() {
		JTextField nick = find(Login.registerFrame, JTextField.class, null);
		java.awt.Container p = nick.getParent();
		// The other three fields are taken by position 3, 5 and 7 in the nickname's panel, so this
		// breaks if the register frame's layout order changes.
		return new JTextField[] { nick, (JTextField) p.getComponent(3), (JTextField) p.getComponent(5), (JTextField) p.getComponent(7) };
	}

	static void register(String... values) throws Exception {
		JTextField[] f = registerFields();
		EventQueue.invokeAndWait(() -> {
			for (int i = 0; i < 4; i++)
				f[i].setText(values[i]);
		});
		click(find(Login.registerFrame, JButton.class, "注册"));
	}

	@Test
	public void registersAccount() throws Exception {
		click(pc.upShuqian);
		waitFor(() -> Login.loginFrame.isShowing());
		click(find(Login.loginFrame, JButton.class, "注册账号"));
		waitFor(() -> Login.registerFrame.isShowing() && !Login.loginFrame.isShowing());
		register("新读者", "reader2", "secret2", "secret2");
		message("注册成功！");
		waitFor(() -> Login.loginFrame.isShowing() && !Login.registerFrame.isShowing());
		click(find(Login.loginFrame, JButton.class, "注册账号"));
		register("又一个", "reader2", "secret2", "secret2");
		message("登录名存在！");
		// Clearing seen makes the next wait need a new success dialog rather than match the
		// earlier one.
		seen.clear();
		register("又一个", "reader6", "secret6", "secret6");// 中文昵称要原样到服务器，不能和 新读者 一样变成 ???
		message("注册成功！");
	}

	@Test
	public void registerChecksAndServerAnswers() throws Exception {
		click(pc.upShuqian);
		waitFor(() -> Login.loginFrame.isShowing());
		click(find(Login.loginFrame, JButton.class, "注册账号"));
		register("nick3", "reader3", "secret3", "secret3");// 先注册这个昵称，下面再重复它
		message("注册成功！");
		waitFor(() -> Login.loginFrame.isShowing());
		click(find(Login.loginFrame, JButton.class, "注册账号"));
		// Each case is nickname, login name, password, repeated password and the expected dialog.
		// The last case reuses the nickname registered above so that the server's duplicate answer
		// is reached.
		String[][] cases = { { "", "reader4", "secret4", "secret4", "请填写完整性息" }, { "四号", "read", "secret4", "secret4", "登录名过短" },
				{ "四号", "reader4", "sec", "sec", "密码过短" }, { "四号", "reader4", "secret4", "secret5", "两次密码不匹配" },
				{ "四号", "reader'4", "secret4", "secret4", "注册信息存在非法字符！" }, { "nick3", "reader4", "secret4", "secret4", "昵称存在！" } };
		for (String[] c : cases) {
			register(c);
			message(c[4]);
		}
		click(find(Login.registerFrame, JButton.class, "取消"));
		waitFor(() -> Login.loginFrame.isShowing() && !Login.registerFrame.isShowing());
		click(find(Login.loginFrame, JButton.class, "返回"));
		waitFor(() -> !Login.loginFrame.isShowing());
	}
}
