/*
 * Extracts all text from a PDF file with PDFBox and shows it in the shared text area PC.ta, with
 * the caret at the start. read is a static shortcut that creates an instance and calls
 * getTextFromPDF. Any open or parse error shows a message dialog.
 */
package pc;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.pdfbox.pdfparser.PDFParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;

public class PDF {
	/**
	 * 获取PDF的文本内容并显示到文本区
	 * @param pdfFilePath
	 */
	public void getTextFromPDF(String pdfFilePath) {

		String result = null;
		FileInputStream is = null;
		PDDocument document = null;
		try {
			// Cleared first, so a failed open leaves the area empty instead of showing the
			// previous book.
			PC.ta.setText("");
			is = new FileInputStream(pdfFilePath);
			PDFParser parser = new PDFParser(is);
			parser.parse();
			document = parser.getPDDocument();// 获取PDDocument对象
			PDFTextStripper stripper = new PDFTextStripper();// 获取PDFTextStripper对象
			result = stripper.getText(document);// 获取文本内容
			PC.ta.append(result);
			PC.ta.setCaretPosition(0);
			is.close();
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, "打开PDF文件出错！");
			e.printStackTrace();
		} catch (IOException e1) {
			JOptionPane.showMessageDialog(null, "打开PDF文件出错！");
			e1.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, "打开PDF文件出错！");
					e.printStackTrace();
				}
			}
			// The document is closed in finally whether or not extraction succeeded.
			if (document != null) {
				try {
					document.close();
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, "打开PDF文件出错！");
					e.printStackTrace();
				}
			}
		}
	}	
	
	public static void read(String path ){
		
		PDF pdf=new PDF();
		pdf.getTextFromPDF(path);		
	}

}
