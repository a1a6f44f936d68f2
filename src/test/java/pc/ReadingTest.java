/*
 * Exercises opening txt and pdf books, charset detection, turning pages by key and wheel, jumping
 * to a page, the local bookmark, search, editing and saving, and automatic paging. Each test
 * starts a clean PC. Most tests open a generated book and then drive menus and keys through
 * Harness. Positions are checked through the vertical scroll bar, where PC.max is one page height.
 */
package pc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pc.Harness.*;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.junit.Before;
import org.junit.Test;

/** 打开、翻页、跳页、书签、搜索、编辑、自动翻页（工作 2-9） */
public class ReadingTest {
	PC pc;

	@Before
	public void setUp() throws Exception {
		pc = start(true);
	}

	static String lines(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append("第").append(i).append("行 line ").append(i).append('\n');
		return b.toString();
	}

	File longBook() throws Exception {
		File f = book("a long book.txt", lines(600).getBytes(StandardCharsets.UTF_8));
		open(pc, f);
		return f;
	}

	int page() {
		// A scroll value of 2 * PC.max gives page 2.
		return PC.sb.getValue() / PC.max;
	}

	@Test
	public void opensTxtBookAndSavesPath() throws Exception {
		File f = longBook();
		assertTrue(seen.contains("chooser:txt,pdf"));
		assertEquals(lines(600), PC.ta.getText());
		// The title shows the first 8 characters of the file name followed by "..".
		assertEquals("a long b..", PC.m3.getText());
		assertTrue(PC.m1.getText().matches("page:0/\\d+"));
		assertTrue(PC.operate.isEnabled() && pc.editmi.isEnabled());
		assertEquals(f.getAbsolutePath(), Files.readAllLines(config("config\\path.pcpc")).get(0));
		// The second start does not clean config, so the reader picks the saved book path back up.
		pc = start(false);
		assertEquals(f.getAbsolutePath(), pc.filePath);

		// A .doc file is accepted by the chooser answer but rejected by the reader with a message.
		answers.add(book("notes.doc", new byte[] { 1 }));
		click(pc.mi);
		message("不支持的格式类型");
	}

	@Test
	public void detectsCharsets() throws Exception {
		String text = "中文测试，这是一本书。\nabc";
		ByteArrayOutputStream bom = new ByteArrayOutputStream();
		bom.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
		bom.write(text.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream le = new ByteArrayOutputStream();
		le.write(new byte[] { (byte) 0xFF, (byte) 0xFE });
		le.write(text.getBytes("UTF-16LE"));
		// Each case pairs raw bytes with a label that only names the case in the assertion
		// message: plain UTF-8, UTF-8 with BOM, UTF-16LE with BOM, Java's UTF-16 with its
		// big-endian BOM, and GBK.
		Object[][] cases = { { text.getBytes(StandardCharsets.UTF_8), "UTF-8" }, { bom.toByteArray(), "UTF-8" },
				{ le.toByteArray(), "UTF-16" }, { text.getBytes(StandardCharsets.UTF_16), "Unicode" },
				{ text.getBytes("GBK"), "GBK" } };
		for (Object[] c : cases) {
			open(pc, book("b.txt", (byte[]) c[0]));
			assertEquals((String) c[1], text, PC.ta.getText().replace("\uFEFF", ""));// UTF-8 的 BOM 留在正文开头
		}
	}

	@Test
	public void opensPdfBook() throws Exception {
		File f = File.createTempFile("book", ".pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage();
			doc.addPage(page);
			PDPageContentStream s = new PDPageContentStream(doc, page);
			s.beginText();
			s.setFont(PDType1Font.HELVETICA, 12);
			s.moveTextPositionByAmount(72, 700);
			s.drawString("Hello from a PDF book");
			s.endText();
			s.close();
			doc.save(f);
		}
		open(pc, f);
		// trim removes the whitespace that text extraction puts around the drawn string.
		assertEquals("Hello from a PDF book", PC.ta.getText().trim());

		answers.add(book("broken.pdf", "not a pdf at all".getBytes()));
		click(pc.mi);
		message("打开PDF文件出错！");
	}

	@Test
	public void turnsPagesWithKeysAndWheel() throws Exception {
		longBook();
		key(KeyEvent.VK_D);
		key(KeyEvent.VK_D);
		assertEquals(2 * PC.max, PC.sb.getValue());
		assertTrue(PC.m1.getText().startsWith("page:2/"));
		key(KeyEvent.VK_A);
		assertEquals(PC.max, PC.sb.getValue());
		// The page height is a whole number of danwei units, so one page ends on a full line.
		assertEquals(0, PC.max % pc.danwei);
		// A wheel event of one unit with rotation 1 must still leave the value on a page boundary,
		// and past page 1.
		EventQueue.invokeAndWait(() -> PC.js.dispatchEvent(new MouseWheelEvent(PC.js, MouseWheelEvent.MOUSE_WHEEL,
				System.currentTimeMillis(), 0, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1)));
		assertEquals(0, PC.sb.getValue() % PC.max);
		assertTrue(PC.sb.getValue() > PC.max);
	}

	@Test
	public void jumpsToPage() throws Exception {
		longBook();
		answers.add("3");
		click(pc.mi5);
		waitFor(() -> PC.m1.getText().startsWith("page:3/"));
		assertEquals(3 * PC.max, PC.sb.getValue());

		// 99999 is beyond the page count, which gives the out-of-range dialog.
		answers.add("99999");
		click(pc.mi5);
		message("超出范围！");
		seen.clear();
		// A Boolean answer cancels the input dialog; only the prompt text should be recorded.
		answers.add(Boolean.FALSE);
		click(pc.mi5);
		waitFor(() -> seen.contains("页数"));
		// 取消后若还弹出对话框，它会排在下一次的输入框前面
		answers.add("three");
		click(pc.mi5);
		message("请输入数字！");
		// The exact list shows that cancelling opened no extra dialog, and that bad input leaves
		// the page at 3.
		assertEquals(Arrays.asList("页数", "页数", "请输入数字！"), seen);
		assertEquals(3 * PC.max, PC.sb.getValue());
	}

	@Test
	public void keepsLocalBookmark() throws Exception {
		longBook();
		key(KeyEvent.VK_R);
		message("书签不存在！");
		for (int i = 0; i < 5; i++)
			key(KeyEvent.VK_D);
		int at = PC.sb.getValue();
		key(KeyEvent.VK_W);
		// The bookmark file, named after the book plus .pc, holds the scroll value as a fraction
		// of the scroll bar maximum.
		float stored = Float.parseFloat(Files.readAllLines(config("a long book.txt.pc")).get(0));
		assertEquals((float) at / PC.sb.getMaximum(), stored, 1e-6);
		key(KeyEvent.VK_A);
		click(pc.mi4);
		waitFor(() -> PC.sb.getValue() == at);
		assertEquals("page:5/" + PC.maxpage, PC.m1.getText());

		// 换字体后（字体选项本身在 SettingsTest）书签按比例回到同一处
		EventQueue.invokeAndWait(() -> {
			PC.ta.setFont(PC.ta.getFont().deriveFont(33f));
			PC.js.validate();
		});
		key(KeyEvent.VK_D);
		key(KeyEvent.VK_R);
		assertEquals(0, PC.sb.getValue() % PC.max);
		// After the font change, the restored position may differ from the stored fraction by at
		// most one page expressed as a fraction.
		assertEquals(stored, (float) PC.sb.getValue() / PC.sb.getMaximum(), (float) PC.max / PC.sb.getMaximum());
	}

	@Test
	public void searchesKeyword() throws Exception {
		open(pc, book("s.txt", "abc x abc y abc".getBytes()));
		click(pc.searchmi);
		waitFor(() -> Search.mainF.isShowing());
		JTextField word = find(Search.mainF, JTextField.class, null);
		JButton go = find(Search.mainF, JButton.class, "查找");
		click(go);
		message("请输入关键字！");
		EventQueue.invokeAndWait(() -> word.setText("abc"));
		// Each search starts after the current selection, so the three matches are found at 0, 6
		// and 12.
		for (int at : new int[] { 0, 6, 12 }) {
			click(go);
			waitFor(() -> PC.ta.getSelectionStart() == at && PC.ta.getSelectionEnd() == at + 3);
		}
		EventQueue.invokeAndWait(() -> word.setText("xyz"));
		click(go);
		message("没有找到该关键字！");
		assertEquals(12, PC.ta.getSelectionStart());// 选区不动
		click(find(Search.mainF, JButton.class, "返回"));
		waitFor(() -> !Search.mainF.isShowing());
	}

	@Test
	public void editsAndSavesBook() throws Exception {
		File f = book("e.txt", "old text".getBytes());
		open(pc, f);
		click(pc.editmi);
		waitFor(() -> PC.ta.isEditable() && pc.editmi.getText().equals("保存编辑"));
		EventQueue.invokeAndWait(() -> PC.ta.setText("new text"));
		click(pc.editmi);
		message("保存成功");
		waitFor(() -> !PC.ta.isEditable() && pc.editmi.getText().equals("编辑"));
		// Saving writes in the platform default charset and ends the text with a line separator.
		assertEquals("new text" + System.lineSeparator(), new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset()));
	}

	@Test
	public void turnsPagesAutomatically() throws Exception {
		longBook();
		key(KeyEvent.VK_D);// 先手动翻一页，页高变成整行
		answers.add("5");
		click(pc.autoLookmi);
		waitFor(() -> pc.autoLookmi.getText().equals("取消自动翻页"));
		// With a 5 s interval, one automatic step moves from page 1 to page 2 within waitFor's 15
		// s limit.
		waitFor(() -> PC.sb.getValue() == 2 * PC.max);
		click(pc.autoLookmi);
		waitFor(() -> pc.autoLookmi.getText().equals("自动翻页") && !pc.autoLookBL);

		// Starting automatic paging at the very end ends at once with the finished dialog.
		EventQueue.invokeAndWait(() -> PC.sb.setValue(PC.sb.getMaximum()));
		answers.add("5");
		click(pc.autoLookmi);
		message("自动阅读完毕！");
		waitFor(() -> pc.autoLookmi.getText().equals("自动翻页"));
	}

	@Test
	public void rejectsBadAutoPageTimes() throws Exception {
		longBook();
		answers.add("3");
		click(pc.autoLookmi);
		// 3 is below the accepted 5 to 30 s range.
		message("请在  5s-30s之间！");
		answers.add("five");
		click(pc.autoLookmi);
		message("请输入数字！");
	}
}
