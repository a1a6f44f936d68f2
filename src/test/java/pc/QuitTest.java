/*
 * Checks that quitting by the Q key and by the menu item both end the program with exit code 0
 * after it writes size.pcpc. quits launches this class's main in a child JVM. The child runs in a
 * fresh temp directory that holds the backslash-named config folder, and its output is redirected
 * to out.txt. main starts PC normally and then queues the key press or the menu click on the event
 * thread.
 */
package pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JMenuItem;

import org.junit.Test;

/** 退出（工作 17）：程序在子 JVM 里运行，退出前写 size.pcpc */
public class QuitTest {

	/** 子 JVM 的入口：像用户一样启动，再按 Q 或点 退出程序(Q) */
	public static void main(String[] args) throws Exception {
		PC.main(args);
		EventQueue.invokeLater(() -> {
			if (args[0].equals("key"))
				PC.ta.dispatchEvent(new KeyEvent(PC.ta, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_Q, 'q'));
			// The menu item is searched among JDialog windows that have a menu bar, taking item 1
			// of the first menu, and clicked only if its label matches.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && ((JDialog) w).getJMenuBar() != null) {
					JMenuItem quit = ((JDialog) w).getJMenuBar().getMenu(0).getItem(1);
					if (args[0].equals("menu") && quit.getText().equals("退出程序(Q)"))
						quit.doClick();
				}
		});
	}

	static void quits(String how) throws Exception {
		Path dir = Files.createTempDirectory("quit");
		// On systems where backslash is not a separator, this creates a single directory whose
		// name contains backslashes, in the child's working directory.
		Files.createDirectory(dir.resolve("C:\\Program Files\\book\\"));
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "pc.QuitTest", how)
				.directory(dir.toFile()).redirectOutput(new File(dir.toFile(), "out.txt")).redirectErrorStream(true).start();
		assertTrue(how, p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		// The first line must be the font name, two numbers, then 17:0:1.
		assertTrue(Files.readAllLines(dir.resolve("C:\\Program Files\\book\\config\\size.pcpc")).get(0).matches("宋体:\\d+:\\d+:17:0:1"));
	}

	@Test
	public void quitsWithKeyAndMenu() throws Exception {
		quits("key");
		quits("menu");
	}
}
