/*
 * Builds a hidden find dialog that selects occurrences of a typed keyword in PC.ta's text. Each
 * successful search selects the match and moves findstart one past its start, so repeated clicks
 * step forward through the text. A miss shows a message and resets findstart to 0, so the next
 * click starts again from the top. mainF is static, so each new Search replaces the shared frame.
 */
package pc;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

//查找模块
public class Search extends Frame implements ActionListener{
	static JFrame mainF;
	JButton searchB;
	JButton cancelB;
	JTextField contentT;
	JPanel p1,p2,p3;
	JRadioButton up,down;
	/**
	 * Offset in PC.ta's text where the next search begins; it is kept between clicks.
	 */
	int findstart=0;

	Search(){
		mainF= new JFrame();
		mainF.setBounds(600, 300,400,100);
		p1=new JPanel();
		p1.setLayout(new GridLayout(2,1));
		p2=new JPanel();
		p2.setLayout(new GridLayout(2,1));
		p3=new JPanel();
		p3.setLayout(new GridLayout(1,2));

		searchB=new JButton("查找");
		cancelB=new JButton("返回");
		searchB.addActionListener(this);
		cancelB.addActionListener(this);

		p2.add(searchB);
		p2.add(cancelB);
		
		contentT=new JTextField();
		down=new JRadioButton("向下",true);
		ButtonGroup bg=new ButtonGroup();
		bg.add(up);bg.add(down);
		p3.add(down);
		
		
		
		p1.add(contentT);
		p1.add(p3);

		
		mainF.add(p1);
		mainF.add(p2, BorderLayout.EAST);
		mainF.setVisible(false);
					
		
	}
	
	
	//查找并选中
	public void seach(String word){
		String allstring=PC.ta.getText();
		// Starts at findstart, not 0. For example, after a match at 10, the next search starts at
		// 11.
		int at=allstring.indexOf(word,findstart);
		if(at==-1){//后面没有了，提示并从头再找
			JOptionPane.showMessageDialog(null, "没有找到该关键字！");
			findstart=0;
			return;
		}
		// Selects the match, from its first char to just past its last, in the editor.
		PC.ta.select(at,at+word.length());
		// Advancing by one rather than by the word's length lets overlapping matches be found:
		// searching "aa" in "aaa" hits 0, then 1.
		findstart=at+1;
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand()=="查找"){//查找
			// An empty keyword is rejected here; indexOf("") would match at every position.
			if(contentT.getText().equalsIgnoreCase("")){//查看所要查找的关键字是否为空
				JOptionPane.showMessageDialog(null, "请输入关键字！");
			}
			else{
				seach(contentT.getText());
			}
		}

		if(e.getActionCommand()=="返回"){//取消查找
			mainF.setVisible(false);
		}
		
	}
	

}
