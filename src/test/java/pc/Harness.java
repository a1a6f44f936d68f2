/*
 * Starts the real PC window in-process and drives it the way a user would, from JUnit threads. A
 * daemon thread scans the open windows every 50 ms. On the event thread it answers any JOptionPane
 * or JFileChooser from the answers queue and records each dialog's text in seen. start resets
 * windows, the tray, config files and PC/SetColor statics before each launch. waitFor flushes the
 * event queue and then polls a condition, so tests can click without blocking and wait for the
 * effect afterwards.
 */
package pc;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/** 测试助手：启动真正的 PC，回答并记录模态对话框（消息、输入框、文件选择器）。 */
class Harness {
	/** 出现过的对话框文字；文件选择器记为 "chooser:" 加过滤的扩展名 */
	static final List<String> seen = Collections.synchronizedList(new ArrayList<>());
	/** 依次回答输入框（String，其他值为取消）和文件选择器（File，其他值为取消） */
	static final ConcurrentLinkedDeque<Object> answers = new ConcurrentLinkedDeque<>();

	static {
		// Runs forever as a daemon so it never keeps the JVM alive; an exception in one round is
		// printed and the loop goes on.
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(50);
					EventQueue.invokeAndWait(Harness::answer);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** 上一轮已见到的对话框；非 EDT 线程弹出的模态框要等它进入等待后才能关，所以第二轮才回答 */
	private static final Set<Window> pending = new HashSet<>();

	private static void answer() {
		for (Window w : Window.getWindows()) {
			JOptionPane pane = find(w, JOptionPane.class, null);
			JFileChooser chooser = find(w, JFileChooser.class, null);
			if (!w.isShowing() || pane == null && chooser == null)
				continue;
			// A dialog is only recorded the first time it is seen, and it is answered on the next
			// round at least 50 ms later.
			if (pending.add(w))
				continue;
			pending.remove(w);
			if (pane != null) {
				seen.add(String.valueOf(pane.getMessage()));
				if (pane.getWantsInput()) {
					// Each input dialog takes one queued answer; a non-String, or an empty queue,
					// leaves the input value unset, so the dialog gives back no text even though
					// OK is set.
					Object a = answers.poll();
					if (a instanceof String)
						pane.setInputValue(a);
				}
				pane.setValue(JOptionPane.OK_OPTION);
			}
			if (chooser != null) {
				// The cast requires that each file chooser the program opens has a
				// FileNameExtensionFilter selected; for txt and pdf the record reads
				// "chooser:txt,pdf".
				seen.add("chooser:" + String.join(",", ((FileNameExtensionFilter) chooser.getFileFilter()).getExtensions()));
				Object a = answers.poll();
				if (a instanceof File) {
					chooser.setSelectedFile((File) a);
					chooser.approveSelection();
				} else
					chooser.cancelSelection();
			}
		}
	}

	/** 删除上次留下的配置（文件名以 C: 开头，在工作目录），放好托盘图片，再启动阅读器 */
	static PC start(boolean clean) throws Exception {
		// Windows and tray icons left by an earlier start in the same JVM are removed first, so
		// find, trayImage and the tray count only see the new instance.
		EventQueue.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			if (SystemTray.isSupported())
				for (TrayIcon i : SystemTray.getSystemTray().getTrayIcons())
					SystemTray.getSystemTray().remove(i);
		});
		if (clean)
			for (File f : new File(".").listFiles())
				if (f.getName().startsWith("C:"))
					f.delete();// 文件名里的反斜杠不是目录分隔符，这些目录都是空的
		for (String png : new String[] { "pc.png", "pc1.png" })
			Files.copy(Paths.get(System.getProperty("basedir", "../.."), png), Paths.get(png), StandardCopyOption.REPLACE_EXISTING);
		// These statics survive between starts in one JVM, so they are set again before each new
		// PC.
		PC.framDaxiao = true;
		SetColor.red = SetColor.green = SetColor.blue = 255;
		SetColor.zitiRed = SetColor.zitiGreen = SetColor.zitiBlue = 1;
		seen.clear();
		answers.clear();
		PC pc = new PC();
		// Startup counts as finished once the hotkey line has been written to the text area.
		waitFor(() -> PC.ta.getText().contains("后台热键注册"));
		return pc;
	}

	/** 配置文件：Windows 路径在这里就是工作目录里名字带反斜杠的文件 */
	static Path config(String name) {
		return Paths.get("C:\\Program Files\\book\\" + name);
	}

	/** 打开一本书，等到页数出现 */
	static void open(PC pc, File book) throws Exception {
		answers.add(book);
		click(pc.mi);
		// The book file is queued first, because clicking the open item shows a chooser that the
		// answer thread fills in.
		waitFor(() -> PC.m1.getText().startsWith("page:"));
	}

	static File book(String name, byte[] content) throws Exception {
		Path dir = Files.createTempDirectory("books");
		dir.toFile().deleteOnExit();
		Path p = dir.resolve(name);
		Files.write(p, content);
		return p.toFile();
	}

	/** 点按钮或菜单项，像用户一样；不等待，因为它可能打开模态对话框 */
	static void click(AbstractButton b) {
		EventQueue.invokeLater(b::doClick);
	}

	/** 在文本区按下一个键 */
	static void key(int code) throws Exception {
		EventQueue.invokeAndWait(() -> PC.ta.dispatchEvent(new KeyEvent(PC.ta, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/** 等到某个对话框文字出现 */
	static void message(String text) throws Exception {
		waitFor(() -> seen.contains(text));
	}

	/**
	 * Waits at most 300 rounds of 50 ms, about 15 s. The empty invokeAndWait lets events queued by
	 * earlier clicks run before the condition is read.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300; i++) {
			EventQueue.invokeAndWait(() -> { });
			if (done.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out; dialogs seen: " + seen);
	}

	/** 在窗口里按类型（和按钮文字）找组件 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			// Searches depth-first. A non-null text casts the match to AbstractButton, so text may
			// only be given for button types.
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
