/*
 * Covers the first-run startup dialogs and text, borderless mode, quick hiding, transparency, the
 * tray icon swap and the key help. Each test starts a clean PC and then checks frame size and
 * decoration, visibility, menu item labels, and the images of the tray icons. Hotkey registration
 * is expected to fail in this environment, which the startup text and logs.txt record.
 */
package pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pc.Harness.*;

import java.awt.EventQueue;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;

import javax.swing.JRootPane;

import org.junit.Test;

/** 启动、无边框、快速隐藏、透明、托盘、帮助（工作 1、13-16、18） */
public class WindowTest {

	static Image trayImage() {
		return SystemTray.getSystemTray().getTrayIcons()[0].getImage();
	}

	@Test
	public void startsWithTipsWelcomeTrayAndHotkeyFailure() throws Exception {
		PC pc = start(true);
		// A clean first run shows six dialogs, the first being the tips prompt; a second start
		// with config kept shows none.
		assertEquals(6, seen.size());
		assertEquals("你是第一次运行本软件   需要知道些便捷操作：", seen.get(0));
		assertTrue(PC.ta.getText().split("\n")[0].endsWith(" v2.06  十一周年版"));
		assertTrue(PC.ta.getText().contains("A:上一页,D:下一页"));
		assertTrue(PC.ta.getText().contains("Ctrl+Alt 后台热键注册失败"));
		assertTrue(Files.readAllLines(config("logs.txt")).get(0).contains("JIntellitype"));
		assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
		// Toolkit.getImage caches images by file name, so identity shows that the tray uses
		// pc.png.
		assertTrue(trayImage() == Toolkit.getDefaultToolkit().getImage("pc.png"));
		assertTrue(pc.f.isShowing());

		start(false);
		assertTrue(seen.isEmpty());
	}

	@Test
	public void dropsAndRestoresFrame() throws Exception {
		PC pc = start(true);
		int height = pc.f.getHeight(), width = pc.f.getWidth();
		key(KeyEvent.VK_E);
		assertFalse(pc.mb.isVisible());
		assertEquals(JRootPane.NONE, pc.f.getRootPane().getWindowDecorationStyle());
		// Without the menu bar and border, the frame height is cut down to whole danwei lines.
		assertEquals(0, pc.f.getHeight() % pc.danwei);
		assertTrue(pc.f.getHeight() < height);
		key(KeyEvent.VK_E);
		assertTrue(pc.mb.isVisible());
		assertEquals(JRootPane.PLAIN_DIALOG, pc.f.getRootPane().getWindowDecorationStyle());
		assertEquals(width, pc.f.getWidth());
		// Restoring gives back the width and a height of one page plus highCA.
		assertEquals(PC.max + pc.highCA, pc.f.getHeight());
	}

	@Test
	public void hidesAndComesBack() throws Exception {
		PC pc = start(true);
		key(KeyEvent.VK_SPACE);
		assertFalse(pc.f.isVisible());
		MenuItem main = pc.defaultItem;
		// Firing the tray's default item shows the hidden frame again.
		EventQueue.invokeAndWait(() -> main.dispatchEvent(new ActionEvent(main, ActionEvent.ACTION_PERFORMED, main.getActionCommand())));
		assertTrue(pc.f.isVisible());
		key(KeyEvent.VK_SPACE);
		// Hotkey id 1 brings back a frame hidden by space.
		pc.new HotKey1().onHotKey(1);
		assertTrue(pc.f.isVisible());
	}

	void doubleClick() throws Exception {
		// A click count of 2 is what the text area treats as a double click.
		EventQueue.invokeAndWait(() -> PC.ta.dispatchEvent(new MouseEvent(PC.ta, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false)));
	}

	@Test
	public void turnsTransparent() throws Exception {
		PC pc = start(true);
		click(pc.touminmi);
		waitFor(() -> pc.touminmi.getText().equals("取消透明"));
		assertTrue(pc.touminB);
		assertNotNull(PC.js.img2);
		click(pc.touminmi);
		waitFor(() -> pc.touminmi.getText().equals("窗口背景透明") && !pc.touminB);

		doubleClick();
		assertEquals("取消透明", pc.touminmi.getText());
		doubleClick();
		assertEquals("窗口背景透明", pc.touminmi.getText());
		// With the double-click option switched off, a double click no longer changes
		// transparency; switching it on again sets shuangji to 1.
		click(pc.shuangjimi);
		waitFor(() -> pc.shuangjimi.getText().equals("启用鼠标双击一键透明"));
		doubleClick();
		assertEquals("窗口背景透明", pc.touminmi.getText());
		click(pc.shuangjimi);
		waitFor(() -> pc.shuangji == 1);
	}

	@Test
	public void swapsTrayIcon() throws Exception {
		PC pc = start(true);
		click(pc.ycmi);
		waitFor(() -> pc.ycmi.getText().equals("显示托盘图标"));
		assertEquals("1", pc.yc);
		assertTrue(trayImage() == Toolkit.getDefaultToolkit().getImage("pc1.png"));
		click(pc.ycmi);
		waitFor(() -> pc.ycmi.getText().equals("隐藏托盘图标"));
		assertEquals("0", pc.yc);
		// Swapping back must leave a single tray icon, using pc.png.
		assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
		assertTrue(trayImage() == Toolkit.getDefaultToolkit().getImage("pc.png"));
	}

	@Test
	public void showsKeyHelp() throws Exception {
		PC pc = start(true);
		click(pc.mi7);
		// The help dialog text must include the config folder path.
		waitFor(() -> seen.stream().anyMatch(m -> m.startsWith("快捷键：") && m.contains("C:\\Program Files\\book\\")));
	}
}
