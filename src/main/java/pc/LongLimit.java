/*
 * A PlainDocument that keeps an insertion only when the current length plus the new text stays
 * within limit, and otherwise drops it whole.
 */
package pc;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

//限制输入长度的文档，超过长度的输入被拒绝
public class LongLimit extends PlainDocument {
	private static final long serialVersionUID = 1L;
	int limit;//最大字数

	LongLimit(int limit) {
		this.limit = limit;
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// Over-long or null text is ignored, not cut short: with limit 3 and length 2, inserting
		// "45" leaves the document as it was.
		if (str != null && getLength() + str.length() <= limit) {
			super.insertString(offs, str, a);
		}
	}
}
