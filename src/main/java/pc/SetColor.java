/*
 * Provides a colour dialog with red, green and blue fields for either the editor background or the
 * font colour, chosen by two radio buttons. Typing in a field fires useColor, which previews the
 * colour on colorTA, and autoFix rewrites empty, non-numeric or out-of-range values to 255. The
 * static red/green/blue and ziti* fields hold the committed colours; confirm copies the preview
 * colours into them, applies them to PC.ta and PC.js, and saves each as "r:g:b". Cancel restores
 * the fields and preview from those statics, and reset changes only the preview and fields of the
 * current target.
 */
package pc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//设置颜色类
public class SetColor implements ActionListener {
	static JFrame colorF;
	JPanel P, choiceP, buttonP, typeP;
	JLabel redL, greenL, blueL;
	JTextField redT, greenT, blueT;
	JButton subit, cancel, reset;
	JTextArea colorTA;
	/**
	 * Committed colours, with white background and (1,1,1) text as defaults; static, so they
	 * outlive a dialog and are what confirm writes and cancel restores.
	 */
	static int red = 255, green = 255, blue = 255, zitiRed = 1,
			zitiGreen = 1, zitiBlue = 1;
	JRadioButton chuangkouColor, zitiColor;
	/**
	 * True while the font target is selected; useColor reads it to choose foreground or background
	 * for the preview.
	 */
	Boolean zitiyanse = new Boolean(false);

	SetColor() {
		colorF = new JFrame();
		colorF.setBounds(500, 300, 550, 500);
		colorF.setLayout(new BorderLayout());
		colorF.setAlwaysOnTop(true);
		colorF.setResizable(false);
		choiceP = new JPanel(new GridLayout(4, 2));
		buttonP = new JPanel(new GridLayout(3, 1));
		colorTA = new JTextArea("效果展示区！\n为了和系统背景颜色一摸\n一样所以使用了 红 绿 蓝\n 模式，来精确颜色！");
		colorTA.setBackground(new Color(red, green, blue));
		P = new JPanel(new GridLayout(2, 1));
		redL = new JLabel("红：");
		greenL = new JLabel("绿：");
		blueL = new JLabel("蓝：");
		redT = new JTextField();
		// Each field gets its own LongLimit(3) document, and the listener is added to that
		// document, so it must come after setDocument.
		redT.setDocument(new LongLimit(3));
		redT.getDocument().addDocumentListener(new change());
		greenT = new JTextField();
		greenT.setDocument(new LongLimit(3));
		greenT.getDocument().addDocumentListener(new change());
		blueT = new JTextField();
		blueT.setDocument(new LongLimit(3));
		blueT.getDocument().addDocumentListener(new change());
		// The first setText fires useColor while green and blue are still empty, which queues
		// autoFix for green; the queued fix rechecks and finds the field filled.
		redT.setText(red + "");
		greenT.setText(green + "");
		blueT.setText(blue + "");
		subit = new JButton("确定");
		cancel = new JButton("取消");
		reset = new JButton("重置");
		chuangkouColor = new JRadioButton("窗口", true);
		// zitiyanse is set before the fields are rewritten, so the useColor calls fired by each
		// setText update the newly selected target's preview.
		chuangkouColor.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (chuangkouColor.isSelected()) {// 修改选中窗体颜色
					zitiyanse = false;
					redT.setText(red + "");
					greenT.setText(green + "");
					blueT.setText(blue + "");
				} else {// 修改选中字体颜色
					zitiyanse = true;
					redT.setText(zitiRed + "");
					greenT.setText(zitiGreen + "");
					blueT.setText(zitiBlue + "");
				}
			}

		});
		zitiColor = new JRadioButton("字体", false);
		// Same body as the window listener; a group switch deselects one button and selects the
		// other, so both run on every change.
		zitiColor.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (chuangkouColor.isSelected()) {// 修改选中窗体颜色
					zitiyanse = false;
					redT.setText(red + "");
					greenT.setText(green + "");
					blueT.setText(blue + "");
					System.out.print(red);
				} else {// 修改选中字体颜色
					zitiyanse = true;
					redT.setText(zitiRed + "");
					greenT.setText(zitiGreen + "");
					blueT.setText(zitiBlue + "");
				}
			}

		});
		typeP = new JPanel(new GridLayout(1, 2));
		ButtonGroup chioce = new ButtonGroup();
		chioce.add(chuangkouColor);
		chioce.add(zitiColor);
		choiceP.add(chuangkouColor);
		choiceP.add(zitiColor);
		subit.addActionListener(this);
		cancel.addActionListener(this);
		reset.addActionListener(this);
		choiceP.add(redL);
		choiceP.add(redT);
		choiceP.add(greenL);
		choiceP.add(greenT);
		choiceP.add(blueL);
		choiceP.add(blueT);
		buttonP.add(subit);
		buttonP.add(reset);
		buttonP.add(cancel);
		P.add(choiceP);
		P.add(buttonP);
		colorF.add(P, BorderLayout.WEST);
		colorF.add(colorTA, BorderLayout.CENTER);
		colorF.setVisible(false);
		redT.setText(red + "");
		greenT.setText(green + "");
		blueT.setText(blue + "");
		// The field writes above only touch the background while zitiyanse is false, so the font
		// preview is set directly.
		colorTA.setForeground(new Color(zitiRed, zitiGreen, zitiBlue));

	}

	public void actionPerformed(ActionEvent e) {

		// Commits the preview colours, not the field text, so what is saved is whatever useColor
		// last applied.
		if (e.getActionCommand() == "确定") {// 确定
			// 窗体颜色所需变量
			red = colorTA.getBackground().getRed();
			green = colorTA.getBackground().getGreen();
			blue = colorTA.getBackground().getBlue();

			// 字体颜色所需变量
			zitiRed = colorTA.getForeground().getRed();
			zitiGreen = colorTA.getForeground().getGreen();
			zitiBlue = colorTA.getForeground().getBlue();

			// 修改主页面背景文本编辑器颜色
			PC.ta.setBackground(new Color(red, green, blue));
			PC.savecolor(red + ":" + green + ":" + blue);

			// 修改主页面背景窗口颜色
			PC.js.getViewport().setBackground(new Color(red, green, blue));
		
			//修改主页面文本编辑器字体颜色
			PC.ta.setForeground(new Color(zitiRed, zitiGreen, zitiBlue));
			
			//保存字体颜色
			PC.saveZITIcolor(zitiRed + ":" + zitiGreen + ":" + zitiBlue);
			
			// 关闭颜色设置 窗口
			colorF.setVisible(false);

		}
		// Cancel goes back to the window target, then restores the fields and the preview from the
		// saved statics.
		if (e.getActionCommand() == "取消") {// 取消
			chuangkouColor.setSelected(true);// 先切回窗口，下面写框时不再改字体预览
			redT.setText(red + "");
			greenT.setText(green + "");
			blueT.setText(blue + "");
			// Set directly, because the field writes above change the preview one component at a
			// time and never the foreground.
			colorTA.setBackground(new Color(red, green, blue));
			colorTA.setForeground(new Color(zitiRed, zitiGreen, zitiBlue));
			colorF.setVisible(false);
		}
		if (e.getActionCommand() == "重置") {// 重置窗口相应颜色！！！！
			// Reset affects only the selected target and only the preview; nothing is committed
			// until confirm.
			if (chuangkouColor.isSelected()) {
				redT.setText("255");
				greenT.setText("255");
				blueT.setText("255");
				colorTA.setBackground(new Color(255, 255, 255));
			} else {
				redT.setText("1");
				greenT.setText("1");
				blueT.setText("1");
				colorTA.setForeground(new Color(1, 1, 1));
			}

		}
	}

	class change implements DocumentListener {// 文本框数字监听
		public void insertUpdate(DocumentEvent e) {// 输入改变的时会会触发的事件
			// Only insertions update the preview; a deletion leaves it unchanged. setText replaces
			// text as a removal then an insertion, so it still fires here.
			useColor();
		}

		public void removeUpdate(DocumentEvent e) {

		}

		public void changedUpdate(DocumentEvent e) {

		}
	}

	// 对数字进行相应作用的方法！！！
	public void useColor() {
		// Components start at 0, so a field that fails to parse contributes 0 to this pass.
		int red1 = 0, green1 = 0, blue1 = 0;
		try {

			// An empty field queues a fix and skips the preview update, so colorTA keeps its last
			// colour.
			if (redT.getText().equalsIgnoreCase("")) {
				new autoFix("red").start();
				return;
			}
			if (greenT.getText().equalsIgnoreCase("")) {
				new autoFix("green").start();
				return;
			}
			if (blueT.getText().equalsIgnoreCase("")) {
				new autoFix("blue").start();
				return;
			}

			// If a parse fails, that component stays 0 for this pass while autoFix rewrites the
			// field to 255. The rewrite triggers another insertUpdate with the corrected text.
			try {
				red1 = Integer.parseInt(redT.getText());
			} catch (Exception e) {
				new autoFix("red").start();
			}
			try {
				green1 = Integer.parseInt(greenT.getText());
			} catch (Exception e) {
				new autoFix("green").start();
			}
			try {
				blue1 = Integer.parseInt(blueT.getText());
			} catch (Exception e) {
				new autoFix("blue").start();
			}

			// For example, "300" or "-5" parses, fails this check, queues a fix to "255" and
			// leaves the preview unchanged.
			if (red1 > 255 || red1 < 0) {
				new autoFix("red").start();
				return;
			}
			if (green1 > 255 || green1 < 0) {
				new autoFix("green").start();
				return;
			}
			if (blue1 > 255 || blue1 < 0) {
				new autoFix("blue").start();
				return;
			}

			// Applies to the target chosen by the radio buttons; the other preview colour is
			// untouched.
			if (zitiyanse) {// 改变字体颜色
				colorTA.setForeground(new Color(red1, green1, blue1));
			} else
				colorTA.setBackground(new Color(red1, green1, blue1));// 改变背景颜色
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "设置颜色出错出错！");
		}
	}

	/**
	 * Runs outside the document notification so setText is allowed, and hands the rewrite to the
	 * event thread, which rewrites the field only if it is still bad by then. The new "255" fires
	 * insertUpdate again and re-runs useColor.
	 */
	class autoFix extends Thread {// 使空、非数字、负数或大于255的颜色值自动改为255

		/**
		 * Case-insensitive "red", "green" or "blue", choosing which field to repair.
		 */
		String name;

		public autoFix(String name) {
			this.name = name;
		}

		public void run() {
			// run executes twice: first on the started thread, which only queues this same object
			// as a Runnable, then on the event thread, where this check passes.
			if (!SwingUtilities.isEventDispatchThread()) {// 文本框只在事件线程里改
				SwingUtilities.invokeLater(this);
				return;
			}
			if (name.equalsIgnoreCase("red") && bad(redT))
				redT.setText("255");
			if (name.equalsIgnoreCase("green") && bad(greenT))
				greenT.setText("255");
			if (name.equalsIgnoreCase("blue") && bad(blueT))
				blueT.setText("255");
		}

		// 排队期间框里可能已填好（构造时先填红框，绿、蓝框还空），只改仍然不合法的值
		boolean bad(JTextField t) {
			try {
				// For example, "abc" and "256" are bad, while "12" is kept.
				int v = Integer.parseInt(t.getText());
				return v < 0 || v > 255;
			} catch (NumberFormatException e) {
				return true;
			}
		}
	}
}
