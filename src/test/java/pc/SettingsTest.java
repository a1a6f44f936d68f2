/*
 * Checks the colour, font and key-binding dialogs and that a restart without cleaning reads each
 * saved choice back. Colour tests type into the red, green and blue fields and read the preview
 * area's colours. The font test changes size and face and checks that the reading position keeps
 * its fraction. The key test rebinds page-up through the PC.anjian dialog, and then checks the
 * saved file, the live behaviour and the restart.
 */
package pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pc.Harness.*;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/** 颜色、字体、按键设置（工作 10-12），以及下次启动读回 */
public class SettingsTest {

	/** 启动并打开 颜色选项，返回 红、绿、蓝 三个输入框 */
	static JTextField[] colorFields() throws Exception {
		PC pc = start(true);
		click(pc.mi6);
		waitFor(() -> SetColor.colorF.isShowing());
		JTextField red = find(SetColor.colorF, JTextField.class, null);
		java.awt.Container p = red.getParent();
		// Green and blue are taken as components 5 and 7 of the red field's panel, which ties this
		// to the dialog's layout order.
		return new JTextField[] { red, (JTextField) p.getComponent(5), (JTextField) p.getComponent(7) };
	}

	static void type(JTextField field, String text) throws Exception {
		EventQueue.invokeAndWait(() -> {
			field.setText("");
			// Each character is a separate insert, so the document's length limit applies per
			// keystroke the way typing does; setting "1234" in one call would be refused whole.
			for (char c : text.toCharArray())
				field.replaceSelection(c + "");
		});
	}

	static JTextArea preview() {
		return find(SetColor.colorF, JTextArea.class, null);
	}

	static JButton colorButton(String text) {
		return find(SetColor.colorF, JButton.class, text);
	}

	@Test
	public void setsAndRestoresColours() throws Exception {
		JTextField[] rgb = colorFields();
		type(rgb[0], "10");
		type(rgb[1], "20");
		type(rgb[2], "30");
		assertEquals(new Color(10, 20, 30), preview().getBackground());
		click(find(SetColor.colorF, JRadioButton.class, "字体"));
		// Switching to the font radio loads the font colour, which start sets to 1, into the
		// fields.
		waitFor(() -> rgb[0].getText().equals("1"));
		type(rgb[0], "40");
		type(rgb[1], "50");
		type(rgb[2], "60");
		assertEquals(new Color(40, 50, 60), preview().getForeground());
		click(colorButton("确定"));
		waitFor(() -> !SetColor.colorF.isShowing());
		assertEquals(new Color(10, 20, 30), PC.ta.getBackground());
		assertEquals(new Color(40, 50, 60), PC.ta.getForeground());
		// Each colour is saved as one red:green:blue line.
		assertEquals("10:20:30", Files.readAllLines(config("config\\color.pcpc")).get(0));
		assertEquals("40:50:60", Files.readAllLines(config("config\\ZITIcolor.pcpc")).get(0));

		PC again = start(false);
		assertEquals(new Color(10, 20, 30), PC.ta.getBackground());
		assertEquals(new Color(40, 50, 60), PC.ta.getForeground());
		// The preview background must show the colour read back from config.
		click(again.mi6);// 颜色框里也是读回的颜色，没有被启动时排队的改写变成 255
		waitFor(() -> SetColor.colorF.isShowing());
		assertEquals(new Color(10, 20, 30), preview().getBackground());
	}

	@Test
	public void colourFieldRules() throws Exception {
		JTextField[] rgb = colorFields();
		type(rgb[0], "1234");
		// The fourth character is refused, so only "123" stays.
		assertEquals("123", rgb[0].getText());
		type(rgb[0], "300");
		// Out-of-range and non-numeric values are replaced with 255 later, not during the insert,
		// hence the waits.
		waitFor(() -> rgb[0].getText().equals("255"));
		type(rgb[1], "x");
		waitFor(() -> rgb[1].getText().equals("255"));
		// An empty field is only filled with 255 when another field changes.
		EventQueue.invokeAndWait(() -> rgb[2].setText(""));
		type(rgb[0], "7");
		waitFor(() -> rgb[2].getText().equals("255"));
		waitFor(() -> preview().getBackground().equals(new Color(7, 255, 255)));

		click(colorButton("重置"));
		waitFor(() -> rgb[0].getText().equals("255") && preview().getBackground().equals(Color.WHITE));
		type(rgb[0], "9");
		// Cancelling has to restore both the background and the font colour, even after edits in
		// both modes.
		click(find(SetColor.colorF, JRadioButton.class, "字体"));// 在字体上改了再取消，字体预览也复原
		waitFor(() -> rgb[0].getText().equals("1"));
		type(rgb[0], "9");
		click(colorButton("取消"));
		waitFor(() -> !SetColor.colorF.isShowing());
		assertEquals("255", rgb[0].getText());
		assertEquals(Color.WHITE, preview().getBackground());
		assertEquals(new Color(1, 1, 1), preview().getForeground());
		assertEquals(Color.WHITE, PC.ta.getBackground());
	}

	@Test
	public void setsAndRestoresFont() throws Exception {
		PC pc = start(true);
		open(pc, book("f.txt", ReadingTest.lines(400).getBytes(StandardCharsets.UTF_8)));
		for (int i = 0; i < 6; i++)
			key(KeyEvent.VK_D);
		// The position is kept as a fraction of the maximum so it can be compared after the font
		// change alters page height.
		float at = (float) PC.sb.getValue() / PC.sb.getMaximum();
		click(pc.mi8);
		waitFor(() -> pc.f2.isShowing());
		EventQueue.invokeAndWait(() -> {
			pc.zitiChoice.select("25");
			pc.zititypeChoice.select("黑体");
		});
		click(pc.b10);
		waitFor(() -> !pc.f2.isShowing());
		assertEquals(25, PC.ta.getFont().getSize());
		assertEquals("黑体", PC.ta.getFont().getName());
		assertEquals(at, (float) PC.sb.getValue() / PC.sb.getMaximum(), (float) PC.max / PC.sb.getMaximum());
		// The saved line holds the font name, two numbers, the size 25, then 0:1.
		assertTrue(Files.readAllLines(config("config\\size.pcpc")).get(0).matches("黑体:\\d+:\\d+:25:0:1"));

		click(pc.mi8);
		waitFor(() -> pc.f2.isShowing());
		// b11 closes the dialog without changing the font chosen before.
		click(pc.b11);
		waitFor(() -> !pc.f2.isShowing());

		// A restart without cleaning must apply the saved font again.
		start(false);
		assertEquals(25, PC.ta.getFont().getSize());
		assertEquals("黑体", PC.ta.getFont().getName());
	}

	static PC.anjian showingKeyDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof PC.anjian && w.isShowing())
				return (PC.anjian) w;
		return null;
	}

	static PC.anjian keyDialog(PC pc) throws Exception {
		click(pc.anmi);
		waitFor(() -> showingKeyDialog() != null);
		return showingKeyDialog();
	}

	/**
	 * The key dialog records a key on release, so only KEY_RELEASED is sent.
	 */
	static void release(JTextField field, int code) throws Exception {
		EventQueue.invokeAndWait(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	@Test
	public void rebindsKeys() throws Exception {
		PC pc = start(true);
		open(pc, book("k.txt", ReadingTest.lines(300).getBytes(StandardCharsets.UTF_8)));
		assertFalse(PC.ta.getText().contains("后台热键注册失败"));
		PC.anjian dialog = keyDialog(pc);
		JTextField up = find(dialog, JTextField.class, null);
		release(up, KeyEvent.VK_J);
		assertEquals("J", up.getText());
		click(find(dialog, JButton.class, "OK"));
		message("按键保存成功");
		// The first of the nine saved codes is now 74, which is KeyEvent.VK_J.
		assertEquals("74:68:87:82:69:32:81:0:18", Files.readAllLines(config("config\\anjian.pcpc")).get(0));
		// Saving the keys makes the reader try to register the background hotkeys again; the test
		// expects that attempt to fail too.
		waitFor(() -> PC.ta.getText().contains("后台热键注册失败"));
		key(KeyEvent.VK_D);
		key(KeyEvent.VK_D);
		// A no longer pages up after the rebinding, so the value stays at two pages until J is
		// pressed.
		key(KeyEvent.VK_A);
		assertEquals(2 * PC.max, PC.sb.getValue());
		key(KeyEvent.VK_J);
		assertEquals(PC.max, PC.sb.getValue());

		dialog = keyDialog(pc);
		release(find(dialog, JTextField.class, null), KeyEvent.VK_K);
		click(find(dialog, JButton.class, "Cancel"));
		PC.anjian closed = dialog;
		waitFor(() -> !closed.isShowing());
		// Cancel leaves the binding at J.
		assertEquals(KeyEvent.VK_J, pc.up);

		assertEquals(KeyEvent.VK_J, start(false).up);
		assertTrue(PC.ta.getText().contains("J:上一页"));
	}
}
