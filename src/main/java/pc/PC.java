/*
 * Runs a small desktop text reader. A borderless dialog f holds a read-only JTextArea inside
 * touminPanel, a scroll pane that can paint a cropped screenshot behind the text so the window
 * looks see-through. Files get a byte-level charset guess, are loaded whole into the text area,
 * and are paged by snapping the shared static scrollbar to multiples of max, the visible text
 * height rounded down to whole lines of danwei pixels. Keys, menus, the mouse wheel, an auto-page
 * thread and a JIntellitype global hotkey all move that scrollbar and update the page label m1.
 * Window size, font, colours, keys, last path and per-book scroll fractions persist as one-line
 * colon-separated files under a Program Files\book folder on the drive getDriver picks.
 */
package pc;

import com.melloware.jintellitype.HotkeyListener;
import com.melloware.jintellitype.JIntellitype;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.BitSet;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.metal.MetalScrollBarUI;

/**
 * Extends Frame, but the constructor never shows it; the visible UI lives in the JDialog f and the
 * font dialog f2, and this instance is the ActionListener for most menu items, buttons and the
 * tray icon.
 */
public class PC extends Frame implements ActionListener{
	GraphicsEnvironment ge=GraphicsEnvironment.getLocalGraphicsEnvironment();
	
	/**
	 * Read by index as gs[0] and gs[1] whenever hascipin is true, so the multi-screen paths rely
	 * on at least two entries then.
	 */
	GraphicsDevice[] gs=ge.getScreenDevices();//屏幕对象
	
	/**
	 * Turns off the on-screen clamping in the move and drag handlers and selects the multi-screen
	 * capture paths in touminPanel.
	 */
	boolean hascipin=false;//是否有次屏
	
	int	pingmu =0;//切换次屏
	
	/**
	 * A value of 1 lets a double click toggle transparency in MyMouseListener. It is written as
	 * the last field of size.pcpc by savesize in framed mode and read back by readsize.
	 */
	int shuangji=1;//是否启用鼠标双击一键透明
	
	
	
	/**
	 * These key codes are compared with KeyEvent.getKeyCode in MyListener. readanjian overwrites
	 * them from anjian.pcpc in the order up, down, write, read, biankuan, yinbi, tuichu, huanqi1,
	 * huanqi2.
	 */
	int up=KeyEvent.VK_A;//上一页
	
	int down=KeyEvent.VK_D;//下一页
	
	int write=KeyEvent.VK_W;//保存书签k快捷键
	
	int read=KeyEvent.VK_R;//打开书签快捷键,
	
	
	
	int biankuan=KeyEvent.VK_E;//隐藏恢复边框
	
	int yinbi=KeyEvent.VK_SPACE;//快速隐藏
	
	int tuichu=KeyEvent.VK_Q;//快速退出
	
	/**
	 * An index from 0 to 3 that picks the modifier for the restore hotkey, in the same order as
	 * the anjian combo box; huanqi2 is the key code paired with it.
	 */
	int huanqi1=0;//全局环起1
	
	HotkeyListener hotKeyL;//当前的热键监听，重新注册时先去掉
	
	
	
	
	int huanqi2=KeyEvent.VK_ALT;//全局环起2
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * setPoint returns early and paintComponent skips the screenshot while this is false. Focus
	 * and tray clicks refresh the capture only while it is true.
	 */
	Boolean touminB=new Boolean(false); //透明背景布尔
	
	Boolean bl=new Boolean(true); //鼠标事件布尔
	
	/**
	 * Loop condition of the autoLook thread; clearing it stops paging after that thread's current
	 * sleep.
	 */
	Boolean autoLookBL=new Boolean(false); //自动翻页布尔
	
	/**
	 * Set on press and cleared on release by shubiaodianji, so tuodongchuangkou moves the window
	 * only during a press that one of those listeners saw.
	 */
	Boolean isDraging=new Boolean(false);//鼠标拖动布尔
	
	/**
	 * False while a file loads or a font change reflows. Page-count code everywhere checks it, so
	 * maxpage is recomputed from the scrollbar only after the maxpage thread has waited for
	 * layout.
	 */
	static Boolean bl2=new Boolean(false);//页码布尔
	
	/**
	 * True in framed mode, where the menu bar, decoration and styled scrollbar show and max
	 * follows the window height on each page turn. False after saveFrameSize, when max is fixed
	 * and the window height equals it.
	 */
	static Boolean framDaxiao=new Boolean(true);//是否显示菜单栏及边框
	
	/**
	 * Held true by toum for the whole refresh, about 600 ms, so focus or tray events caused by
	 * hiding and reshowing the window do not start a second refresh.
	 */
	Boolean jiaodian=new Boolean(false);//正在刷新透明背景布尔
	
	
	static String ip;//IP地址
	
	static int renshu=0;//人数
	
	static Label l1;//标签
	
	
	int scroll=0;//初始数值
	
	/**
	 * x and y track the dialog's top-left corner and z its height. The move, drag and resize
	 * listeners keep them current, and the frame toggles rebuild bounds from them.
	 */
	int x;//为0时x的值
	int y;//为0时y的值
	int z;//为0时框构高度
	int ziti=13;
	
	/**
	 * Width of the framed window. It is read from size.pcpc, captured again by saveFrameSize, and
	 * used both to restore the framed size and for the right-edge clamp.
	 */
	int wide;//框框宽度
	
	/**
	 * Pointer position inside the pressed component at press time; dragging subtracts it so the
	 * window keeps the same grab point.
	 */
	int xx=0;//初始X
	
	int yy=0;//初始Y
	
	int cool=1;//初始化选框
	static String use_file_name;//文件名称
	/**
	 * Root prefix for every config and bookmark path; the constructor replaces it with the result
	 * of getDriver() before anything is read.
	 */
	static String getDriver="c:\\";
	/**
	 * Page count shown in m1, computed as scrollbar maximum divided by max, for example 24000 /
	 * 240 = 100.
	 */
	static int maxpage=1;//最大页码
	static JScrollBar sb;//滚动条
	static touminPanel js;
	String ipv4;
	JMenuBar mb;//菜单栏
	JMenu m;//设置菜单
	static JMenu m1;//页数菜单
	JMenu m2;//空白占位菜单
	static JMenu m3;//文件名菜单
	static JMenu operate;//操作菜单
	static JMenu shuqianOnline;//书签管理菜单
	static JMenu fuzhu;//辅助阅读菜单
	static JMenu readM;//打开菜单
	static JMenu helpM;//帮助菜单
	
	JMenu m4;//空白占位菜单
	
	JMenuItem mi;//菜单项1
	JMenuItem mi2;//菜单2
	JMenuItem mi5;//菜单5
	JMenuItem mi6;//设置颜色
	
	JMenuItem mi7;//快捷键简介
	
	JMenuItem mi8;//设置字体
	
	JMenuItem mi88;//窗口置顶
	
	JMenuItem mi9;//检查更新
	
	JMenuItem connectServermi;//连接服务器
	
	JMenuItem editmi;//编辑
	JMenuItem autoLookmi;//自动翻页
	JMenuItem touminmi;//窗口透明
	JMenuItem searchmi;//关键字搜索
	
	JMenuItem hideMenu;//隐藏菜单栏
	
	JMenuItem ycmi;//隐藏图标
	JMenuItem shuangjimi;//双击透明开关
	JMenuItem anmi;//按键
	JMenuItem pingmumi;//切换屏幕
	
	
	
	JMenuItem mi4;//读取书签
	JMenuItem mi3;//保存书签
	
	JMenuItem upShuqian;//上传书签
	JMenuItem downShuqian;//下载书签
	
	
	Panel panel0;//文字选项panel
	Panel panel;//文字选项panel
	
	Panel panel1;//文字选项panel
	
	Panel panel2;//文字选项panel
	Panel fontPanel;//文字选项panel
	Panel buttonPanel;//文字选项panel
	JDialog f=new JDialog();//框
	JFrame f2;//字体设置
	MenuItem defaultItem,exitItem;//托盘按钮
	
	
	static JTextArea ta;//文本区域
	
	
	Label l;//显示文字
	
	Label l2;//显示文字
	
	Label size;//显示文字
	
	Label word;//显示文字
	
	Label zitil;//显示文字
	
	Label bendiLabel;//显示文字
	
	Label lianwangLabel;//显示文字
	 
	static JButton b12;//确定字体选择
	JButton b10;//确定字体选择
	JButton b11;//取消字体选择
   
	
	Socket s1;////声明Socket
	
	int sq;//随机取一个数
	int page;//页码
	/**
	 * Scroll distance of one page in pixels. Every page turn, jump and bookmark snaps the
	 * scrollbar value to a multiple of it.
	 */
	static int max;//每页行数
	String zitiType;//字体类型
	PrintWriter printWriter=null;//声明Writer流
	
	
	InputStreamReader isr=null;//声明Reader流
	
	JFileChooser fileChooser;//查看文件
	Choice choice;//男女选择
	
	Choice zitiChoice;//字体选择
	Choice zititypeChoice;//字体选择
	static Boolean bo;//按钮状态
	JRadioButton size1;//大小
	
	JRadioButton size2;//大小
	
	JRadioButton size3;//大小
	
	JRadioButton size4;//大小
	
	JRadioButton sizedanhang;//大小
	
	JRadioButton word1;//字体
	
	JRadioButton word2;//字体
	
	int days,hours,minutes,seconds;//时间
	/**
	 * Absolute path of the last opened file. path() loads it at start-up, savepath stores it, and
	 * saveStory writes edited text back to it.
	 */
	String filePath="C:\\";//文件路径
	/**
	 * Line height in pixels for the current font size, looked up from the ziti table in readsize
	 * and in the font dialog; max is rounded down to a multiple of it.
	 */
	int danwei=20;//行距
	/**
	 * Extra minimum-height allowance for wide screens: 10 above 2000 pixels wide, 31 above 3000.
	 */
	int danwei2=0;//扩大单位
	
	/**
	 * Set to 27 in the constructor. Frameless mode subtracts it from the minimum width, and
	 * savesize adds it back to the saved width.
	 */
	int wideCA=0;//取差值
	
	/**
	 * Height of everything in the dialog outside the scroll pane, measured at the end of the
	 * constructor. Frameless mode removes it from the window and shifts y by it. It is still 0
	 * while readsize runs.
	 */
	int highCA=0;//取差值
	
	Dimension scrSize;//屏幕大小
	/**
	 * "1" makes the tray use pc1.png instead of pc.png. It is read from size.pcpc and written back
	 * only when the size is saved in framed mode.
	 */
	String yc="0";//是否隐藏
	
	
	 PopupMenu popup;//托盘菜单
	 SystemTray tray;//托盘		
	 TrayIcon trayIcon = null;//托盘按钮
	
	/**
	 * Order matters here. UIManager fonts are set before any component is made. getDriver is
	 * resolved before the first-run check and the config reads. readsize runs before the dialog
	 * gets its bounds. highCA is measured only after the dialog is visible and laid out.
	 */
	PC(){
		
			scrSize = Toolkit.getDefaultToolkit().getScreenSize();//当前屏幕大小
			
			System.out.print("\n"+scrSize.width);
			
			// For example, a 3840-pixel-wide screen gets UI fonts of size 30 and danwei2 31, and
			// 2560 gets 21 and 10. Widths up to 2000 keep the look-and-feel defaults and danwei2
			// 0.
			if(scrSize.width>3000){//大像素
				
				loadIndyFont(30);
				danwei2=31;
				
				}else if(scrSize.width>2000){//中像素
					danwei2=10;
					
					loadIndyFont(21);
					
				}
			f=new JDialog();
			
			getDriver=getDriver();
		
			// Must run before anything writes under the book folder, because a first run is
			// detected only by that folder being absent.
			Boolean first=ifFirst();//是否第一次运行
			
			// Placeholder values. readsize replaces z, wide, zitiType and max when size.pcpc
			// exists; when it does not, readsize sets z and max to 290 and ziti to 17.
			max=63;//默认高度	
			
			x=500;//默认初始X
			y=300;//默认初始Y
			z=290;//默认框框高度
			wide=480;//默认框架宽度
			zitiType="宋体";//默认字体
			readsize();//读取上次修改大小
			f.setBounds(x, y, wide, z);//设置大小以及位置
			ta=new JTextArea();//实例化文本区域
			ta.setLineWrap(true);
			ta.setEditable(false);//默认不可编辑
			ta.setBorder(null);
			ta.setLayout(new GridLayout());//设置文本区域布局
			// The press and drag listeners added here and on every menu make the whole undecorated
			// window draggable from its text or menus.
			ta.addMouseListener(new shubiaodianji());//添加鼠标点击事件
			ta.addMouseMotionListener(new tuodongchuangkou());//添加拖动事件
			// A non-opaque text area lets touminPanel's painted screenshot show through once the
			// viewport is also made non-opaque.
			ta.setOpaque(false);
			ta.setDragEnabled(false);
			// Must be decided before touminPanel is built just below, because its constructor
			// chooses the capture path from hascipin.
			if(gs.length>1){//判断是否有次屏
				hascipin=true;
			}
			js=new touminPanel();//利用JPANEL密封透明
			js.getViewport().add(ta);
			js.setOpaque(false);
			sb=js.getVerticalScrollBar();//获取滚动条
			sb.setBorder(null);
			js.setViewportBorder(null);
			// Makes one scroll step equal one page. MouseMonitor sets it again whenever max may
			// have changed.
			js.getVerticalScrollBar().setUnitIncrement(max);//设置滚动条格值
			ta.addKeyListener(new MyListener());//面板添加键盘事件
			mb=new JMenuBar();//创建菜单栏
			
			m=new JMenu("设置");//创建主菜单
			m.addMouseListener(new shubiaodianji());//添加鼠标点击事件
			m.addMouseMotionListener(new tuodongchuangkou());//添加拖动事件
			
			operate=new JMenu("操作");//创建主菜单
			// Stays disabled until a maxpage thread, started after a file loads, enables it.
			operate.setEnabled(false);
			operate.addMouseListener(new shubiaodianji());//添加鼠标点击事件
			operate.addMouseMotionListener(new tuodongchuangkou());//添加拖动事件
			
			
			// Page label: it shows loading text during construction and "page:value/maxpage" once
			// a file is paged.
			m1=new JMenu("LOADING.........");
			m1.addMouseListener(new shubiaodianji());//添加鼠标点击事件
			m1.addMouseMotionListener(new tuodongchuangkou());//添加拖动事件
			
			m1.setEnabled(false);//关闭页数菜单
			m2=new JMenu("         ");//创建空白菜单
			m2.setEnabled(false);//关闭空白菜单
			m2.addMouseListener(new shubiaodianji());//添加鼠标点击事件
			m2.addMouseMotionListener(new tuodongchuangkou());//添加拖动事件
			
			m3=new JMenu("");//创建文件名菜单
			m3.setEnabled(false);//关闭文件名菜单
			m3.addMouseListener(new shubiaodianji());//添加鼠标点击事件
			m3.addMouseMotionListener(new tuodongchuangkou());//添加拖动事件
			
			m4=new JMenu("          ");//创建空白菜单
			m4.setEnabled(false);//关闭空白菜单
			m4.addMouseListener(new shubiaodianji());//添加鼠标点击事件
			m4.addMouseMotionListener(new tuodongchuangkou());//添加拖动事件
			
			
			
			mi=new JMenuItem("本地打开");//创建菜单项1
			mi2=new JMenuItem("退出程序(Q)");//创建菜单项2
			mi3=new JMenuItem("设置书签(W)");//创建菜单项2
			
			mi4=new JMenuItem("读取书签(R)");//创建菜单项2
			
			hideMenu=new JMenuItem("隐藏菜单栏(E)");//创建菜单项2
			mi5=new JMenuItem("跳到page");//创建菜单项2
			mi6=new JMenuItem("颜色选项");//创建菜单项2
			
			mi7=new JMenuItem("快捷键介绍");//创建菜单项2
			mi7.setForeground(Color.red);
			
			mi8=new JMenuItem("字体选项");//创建菜单项2
			mi88=new JMenuItem("窗口置顶");//创建菜单项2
			
			touminmi=new JMenuItem("窗口背景透明");//创建菜单项2
			touminmi.setForeground(Color.red);
			
			
			mi9=new JMenuItem("检查更新");//创建菜单项2
			autoLookmi=new JMenuItem("自动翻页");//创建菜单项2
			editmi=new JMenuItem("编辑");//创建菜单项2
			searchmi=new JMenuItem("关键字搜索");//创建菜单项2
			editmi.setEnabled(false);
			
			
			shuqianOnline=new JMenu("书签管理");
			
			upShuqian=new JMenuItem("上传书签");//创建菜单项2
			downShuqian=new JMenuItem("下载书签");//创建菜单项2
			ycmi=new JMenuItem("隐藏托盘图标");//创建菜单项2
			shuangjimi=new JMenuItem("关闭鼠标双击一键透明");//创建菜单项2
			// readsize has already loaded shuangji at this point, so the item text starts out
			// matching the saved state.
			if(shuangji==0){
				shuangjimi.setText("启用鼠标双击一键透明");
			}
			anmi=new JMenuItem("按键设置");//创建菜单项2
			pingmumi=new JMenuItem("切换次屏");//创建菜单项2
			
			fuzhu=new JMenu("辅助阅读");//创建菜单项2
			
			readM=new JMenu("打开");//创建菜单项2
			readM.add(mi);
			readM.add(mi2);
			
			helpM=new JMenu("帮助");//创建菜单项2
			helpM.add(mi7);
			helpM.add(mi9);
			
			
			operate.add(shuqianOnline);//将菜单项加入主菜单
			shuqianOnline.add(mi3);//将菜单项加入主菜单
			shuqianOnline.add(mi4);//将菜单项加入主菜单
			
			
			shuqianOnline.add(upShuqian);//将菜单项加入主菜单
			shuqianOnline.add(downShuqian);
			
			fuzhu.add(mi5);
			fuzhu.add(autoLookmi);//将菜单项加入主菜单
			fuzhu.add(editmi);
			fuzhu.add(searchmi);
			
			operate.add(fuzhu);
			
			
			mb.add(readM);//将菜单加入菜单栏
			mb.add(m);//将菜单加入菜单栏
			
			
			
				
			mb.add(operate);//将菜单加入菜单栏
			mb.add(helpM);//将菜单加入菜单栏
			mb.add(m2);//将菜单加入菜单栏
			mb.add(m1);//将菜单加入菜单栏
			mb.add(m4);//将菜单加入菜单栏
			
			mb.add(m3);//将菜单加入菜单栏
			
			
			m.add(touminmi);
			
			m.add(hideMenu);//将菜单项加入主菜单
			
			m.add(mi6);//将菜单项加入主菜单
			m.add(mi8);//将菜单项加入主菜单
			
			m.add(ycmi);//将菜单项加入主菜单
			m.add(shuangjimi);//将菜单项加入主菜单
			m.add(anmi);
			
			
			System.out.print("\n hascipin"+hascipin+" "+gs.length);
			
			editmi.addActionListener(this);
			mi.addActionListener(this);//菜单项加入监听器
			mi2.addActionListener(this);//菜单项加入监听器
			mi3.addActionListener(this);//菜单项加入监听器
			mi4.addActionListener(this);//菜单项加入监听器
			mi5.addActionListener(this);//菜单项加入监听器
			mi6.addActionListener(this);//菜单项加入监听器
			mi7.addActionListener(this);//菜单项加入监听器
			mi8.addActionListener(this);//菜单项加入监听器
			ycmi.addActionListener(this);//菜单项加入监听器
			shuangjimi.addActionListener(this);//菜单项加入监听器
			anmi.addActionListener(this);//菜单项加入监听器
			
			pingmumi.addActionListener(this);//菜单项加入监听器
			mi88.addActionListener(this);//菜单项加入监听器
			hideMenu.addActionListener(this);//菜单项加入监听器
			mi9.addActionListener(this);//菜单项加入监听器
			
			touminmi.addActionListener(this);//菜单项加入监听器
			
			autoLookmi.addActionListener(this);//菜单项加入监听器
			
			searchmi.addActionListener(this);//菜单项加入监听器
			
			upShuqian.addActionListener(this);//菜单项加入监听器
			downShuqian.addActionListener(this);//菜单项加入监听器
			
			
			// Disabled during the rest of construction and enabled again near the end.
			m.setEnabled(false);//加载完成前关闭主菜单
			mb.addMouseListener(new shubiaodianji());//向菜单栏添加事件监听器
			mb.addMouseMotionListener(new tuodongchuangkou());//向菜单栏添加事件监听器
			// No native title bar. The PLAIN_DIALOG style set below draws a Swing title bar inside
			// the root pane instead, which saveFrameSize can switch off.
			f.setUndecorated(true);//取消默认框包括范围
			f.add(js);
			f.setJMenuBar(mb);//将菜单栏加入到框框上
			f.addKeyListener(new MyListener());//框框添加监听器
			ta.addFocusListener(new FocusListener(){

				@Override
				public void focusGained(FocusEvent e) {//获取焦点
					// Refreshes the screenshot only when transparency is on and no refresh is
					// already running; both Booleans are unboxed and the non-short-circuit |
					// evaluates both.
					if(jiaodian|!touminB){
						
					}else{
						toum tm =new toum();//创建退出刷新线程
						tm.start();//开始退出刷新
					}
				}

				@Override
				public void focusLost(FocusEvent e) {//失去焦点
					
				}
				
			});

			js.addMouseWheelListener(new MouseMonitor());//添加鼠标监听器
			f.setVisible(true);//框框现身
			f.addWindowListener(new Close());	
			f.getRootPane().setWindowDecorationStyle( JRootPane.PLAIN_DIALOG);	//设置最小化状态关闭按钮
		
			f.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);//失去关闭功能
			
			f.setMinimumSize(new Dimension(400, 60+danwei+danwei2));//设置框框最小大小
			f.setMaximumSize(new Dimension(1200, 1000));//设置框框最大大小
			// With a single screen, snaps the window back inside it. The right edge uses wide and
			// leaves a 5-pixel margin, so a 480-wide window on a 1920 screen is held at x ≤ 1435.
			f.addComponentListener(new ComponentAdapter(){//框框添加监听器
				public void componentMoved(ComponentEvent e)//当拖动时 不要让他拖出屏幕
				{
					int xxx=f.getLocation().x;
					int yyy=f.getLocation().y;
					if(hascipin){
						
					}else{
						if(xxx+wide>scrSize.width){
							x=scrSize.width-wide-5;
							f.setBounds(x, y, f.getWidth(), f.getHeight());
						}
						if(yyy+f.getHeight()>scrSize.height){
							y=scrSize.height-f.getHeight()-5;
							f.setBounds(x, y, f.getWidth(), f.getHeight());
						}
						if(xxx<0){
							x=0;
							f.setBounds(x, y, f.getWidth(), f.getHeight());
						}
						if(yyy<0){
							y=0;
							f.setBounds(x, y, f.getWidth(), f.getHeight());
						}
					}
				// After any clamp, x and y are refreshed from the actual location, and the
				// background crop is recomputed for the new spot.
				x=f.getLocation().x;
				y=f.getLocation().y;
				js.setPoint();
					js.repaint();
					
				}
			// z follows the real height. The page count is recomputed only once bl2 shows loading
			// has finished, and m1 asks for a page turn because the current page number is not
			// recalculated here.
			public void componentResized(ComponentEvent e) {//设置框框大小 重置面板最大高度
				z=f.getHeight();
				
				if(bl2){
				maxpage=sb.getMaximum()/max;
				m1.setText("翻页后重现页数！");
	
				}	
				}
				});
			
ta.addMouseListener(new MyMouseListener());
			
			ta.setBorder(null);
			
			f2=new JFrame("设置大小");
			f2.setAlwaysOnTop(true);
			f2.setBounds(400, 300, 520, 200);
			f2.setLayout(new GridLayout(2,1));//设置整体布局
			
			fontPanel=new Panel(new GridLayout(1,4));
			
			buttonPanel=new Panel(new GridLayout(1,4));
			
			
			
			word=new Label("字体大小");
			
			zitil=new Label("字体类型");
			
			zititypeChoice=new Choice();
			zititypeChoice.addItem("宋体");
			zititypeChoice.addItem("楷体");
			zititypeChoice.addItem("黑体");
			
			zitiChoice=new Choice();
			zitiChoice.addItem("13");
			zitiChoice.addItem("15");
			zitiChoice.addItem("17");
			zitiChoice.addItem("19");
			zitiChoice.addItem("21");
			zitiChoice.addItem("25");
			zitiChoice.addItem("30");
			zitiChoice.addItem("33");
			zitiChoice.addItem("37");
			
			b10=new JButton("OK");
			b11=new JButton("CANCEL");
			b10.addActionListener(this);
			b11.addActionListener(this);
			
			
			fontPanel.add(zitil);
			fontPanel.add(zititypeChoice);
			fontPanel.add(word);
			fontPanel.add(zitiChoice);
			buttonPanel.add(b10);
			buttonPanel.add(b11);
			f2.add(fontPanel);
			f2.add(buttonPanel);
			f2.setVisible(false);
			f2.setResizable(false);
			getDriver=getDriver();
			// Colours, keys and last path are read only now because they are applied to the text
			// area and scroll pane created above.
			readcolor();//读取颜色
			readZITIcolor();//读取字体颜色
			path();
			readanjian();
			js.setBorder(null);
			js.setBackground(ta.getBackground());
			popup = new PopupMenu();
			defaultItem = new MenuItem("主界面");
			defaultItem.addActionListener(this);
			exitItem = new MenuItem("退出程序(Q)");
			popup.add(defaultItem);
			popup.add(exitItem);
			exitItem.addActionListener(this);

			 trayIcon = null;
			
			// Tray setup is skipped where SystemTray is unsupported, leaving tray null. The icon
			// images are loaded by file name relative to the working directory.
			if (SystemTray.isSupported()) {
				tray = SystemTray.getSystemTray();
				Image image = Toolkit.getDefaultToolkit().getImage("pc.png");
				if(yc.equals("1")){
					 image = Toolkit.getDefaultToolkit().getImage("pc1.png");
					 ycmi.setText("显示托盘图标");
				}
				trayIcon = new TrayIcon(image, "PCreader", popup);
				trayIcon.addActionListener(this);
				trayIcon.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						if(jiaodian|!touminB){
							
						}else{
							toum tm =new toum();//创建退出刷新线程
							tm.start();//开始退出刷新
						}
						f.setVisible(true);
						
					}
				});
				try {
					tray.add(trayIcon);
				} catch (AWTException e1) {
					e1.printStackTrace();
				}
			}
			
			
			
		
			js.setBorder(null);
			
			ta.setFont(new Font(zitiType, Font.PLAIN, ziti));
			ta.append("隐蔽TXT阅读器pcreader v2.06  十一周年版\n");
			ta.append("●快捷键：\n");
			
			
			ta.append("  "+KeyEvent.getKeyText(biankuan)+":隐藏 /恢复 边框以及菜单栏 \n");
			
			ta.append("  "+KeyEvent.getKeyText(up)+":上一页,"+KeyEvent.getKeyText(down)+":下一页 \n");
			ta.append("  "+KeyEvent.getKeyText(write)+":保存书签 "+KeyEvent.getKeyText(read)+":读取签\n");
		
			
			// Maps huanqi1 to the modifier name shown in the key help, using the same 0 to 3 order
			// as the hotkey registration.
			String huanqi1S="";
			
			if(huanqi1==0)huanqi1S="Ctrl";
			
			if(huanqi1==1)huanqi1S="Shift";
			
			if(huanqi1==2)huanqi1S="Alt";
			
			if(huanqi1==3)huanqi1S="Win";
			
			ta.append("  "+KeyEvent.getKeyText(yinbi)+":快速隐藏窗口   "+huanqi1S+"+"+KeyEvent.getKeyText(huanqi2)+":恢复窗口 \n\n");
			
			
			
			ta.append("获取最新版 http://www.reader.example/\n");
			ta.append("2010/12/16-2022/8/14");
			
			
			fileChooser=new JFileChooser(".");
			
			
			// Registers the restore hotkey on another thread, which appends a success or failure
			// line to the text area.
			HotKey1 key=new HotKey1();//开启热键线程
			key.start();//开启热键线程
			
			new Login();
			SwingUtilities.invokeLater(SetColor::new);//颜色框只在事件线程里建和改
			new Search();
			
			// By now the scroll pane is laid out, so dialog height minus scroll-pane height gives
			// the space taken by the menu bar and title decoration.
			wideCA=27;
			highCA=f.getHeight()-js.getHeight();
			
			m1.setText("未加载图书");
			
			
			
			
		

			m.setEnabled(true);
			// A first run shows a chain of modal tips after the window is already visible.
			if(first){
				
				f.setTitle("首次提示：快捷键 E 隐藏/恢复 菜单栏");
				JOptionPane.showMessageDialog(null, "你是第一次运行本软件   需要知道些便捷操作：");

						JOptionPane.showMessageDialog(null, "提示 ：快捷键 E 隐藏 / 恢复 菜单栏  当然你也可以使用双击鼠标快捷操作");
						JOptionPane.showMessageDialog(null, "看书   A：上一页  D：下一页");
						JOptionPane.showMessageDialog(null, "使用空格键：隐藏整个窗口   然后像QQ一样  Ctrl+Alt 恢复显示窗口");
						JOptionPane.showMessageDialog(null, "本程序窗口大小可以自由拖动");
						JOptionPane.showMessageDialog(null, "还需了解快捷键 请到帮助中查看（提示完成）                本软件已经十年了使用粉丝超过100万，祝您阅读愉快！");
				
				
				
				
			}
			

		
		
		
	}
	
	
	/**
	 * A double click toggles transparency when shuangji is 1 (a triple click has toggled at count 2
	 * already, so count 3 does nothing). Turning it on also
	 * switches to frameless mode; turning it off restores the frame if it was hidden.
	 */
	public class MyMouseListener extends  MouseAdapter{

		@Override 
		public void mouseClicked(MouseEvent evt) {
						//双击切换窗口透明
						if(shuangji==1&&evt.getClickCount()==2){
							
						// The menu item's label doubles as the transparency state, which keeps the
						// double click and the menu in step.
						if(touminmi.getText().equalsIgnoreCase("窗口背景透明")){
								try{
									js.getViewport().setOpaque(false);
									touminB=true;
									f.setVisible(false);
									 js.setImg();
									f.setVisible(true);
									 js.setPoint();
									touminmi.setText("取消透明");
									js.repaint();
									
									
									if(framDaxiao){
										saveFrameSize();
									}else{
									}
								}catch(Exception e){
									
								}
								
							}else	if(touminmi.getText().equalsIgnoreCase("取消透明")){
								try{
									js.getViewport().setOpaque(true);
									touminB=false;
									js.repaint();
									touminmi.setText("窗口背景透明");
									if(framDaxiao){
										
									}else{
										f.setMinimumSize(new Dimension(400, 60+danwei+danwei2));//设置框框最小大小	
										// Reverse of saveFrameSize: the top moves up and the
										// height grows by highCA to make room for the menu bar and
										// title again, and the width returns to wide.
										y=y-highCA;
										z=z+highCA;
										mb.setVisible(true);
										f.setBounds(x, y, wide, z);
										
										f.getRootPane().setWindowDecorationStyle( JRootPane.PLAIN_DIALOG);	//设置最小化状态关闭按钮
										sb.setUI(new MetalScrollBarUI ());
										framDaxiao=true;
									}
									
								}catch(Exception e){
									
								}
							}
						
						
							
						}else{
							
						}
		}
	}
	
	/**
	 * True only for a continuation byte of the form 10xxxxxx; BitSet index 0 is the top bit, as
	 * convert2BitSet lays it out.
	 */
	private static boolean checkUtf8Byte(byte b)throws Exception{
		BitSet bitSet = convert2BitSet(b);
		//判断是否为UTF-8后续字节(10xxxxxx)
		if(bitSet.get(0)&&bitSet.get(1)==false){
			return true;
		}
		return false;
	}
	
	/**
	 * Counts the leading one bits of a UTF-8 lead byte, which is the length of its sequence:
	 * 110xxxxx gives 2, 1110xxxx gives 3.
	 */
	private static int getCountOfSequential(BitSet bitSet){
		int count = 0;
		//统计从最高位开始连续为1的位数
		for(int i=0;i<8;i++){
			if(bitSet.get(i)==true){
				count++;
			}else{
				break;
			}
		}
		return count;
	}
	
	/**
	 * 将code变为二进制数。
	 * bitSet的index从0到7。bitSet.get(0)表示byte的最高bit位。说白了就是字符串顺序而已。
	 */
	private static BitSet convert2BitSet(int code){
		BitSet bitSet = new BitSet(8);
		for(int i=0;i<8;i++){
			// Shifting by 7 - i brings bit 7 - i to the bottom; for i = 0 the shift is 7, so the
			// top bit is tested first.
			int shifted = code>>8-i-1;
			//取最低位
			int bit = 1&shifted;
			if(bit==1){
				bitSet.set(i);
			}
		}
		return bitSet;
	}
	
	/**
	 * Reads count - 1 following bytes from the same stream and requires each to be a continuation
	 * byte; a lead byte 1110xxxx needs two more. Near the end of the stream, bytes not read stay 0
	 * and fail the check.
	 */
	private static boolean checkMultiByte(BufferedInputStream bis,BitSet bitSet)throws Exception{
		int count = getCountOfSequential(bitSet);
		byte[] bytes = new byte[count-1];
		bis.read(bytes);
		for(byte b:bytes){
			if(checkUtf8Byte(b)==false){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Scans to the end of the stream. ASCII bytes pass, and every byte with the top bit set must
	 * start a valid multi-byte sequence; the first failure returns false. An empty stream first
	 * reads -1, whose bits are all set, and the continuation check on missing bytes then returns
	 * false.
	 */
	private static boolean isUTF8(BufferedInputStream bis)throws Exception{
		BufferedInputStream in = new BufferedInputStream(bis);
		int code = in.read();
		do{
			BitSet bitSet = convert2BitSet(code);
			boolean b = bitSet.get(0);
			//最高位为1，多字节方式
			if(b){
				if(checkMultiByte(in, bitSet)==false){
					return false;
				}
			}else{
				//不是多字节
			}
			code = in.read();
		}while(code!=-1);
		return true;
	}
	
	 /**
	  * Reads the first three bytes once. Java bytes are signed, so -1/-2, -2/-1 and -17/-69/-65
	  * are the byte-order marks FF FE, FE FF and EF BB BF. Without a recognised mark, only the
	  * bytes after those three go to isUTF8, and a failed or empty scan falls back to GBK. read()
	  * uses the returned name as the decoding charset.
	  */
	 public String Check_BOM(FileInputStream in) throws Exception {
		    BufferedInputStream bis = new BufferedInputStream(in);
		    String encodeType = "未识别";
		 
		    byte[] head = new byte[3];
		    bis.read(head);
		 
		    if(head[0] == -1 && head[1] == -2 ) {
		    	encodeType = "UTF-16";
		    	
		    } else if(head[0] == -2 && head[1] == -1 ) {
		      encodeType = "Unicode";
		    } else if(head[0] == -17 && head[1] == -69 && head[2] == -65 ) {
		      encodeType = "UTF-8";
		    }else if("Unicode".equals(encodeType)) {
		    	
				encodeType="UTF-16";
			}else if(isUTF8(bis)){
				encodeType="UTF-8";
			}else{
				encodeType="GBK";
			}

		    System.out.print("\nresult encode type : " + encodeType);
		    return encodeType;
		  }
	/**
	 * Opens the file twice: once for Check_BOM, which consumes its stream, and again to decode
	 * with the detected charset. A detection error still shows a message and then decodes with
	 * GBK.
	 */
	public void read(String path) {
		
		String charset="GBK";
		try {
			
			
			ta.setText("");
			File txt=new File(path);
			FileInputStream fr=new FileInputStream(txt);
			try {
				charset=Check_BOM(fr);
				
			} catch (Exception e) {
					JOptionPane.showMessageDialog(null, "打开文件出错！"+e.toString());
				e.printStackTrace();
			}
			System.out.print(charset);
			fr.close();
			FileInputStream fr1=new FileInputStream(txt);
			// available() on a fresh file stream gives the file size here. 12000 KB or more only
			// triggers a warning, and loading continues.
			long size=fr1.available();
			if((size/1024)>=12000){
				 
				 JOptionPane.showMessageDialog(null, "文件超过12M！可能加载较慢！也会影响程序性能！建议分割大小阅读！");
			
			 }
			BufferedReader reader =new BufferedReader(new InputStreamReader(fr1,charset));
			
			
			char[] data=new char[2048];
			int rs=0;
			
			// With bl2 false, no handler recomputes maxpage until the maxpage thread started below
			// has waited for the new text to lay out.
			bl2=false;
			StringBuilder br1=new StringBuilder();
			
			
			// Reads in 2048-char chunks into one builder and appends to the text area once; the
			// text area was cleared at the start.
			while((rs=(reader.read(data)))>0){
				String str=new String(data, 0, rs);
				br1.append(str);
				}
			ta.append(br1.toString());
			// Moving the caret to the start makes the view begin at the first line.
			ta.setCaretPosition(0);
			System.out.print(sb.getMaximum());
			fr1.close();
			reader.close();
					
					new maxpage().start();
			
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, "打开文件出错！"+e.toString());
			
			
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "打开文件出错！"+e.toString());
			
		}
	
	}
	

	/**
	 * Remembers the chosen path for the next dialog. PDF files go to PDF.read, and only TXT files
	 * enable editing. The menu shows at most 8 characters of the name followed by "..".
	 */
	public void  openFile(){//打开文件
		    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);//设为文件
			
		    fileChooser.setDialogTitle("打开TXT/PDF");//设置选项标题
		    
		    //设置文件在选项中的放置路径
		    fileChooser.setCurrentDirectory(new  File(filePath));//默认为上次打开的路径
		    			
		    //增加文件过滤器
		    fileChooser.setFileFilter(new FileNameExtensionFilter("TXT和PDF", "txt","pdf"));  
		    
		    
	    
		  
		    //得到返回值
		int ml   =	fileChooser.showOpenDialog(null);
		     
		    if (ml==JFileChooser.APPROVE_OPTION) {
				
		            use_file_name=fileChooser.getSelectedFile().getName();
		           // For example, a file named abcdefghij.txt shows as abcdefgh.. in the menu bar.
		           if(use_file_name.length()>8){
		        	  m3.setText(use_file_name.substring(0, 8)+"..");
		           	}else
		           		{
		           			m3.setText(use_file_name);
		           		}
		           
		            
		            // The extension test ignores case. For a PDF the page thread starts here; for
		            // TXT, read() starts it itself.
		            if(use_file_name.toLowerCase().endsWith(".pdf")){
		            	
		            	PDF.read(fileChooser.getSelectedFile().getAbsolutePath());
		            	filePath=fileChooser.getSelectedFile().getAbsolutePath();
		    				new maxpage().start();
		    				savepath(filePath);
		            }else 
		            
		            
		            if(use_file_name.toLowerCase().endsWith(".txt")){
		            	
			            read(fileChooser.getSelectedFile().getAbsolutePath());
			            filePath=fileChooser.getSelectedFile().getAbsolutePath();
			            
			            editmi.setEnabled(true);
			            savepath(filePath);
		            }else{
		            	JOptionPane.showMessageDialog(null, "不支持的格式类型");
		            }
		    }
	}
	public static void main(String[] args){
		new PC();
	}

	/**
	 * Dispatches on the action command, which for these items is their label text. Items whose
	 * labels change (transparency, tray, edit, auto-page, screen) hit a different branch on the
	 * next click. Branches are independent ifs, not else-ifs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {//按钮事件	
			
			// Saves the size before exiting, so the next start reopens at the same size.
			if(e.getActionCommand()=="退出程序(Q)"){
				this.savesize();
				System.exit(0);
				}
			if(e.getActionCommand()=="本地打开"){
				
					// Editing is reset before the chooser opens; openFile turns it back on only
					// for a TXT file.
					m1.setText("正在操作请稍后...");
					editmi.setEnabled(false);
					ta.setEditable(false);
					editmi.setText("编辑");
					openFile();
				}
		if(e.getActionCommand()=="主界面"){
					
			
			
			// Hiding the dialog before the capture keeps it out of the screenshot that becomes its
			// background; setPoint needs the dialog showing again.
			f.setVisible(false);
			 js.setImg();
			f.setVisible(true);
			 js.setPoint();
					
				}
		if(e.getActionCommand()=="设置书签(W)"){
				setFile(use_file_name);
				
			}
		if(e.getActionCommand()=="读取书签(R)"){
				readFile(use_file_name);
				
				m1.setText("page:"+(sb.getValue()/max)+"/"+maxpage);
				
			}
		if(e.getActionCommand()=="跳到page"){
			
			String pageS = JOptionPane.showInputDialog(null, "页数", "选择",JOptionPane.WARNING_MESSAGE); 
			if(pageS==null){return;}
			
			
			
			try{
				try{
					// maxpage is refreshed only after loading has finished.
					if(bl2){
						maxpage=sb.getMaximum()/max;
					}
					
					m1.setText("page:"+(sb.getValue()/max)+"/"+maxpage);
					
				}catch(Exception e1){
					
				}
				
				int pageNum = Integer.parseInt(pageS); 
				
				
				
				// With max 240, page 5 scrolls to 1200. Pages above maxpage are refused, and the
				// scrollbar model clamps any value past its end.
				if(pageNum>maxpage) {
					JOptionPane.showMessageDialog(null, "超出范围！");
					return;
				}
				sb.setValue((pageNum*max));
				
				m1.setText("page:"+pageS+"/"+maxpage);
				
			}catch(NumberFormatException e1){
				JOptionPane.showMessageDialog(null, "请输入数字！");
			}
			
			
			
		}
		if(e.getActionCommand()=="快捷键介绍"){//快捷键介绍
			JOptionPane.showMessageDialog(null, "快捷键：  \n Q：退出  \n E：隐藏/恢复整个标题栏 \n R 快速读取书签 \n W 快速设置书签 \n A：上一页  D：下一页\n★空格：隐藏窗口   Ctrl+Alt 显示窗口    \n\n所有配置文件以及书签保存在"+getDriver+"Program Files\\book\\下面 可以清理\n");
			
			}
		if(e.getActionCommand()=="颜色选项"){//颜色选项
			SetColor.colorF.setVisible(true);
			}
		
        // Preselects the current size and font in the choices and opens the dialog at the reader's
        // corner.
        if (e.getActionCommand() == "字体选项") {//字体选择
     
            zitiChoice.select(ziti+"");
            
            System.out.print(zitiType);
            zititypeChoice.select(zitiType);
            f2.setLocation(f.getLocation().x, f.getLocation().y);
            f2.setVisible(true);
            
             	
          }
        // Both tray branches rebuild the icon from scratch: they remove the old one, put the same
        // two items in a new popup, and pick the image from yc. Only the value of yc set just
        // before differs between them.
        if(e.getActionCommand()=="显示托盘图标"){
        	ycmi.setText("隐藏托盘图标");
        	
        	yc="0";
        	tray.remove(trayIcon);
        	
        	trayIcon = null;
        	PopupMenu popup2 = new PopupMenu();
        	popup2.add(defaultItem);
			popup2.add(exitItem);
			if (SystemTray.isSupported()) {
				tray = SystemTray.getSystemTray();
				Image image = Toolkit.getDefaultToolkit().getImage("pc.png");
				if(yc.equals("1")){
					 image = Toolkit.getDefaultToolkit().getImage("pc1.png");
				}
				popup.removeAll();
				trayIcon = new TrayIcon(image, "PCreader", popup2);
				trayIcon.addActionListener(this);
				trayIcon.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {

						if(jiaodian|!touminB){
							
						}else{
							toum tm =new toum();//创建退出刷新线程
							tm.start();//开始退出刷新
						}
						f.setVisible(true);
						
					}
				});
				try {
					tray.add(trayIcon);
				} catch (AWTException e1) {
					e1.printStackTrace();
				}
			}
        	
        }
        if(e.getActionCommand()=="隐藏托盘图标"){//隐藏托盘图标
        	ycmi.setText("显示托盘图标");
        	
        	yc="1";
        	tray.remove(trayIcon);
        	
        	trayIcon = null;
        	PopupMenu popup2 = new PopupMenu();
        	popup2.add(defaultItem);
			popup2.add(exitItem);
			if (SystemTray.isSupported()) {
				tray = SystemTray.getSystemTray();
				Image image = Toolkit.getDefaultToolkit().getImage("pc.png");
				if(yc.equals("1")){
					 image = Toolkit.getDefaultToolkit().getImage("pc1.png");
				}
				popup.removeAll();
				trayIcon = new TrayIcon(image, "PCreader", popup2);
				trayIcon.addActionListener(this);
				trayIcon.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent e) {
						if(jiaodian|!touminB){
							
						}else{
						
							toum tm =new toum();//创建退出刷新线程
							tm.start();//开始退出刷新
						}
						f.setVisible(true);
						
					}
				});
				try {
					tray.add(trayIcon);
				} catch (AWTException e1) {
					e1.printStackTrace();
				}
			}
			
        }
        // The change takes effect at once in MyMouseListener, and savesize stores it when the
        // window is framed.
        if(e.getActionCommand()=="关闭鼠标双击一键透明"){
        	shuangjimi.setText("启用鼠标双击一键透明");
        	shuangji=0;
        }
    	if(e.getActionCommand()=="启用鼠标双击一键透明"){
    		shuangjimi.setText("关闭鼠标双击一键透明");
        	shuangji=1;
        }
		if(e.getActionCommand()=="切换次屏"){//切换次屏,
			pingmumi.setText("切换主屏");
			pingmu=1;
			
		}
		if(e.getActionCommand()=="切换主屏"){//切换主屏
			
			pingmumi.setText("切换次屏");
			pingmu=0;
		
		}
    	if(e.getActionCommand()=="按键设置"){
    		// A new dialog each time, so its key fields start from the current settings.
    		anjian an=new anjian();
    		an.setVisible(true);
    	}
        
        if(e.getActionCommand()=="窗口置顶"){
        	f.setAlwaysOnTop(true);
        }	

         if (e.getActionCommand() == "CANCEL") {//取消字体选择
           
             f2.setVisible(false);
           
           }
         // Keeps the reading position as a fraction. value/maximum is taken before the font
         // changes, js.validate updates the maximum, and the fraction is applied to the new
         // maximum and snapped to a page. For example, 3000 of 12000 is 0.25; a new maximum of
         // 18000 gives 4500, which snaps to 4320 with max 240.
         if (e.getActionCommand() == "OK") {//确定字体选择
        	 bl2=false;
        	 // The choice offers only the listed sizes, so the text always parses.
        	 ziti=Integer.parseInt(zitiChoice.getSelectedItem());
        	 float value=((float)sb.getValue()/sb.getMaximum());
        	 
        	 ta.setFont(new Font(zititypeChoice.getSelectedItem(), Font.PLAIN, ziti));
        	 js.validate();//立即按新字体重新布局，下面读到的才是新的滚动条最大值
        	 zitiType=zititypeChoice.getSelectedItem();
	           // Restarts the 3-second page count and writes the new font and size to size.pcpc.
	           new maxpage().start();
	           savesize();
	         
	        
	           // Line heights in pixels per font size; this table matches the one in readsize and
	           // the two must change together. Size 17 gives 20, and 25 gives 30.
	           if(ziti==13||ziti==14){
	        	   danwei=16;
	        	   
	        	   }
	           if(ziti==15){
	        	   danwei=18;
	        	   
	        	   }
	           if(ziti==17){
	        	   danwei=20;
	        	   
	        	   }
	           if(ziti==19){
	        	   danwei=22;
	        	   
	        	   }
	           if(ziti==21){
	        	   danwei=25;
	        	   
	        	   }
	           if(ziti==25){
	        	   danwei=30;
	        	   
	        	   }
	           if(ziti==30){
	        	   danwei=35;
	        	   
	        	   }
	           if(ziti==33){
	        	   danwei=38;
	        	   
	        	   }
	           if(ziti==37){
	        	   danwei=43;
	        	   
	        	   }
	           if(zititypeChoice.getSelectedItem().equalsIgnoreCase("微软雅黑")){
	        	   danwei=danwei+2;
	        	   if(ziti==17){
		        	   danwei++;
		        	   }
	           }
	           
	          
	           // The minimum height is 60 plus one line plus the screen allowance, for example 60
	           // + 20 + 0 = 80 on an ordinary screen at size 17.
	           f.setMinimumSize(new Dimension(400, 60+danwei+danwei2));//设置框框最小大小
	           f2.setVisible(false);
	           float valueNew=value*sb.getMaximum();
	           if(valueNew>sb.getMaximum()){
	        	   valueNew=sb.getMaximum();
	        	   }
	           int line_count=((int)valueNew)/max;
				sb.setValue(line_count*max);//滚动条根据页码移动
	          
         } 
    	if(e.getActionCommand()=="检查更新"){
    		Desktop dp=Desktop.getDesktop();
    		try {
				dp.browse(new URI("http://www.reader.example/bbs.php"));
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
    	}
    	if(e.getActionCommand()=="在线看书"){
    		
    		Desktop dp=Desktop.getDesktop();
    		try {
				dp.browse(new URI("http://www.reader.example/bbs.php"));
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (URISyntaxException e1) {
				e1.printStackTrace();
			}
    	}
    	// Edit mode makes the text area editable. "保存编辑" writes it back to filePath through
    	// saveStory and locks it again.
    	if(e.getActionCommand()=="编辑"){
    		
    		ta.setEditable(true);
    		editmi.setText("保存编辑");
    		}
    	if(e.getActionCommand()=="保存编辑"){
    		
    		saveStory();
    		editmi.setText("编辑");
    		ta.setEditable(false);
    		
    		}
    	// Each click starts a new autoLook thread, which asks for the interval on that thread.
    	if(e.getActionCommand()=="自动翻页"){
    		
    		autoLook a=new autoLook();
    		a.start();
    	
    		}
    	if(e.getActionCommand()=="取消自动翻页"){
    		
    		autoLookBL=false;
    		autoLookmi.setText("自动翻页");
    		}
    	
    	// Same steps as the double-click path, but without switching to frameless mode.
    	if(e.getActionCommand()=="窗口背景透明"){
    		try{
				js.getViewport().setOpaque(false);
				touminB=true;
				f.setVisible(false);
				  js.setImg();
				f.setVisible(true);
				 js.setPoint();
				touminmi.setText("取消透明");
				js.repaint();
				
				
			}catch(Exception e1){
				
			}
    	}
    	// Cancelling from the menu leaves the frame mode unchanged.
    	if(e.getActionCommand()=="取消透明"){
    		try{
    			 
                
				js.getViewport().setOpaque(true);
				touminB=false;
				js.repaint();
				touminmi.setText("窗口背景透明");
				
			}catch(Exception e1){
				
			}
    	}
   	    
    	if(e.getActionCommand()=="关键字搜索"){
    		
    		Search.mainF.setVisible(true);
    		
    		
    		}
    	if(e.getActionCommand()=="上传书签"){
    			Login.API("up");
    	}
    	if(e.getActionCommand()=="下载书签"){
    		Login.API("down");
	}
    	// The biankuan key, or a double click that turns transparency off, brings the frame back.
    	if(e.getActionCommand()=="隐藏菜单栏(E)"){
    		saveFrameSize();
	}
		

	}
	 
	
	
		
	

	/**
	 * The dialog's close operation is DO_NOTHING_ON_CLOSE, so closing goes through this listener,
	 * which saves the size and exits.
	 */
	class Close extends WindowAdapter{//关闭窗口以及保存大小
		public void windowClosing(WindowEvent e){
			savesize();
			System.exit(0);
			
		}
	}
	
	
	
	/**
	 * Switches to frameless mode: hides the menu bar, the title decoration and the scrollbar look,
	 * and sizes the window to exactly max pixels of text. framDaxiao = false records the mode for
	 * savesize and for the restore path, and wide keeps the framed width for the restore.
	 */
	public void saveFrameSize(){
		// wide is captured first so that restoring framed mode returns to this width.
		wide=f.getWidth();//先记下宽度，恢复时用
		f.setMinimumSize(new Dimension(400-wideCA, danwei));
		 int height=f.getHeight();
     	// Rounds the text height down to whole lines: height 290, highCA 40 and danwei 20 give
     	// 240. The floor of 16 keeps at least that much.
     	max=(height-highCA)/danwei*danwei;
     	if(max<16){
     		max=16;
     	}
     	// Moves the top down by highCA so the text stays where it was on screen once the menu bar
     	// and title are gone.
     	y=y+highCA;
		mb.setVisible(false);		
		f.getRootPane().setWindowDecorationStyle( JRootPane.NONE);//去掉标题栏
		sb.setUI(null);
		// Width becomes the text area's width and height becomes exactly max, so one page fills
		// the window with no partial line.
		f.setBounds(f.getLocation().x, y, ta.getWidth(), max);//设置框框最小大小
		framDaxiao=false;
		
	
	}
	
	/**
	 * Attached to both the text area and the dialog. Each configured key is checked with its own
	 * if, so two actions bound to the same key both run.
	 */
	public class MyListener extends KeyAdapter {//键盘监听器
		int page;
		public void keyPressed(KeyEvent e){
			
			System.out.print("\n anjian "+e.getKeyChar());
			System.out.print("\n anjian "+e.getKeyCode());//的到按键代码
			
			 String  KeyText= KeyEvent.getKeyText(e.getKeyCode()); //获取按后键码标签
			 
			 System.out.print("\n anjian "+KeyText);

				if(e.getKeyCode()==write){//保存书签
				setFile(use_file_name);
				
				}
				if(e.getKeyCode()==tuichu){//退出程序
				savesize();
					System.exit(0);
					
				}
				if(e.getKeyCode()==yinbi){//快速隐藏
				f.setVisible(false);
					
				}
			
				
				if(e.getKeyCode()==up){//上一页
					
					// In framed mode the page size follows the current window height on every
					// turn, since the window may have been resized; frameless mode keeps the max
					// set by saveFrameSize.
					if(framDaxiao){
						 int height=f.getHeight();
					     	max=(height-highCA)/danwei*danwei;
					}else{
						
						
					}
					
					
					// Integer division truncates toward zero. Value 480 with max 240 gives page 1
					// and scrolls to 240; value 100 gives (100-240)/240 = 0, the top. A mid-page
					// value snaps to a page boundary.
					page=(sb.getValue()-max)/max;
					sb.setValue(page*max);
					try{
						if(bl2){
							maxpage=sb.getMaximum()/max;
							m1.setText("page:"+(sb.getValue()/max)+"/"+maxpage);
						}
						
						
					}catch(Exception e1){
						
					}
				
		
					
				}
				 
				if(e.getKeyCode()==down){//下一页
					
					if(framDaxiao){
						 int height=f.getHeight();
						 System.out.print("\n"+height+":"+highCA+":"+danwei);
					     max=(height-highCA)/danwei*danwei;
					}else{
						
						
					}
					System.out.print("\n"+highCA+":"+danwei);
					// Moves to the next page boundary: 480 + 240 = 720 gives page 3 and 720, and
					// from 500 it is 740/240 = 3, also 720.
					page=(sb.getValue()+max)/max;
					sb.setValue(page*max);
					try{
						if(bl2){
							maxpage=sb.getMaximum()/max;
							m1.setText("page:"+(sb.getValue()/max)+"/"+maxpage);
						}
						
						
					}catch(Exception e1){
						
					}
					
		
					
				}
				
				
				
				if(e.getKeyCode()==biankuan){//隐藏, 恢复整个标题栏
					
					try{
						
						
						// This key toggles between the framed and frameless modes. Going
						// frameless, saveFrameSize keeps the framed width so that restoring brings it
						// back.
						if(framDaxiao){
							// Going frameless here rounds max from the current height, so the page
							// size then stays fixed until the frame returns.
							saveFrameSize();
							
						}else{
							f.setMinimumSize(new Dimension(400, 60+danwei+danwei2));//设置框框最小大小
							// y moves back up by highCA and z grows by it. The width returns to
							// wide as captured when frameless mode began.
							y=y-highCA;
							z=z+highCA;
							mb.setVisible(true);
							System.out.print("\n wide3 "+wide);
							f.getRootPane().setWindowDecorationStyle( JRootPane.PLAIN_DIALOG);	//设置最小化状态关闭按钮
							sb.setUI(new MetalScrollBarUI ());
							framDaxiao=true;
							f.setBounds(x, y, wide, z);
							
						}
						
					}catch(Exception e1){
						
					}
				}
				
				
				
				if(e.getKeyCode()==read){//读取书签
				try{
					
					
					readFile(use_file_name);
					m1.setText("page:"+(sb.getValue()/max)+"/"+maxpage);
					
					
					
					}catch(Exception e2){
						JOptionPane.showMessageDialog(null, "书签不存在！");
						}
				
				}
				
				}
			
		
	}
	
	/**
	 * A bookmark stores a fraction of the scrollbar maximum, so it still fits after font or width
	 * changes. A saved 0.2 with maximum 9000 gives 1800, which snaps down to 1680 with max 240.
	 * Bookmarks are keyed by file name only, and any read error is printed and ignored.
	 */
	public void readFile(String use_file_name){//读取签
		try{
			
			
			File exist_file=new File(getDriver+"Program Files\\book\\"+use_file_name+".pc");
			if(!exist_file.exists()){
				JOptionPane.showMessageDialog(null, "书签不存在！");
		
			}
			else{
				BufferedReader pamareter_File=new BufferedReader(new InputStreamReader(new FileInputStream(getDriver+"Program Files\\book\\"+use_file_name+".pc")));
				String line_str =pamareter_File.readLine();
				pamareter_File.close();
				float value=(Float.parseFloat(line_str))*(sb.getMaximum());
				
				if(value>sb.getMaximum()){
		        	   value=sb.getMaximum();
		        	   }
				int line_count=((int)value)/max;
	
				sb.setValue(line_count*max);//滚动条根据页码移动
				}
			
			}catch(Exception e){
				e.printStackTrace();
			}
		
	}
	
	
/**
 * Overwrites the bookmark with value / maximum as a float; 1200 of 6000 writes 0.2. The folder and
 * file are created first if they are missing.
 */
public void setFile(String use_file_name){
			
		try{
				File mulu=new File(getDriver+"Program Files\\book\\");
				if(!mulu.exists()){
					mulu.mkdirs();
				}
				
				
				File exist_file=new File(getDriver+"Program Files\\book\\"+use_file_name+".pc");
				if(!exist_file.exists()){
					exist_file.createNewFile();
				}
				
				
				FileWriter file=new FileWriter(getDriver+"Program Files\\book\\"+use_file_name+".pc");
				PrintWriter out_to_file=new PrintWriter(file);
				float value=(float) sb.getValue()/sb.getMaximum();
				out_to_file.println(value);
				out_to_file.flush();
				file.close();
			}catch(Exception e){
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, getDriver+":配置信息保存失败 请尝试管理员运行 或者 联系我协助解决！");
			}
		}	
	
	/**
	 * Replaces logs.txt with one message each time; initHotkey calls it when registration fails.
	 */
	public void setLog(String logs){
		
		try{
			File mulu=new File(getDriver+"Program Files\\book\\");
			if(!mulu.exists()){
				mulu.mkdirs();
			}
			
			
			File exist_file=new File(getDriver+"Program Files\\book\\logs.txt");
			if(!exist_file.exists()){
				exist_file.createNewFile();
			}
			
			
			FileWriter file=new FileWriter(getDriver+"Program Files\\book\\logs.txt");
			PrintWriter out_to_file=new PrintWriter(file);
			
			out_to_file.println(logs);
			out_to_file.flush();
			file.close();
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, getDriver+":配置信息保存失败 请尝试管理员运行 或者 联系我协助解决！");
		}
	
	}
/**
 * Recomputes max in framed mode, sets the unit increment so one notch moves a page, and snaps the
 * value down to a page boundary. The label shows the value read before this snap.
 */
class MouseMonitor implements MouseWheelListener {//滚轮监听事件
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		if(bl2){
		maxpage=sb.getMaximum()/max;
		m1.setText("page:"+(sb.getValue()/max)+"/"+maxpage);
		}
		// Only single-notch rotations of +1 or -1 are snapped; larger rotations skip the snap.
		int count = e.getWheelRotation();//向下为正  向上为负
		int page=0;


if(framDaxiao){
	 int height=f.getHeight();
 	max=(height-highCA)/danwei*danwei;
}
sb.setUnitIncrement(max);
	if(count==1){//向下
		
		
		page=sb.getValue()/max;
		
		
		sb.setValue(page*max);
		
	}
	if(count==-1){//向上
		
		page=sb.getValue()/max;
		sb.setValue(page*max);
	}  
		}

	}
/**
 * The background file holds red:green:blue; missing green or blue default to 255, and no file
 * means white. The values are also copied into SetColor's static fields before a SetColor is
 * created on the event thread.
 */
public void readcolor(){
	try{
		String green="255";
		String blue="255";
		
		File exist_file=new File(getDriver+"Program Files\\book\\config\\color.pcpc");
		if(!exist_file.exists()){
			ta.setBackground(new Color(255, 255, 255));
			js.getViewport().setBackground(new Color(255, 255, 255));
		}
		
		else{
			BufferedReader pamareter_File=new BufferedReader(new InputStreamReader(new FileInputStream(getDriver+"Program Files\\book\\config\\color.pcpc")));
			String color =pamareter_File.readLine();
			StringTokenizer strfo=new StringTokenizer(color,":");
			String	red=strfo.nextToken();
			
			if(strfo.hasMoreTokens()){
				green=strfo.nextToken();
			}
			
			if(strfo.hasMoreTokens()){
				blue= strfo.nextToken();
			}

			int red1=Integer.parseInt(red);
			int green1=Integer.parseInt(green);
			int blue1=Integer.parseInt(blue);
			SetColor.red=red1;
			SetColor.green=green1;
			SetColor.blue=blue1;
			SwingUtilities.invokeLater(SetColor::new);
			
			ta.setBackground(new Color(red1, green1, blue1));
			js.getViewport().setBackground(new Color(red1, green1, blue1));
		pamareter_File.close();
	
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	
}
/**
 * Static, so it needs no PC instance. It overwrites color.pcpc with the string as given, which
 * readcolor expects as r:g:b.
 */
public static void savecolor(String c){
	try{
		File mulu=new File(getDriver+"Program Files\\book\\config");
		if(!mulu.exists()){
			mulu.mkdirs();
		}
		
		
		File exist_file=new File(getDriver+"Program Files\\book\\config\\color.pcpc");
		if(!exist_file.exists()){
			exist_file.createNewFile();
		}
		
		
		FileWriter file=new FileWriter(getDriver+"Program Files\\book\\config\\color.pcpc");
		PrintWriter out_to_file=new PrintWriter(file);
	
		out_to_file.println(c);
		out_to_file.flush();
		file.close();
	}catch(Exception e){
		e.printStackTrace();
		JOptionPane.showMessageDialog(null, getDriver+":配置信息保存失败 请尝试管理员运行 或者 联系我协助解决！");
	}
	
}
/**
 * Keeps the default keys when the file is missing. Otherwise tokens fill the key fields in
 * saveanjian's order and stop at the first missing one; a non-number aborts the rest through the
 * catch, and fields already set keep their new values.
 */
public void readanjian(){
	try{
		
		
		File exist_file=new File(getDriver+"Program Files\\book\\config\\anjian.pcpc");
		if(!exist_file.exists()){
			
			return;
		}
		
		else{
			BufferedReader pamareter_File=new BufferedReader(new InputStreamReader(new FileInputStream(getDriver+"Program Files\\book\\config\\anjian.pcpc")));
			String line =pamareter_File.readLine();
			StringTokenizer strfo=new StringTokenizer(line,":");
			
			up=Integer.parseInt(strfo.nextToken());
			
			if(strfo.hasMoreTokens()){
				down=Integer.parseInt(strfo.nextToken());
			}
			
			if(strfo.hasMoreTokens()){
				write=Integer.parseInt(strfo.nextToken());
			}

			if(strfo.hasMoreTokens()){
				read=Integer.parseInt(strfo.nextToken());
			}
			
			if(strfo.hasMoreTokens()){
				biankuan=Integer.parseInt(strfo.nextToken());
			}
			if(strfo.hasMoreTokens()){
				yinbi=Integer.parseInt(strfo.nextToken());
			}
			if(strfo.hasMoreTokens()){
				tuichu=Integer.parseInt(strfo.nextToken());
			}
			if(strfo.hasMoreTokens()){
				huanqi1=Integer.parseInt(strfo.nextToken());
			}
			if(strfo.hasMoreTokens()){
				huanqi2=Integer.parseInt(strfo.nextToken());
			}
			
			pamareter_File.close();
	
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	
}
/**
 * Text colour in the same r:g:b form as the background; missing green or blue default to 1, and
 * without the file the text area keeps its default foreground.
 */
public void readZITIcolor(){
	try{
		String red="1";
		String green="1";
		String blue="1";
		
		File exist_file=new File(getDriver+"Program Files\\book\\config\\ZITIcolor.pcpc");
		if(!exist_file.exists()){
			return ;
		}
		
		else{
			BufferedReader pamareter_File=new BufferedReader(new InputStreamReader(new FileInputStream(getDriver+"Program Files\\book\\config\\ZITIcolor.pcpc")));
			String color =pamareter_File.readLine();
			StringTokenizer strfo=new StringTokenizer(color,":");
			 red=strfo.nextToken();
			
			if(strfo.hasMoreTokens()){
				green=strfo.nextToken();
			}
			
			if(strfo.hasMoreTokens()){
				blue= strfo.nextToken();
			}

			int red1=Integer.parseInt(red);
			int green1=Integer.parseInt(green);
			int blue1=Integer.parseInt(blue);
			SetColor.zitiRed=red1;
			SetColor.zitiGreen=green1;
			SetColor.zitiBlue=blue1;
			
			ta.setForeground(new Color(red1, green1, blue1));
		pamareter_File.close();
	
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	
}
/**
 * Counterpart of readZITIcolor; it overwrites ZITIcolor.pcpc with one line.
 */
public static void saveZITIcolor(String c){
	try{
		File mulu=new File(getDriver+"Program Files\\book\\config");
		if(!mulu.exists()){
			mulu.mkdirs();
		}
		
		
		File exist_file=new File(getDriver+"Program Files\\book\\config\\ZITIcolor.pcpc");
		if(!exist_file.exists()){
			exist_file.createNewFile();
		}
		
		
		FileWriter file=new FileWriter(getDriver+"Program Files\\book\\config\\ZITIcolor.pcpc");
		PrintWriter out_to_file=new PrintWriter(file);
	
		out_to_file.println(c);
		out_to_file.flush();
		file.close();
	}catch(Exception e){
		e.printStackTrace();
		JOptionPane.showMessageDialog(null, getDriver+":配置信息保存失败 请尝试管理员运行 或者 联系我协助解决！");
	}
	
}

/**
 * Reads only the first line of path.pcpc into filePath; without the file, filePath keeps its
 * initial drive-root value.
 */
public void path(){
	try{
		
		File exist_file=new File(getDriver+"Program Files\\book\\config\\path.pcpc");
		if(exist_file.exists()){
			BufferedReader pamareter_File=new BufferedReader(new InputStreamReader(new FileInputStream(getDriver+"Program Files\\book\\config\\path.pcpc")));
			  filePath =pamareter_File.readLine();
			pamareter_File.close();
		}
		
		
		
	}catch(Exception e){
		e.printStackTrace();
	}
	
}
/**
 * True only when the book folder is absent on the chosen drive. Saving the size on exit creates
 * it, so the tips show once per drive.
 */
public boolean ifFirst(){
	try{
		
		File exist_file=new File(getDriver+"Program Files\\book\\");
		if(exist_file.exists()){
			return false;
		}
		
		
		
	}catch(Exception e){
		e.printStackTrace();
	}
	return true;
}
/**
 * Static and silent on failure, unlike the other savers: errors are only printed.
 */
static void savepath(String path){
	try{
		File mulu=new File(getDriver+"Program Files\\book\\config\\");
		if(!mulu.exists()){
			mulu.mkdirs();
		}
		
		
		File exist_file=new File(getDriver+"Program Files\\book\\config\\path.pcpc");
		if(!exist_file.exists()){
			exist_file.createNewFile();
		}
		
		
		FileWriter file=new FileWriter(getDriver+"Program Files\\book\\config\\path.pcpc");
		PrintWriter out_to_file=new PrintWriter(file);
	
		out_to_file.println(path);
		out_to_file.flush();
		file.close();
	}catch(Exception e){
		e.printStackTrace();
	}
	
}
/**
 * The size.pcpc line is zitiType:height:width:ziti, optionally followed by yc and shuangji. Absent
 * fields keep the defaults 290, 480 and 17. For example, a font name followed by :300:600:21 gives
 * z 300, wide 600, ziti 21 and danwei 25, and leaves yc and shuangji unchanged.
 */
public void readsize(){
	try{
		String heightS="290";
		String zitiS="17";
		String wideS="480";
		
		File exist_file=new File(getDriver+"Program Files\\book\\config\\size.pcpc");
		if(!exist_file.exists()){
			z=Integer.parseInt(heightS);
			
			ziti=Integer.parseInt(zitiS);
			max=z-highCA;
		}
		
		else{
			BufferedReader pamareter_File=new BufferedReader(new InputStreamReader(new FileInputStream(getDriver+"Program Files\\book\\config\\size.pcpc")));
			String line =pamareter_File.readLine();
			StringTokenizer strfo=new StringTokenizer(line,":");
			
			 zitiType=strfo.nextToken();
			
			if(strfo.hasMoreTokens()){
				heightS=strfo.nextToken();
				
			}
			if(strfo.hasMoreTokens()){
				wideS=strfo.nextToken();
				
			}
			if(strfo.hasMoreTokens()){
				zitiS=strfo.nextToken();
			}
			if(strfo.hasMoreTokens()){
				yc=strfo.nextToken();
				
			}
			if(strfo.hasMoreTokens()){
				shuangji=Integer.parseInt(strfo.nextToken());
				
			}
			
			
			z=Integer.parseInt(heightS);
			wide=Integer.parseInt(wideS);
			
			// Keeps a saved size within 400 to 1400 wide and 41 to 800 high; a stored width of 200
			// opens at 400.
			if(wide<400){
				wide=400;
			}
			if(wide>1400){
				wide=1400;
			}
			
			if(z<41){
				z=41;
			}
			if(z>800){
				z=800;
			}
			ziti=Integer.parseInt(zitiS);
			// highCA is still 0 during construction, so max starts equal to z.
			max=z-highCA;
			
			
			
			// Any size the font dialog does not offer falls back to 17.
			if(ziti==13||ziti==15||ziti==17||ziti==19||ziti==21||ziti==25||ziti==30||ziti==33||ziti==37){
			
			}else{
		      	  ziti=17; 
			}
			
	           
	           if(ziti==13||ziti==14){
	        	   danwei=16;
	        	   
	        	   }
	           if(ziti==15){
	        	   danwei=18;
	        	   
	        	   }
	           if(ziti==17){
	        	   danwei=20;
	        	   
	        	   }
	           if(ziti==19){
	        	   danwei=22;
	        	   
	        	   }
	           if(ziti==21){
	        	   danwei=25;
	        	   
	        	   }
	           if(ziti==25){
	        	   danwei=30;
	        	   
	        	   }
	           if(ziti==30){
	        	   danwei=35;
	        	   
	        	   }
	           if(ziti==33){
	        	   danwei=38;
	        	   
	        	   }
	           if(ziti==37){
	        	   danwei=43;
	        	   
	        	   }
	           if(zitiType.equalsIgnoreCase("微软雅黑")){
	        	   danwei=danwei+2;
	        	   if(ziti==17){
		        	   danwei++;
		        	   }
	           }
			
	        	
			pamareter_File.close();
	
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	
}
/**
 * Returns the first of D:, E:, F: or G: in the order File.listRoots lists them, and C:\ if none is
 * present. Every config file and bookmark lives under the returned root.
 */
public  String getDriver(){//获取保存配置的盘符
	
	FileSystemView.getFileSystemView();
	File[] fs = File.listRoots();//获取系统的电脑盘符
	for(int i=0;i<fs.length;i++){
		if(fs[i].getAbsolutePath().equalsIgnoreCase("D:\\")||fs[i].getAbsolutePath().equalsIgnoreCase("E:\\")||fs[i].getAbsolutePath().equalsIgnoreCase("F:\\")||fs[i].getAbsolutePath().equalsIgnoreCase("G:\\")){
			if(!fs[i].getAbsolutePath().equalsIgnoreCase("C:\\")){
				return fs[i].getAbsolutePath();
		}
		
		}
		}
	
	return "C:\\";	
	
	}
/**
 * Frameless mode writes the framed equivalent, height plus highCA and width plus wideCA, and
 * leaves out yc and shuangji, so readsize keeps their defaults. For example, a frameless height of
 * 240 with highCA 40 saves 280. Framed mode writes all six fields.
 */
public void savesize(){
	getDriver();
	try{
		File mulu=new File(getDriver+"Program Files\\book\\config");
		if(!mulu.exists()){
			mulu.mkdirs();
		}
		
		
		File exist_file=new File(getDriver+"Program Files\\book\\config\\size.pcpc");
		if(!exist_file.exists()){
			exist_file.createNewFile();
		}
		
		
		FileWriter file=new FileWriter(getDriver+"Program Files\\book\\config\\size.pcpc");
		PrintWriter out_to_file=new PrintWriter(file);
	
		if(!framDaxiao){
			String c=zitiType+":"+(f.getHeight()+highCA)+":"+(f.getWidth()+wideCA)+":"+ziti;
			System.out.print(highCA);
			out_to_file.println(c);
		}else{
			String c=zitiType+":"+f.getHeight()+":"+f.getWidth()+":"+ziti+":"+yc+":"+shuangji;
			System.out.print(c);
			out_to_file.println(c);
			
		}
		out_to_file.flush();
		file.close();
	}catch(Exception e){
		e.printStackTrace();
		JOptionPane.showMessageDialog(null, getDriver+":配置信息保存失败 请尝试管理员运行 或者 联系我协助解决！");
	}
	
}
			//注册热键刷新窗口线程
	
	class HotKey1 extends Thread implements  HotkeyListener  {//热键注册线程

			/**
			 * HotKey1 registers the restore hotkey with JIntellitype under id 1 and listens for
			 * it. Only id 1 is registered, so this switch shows the dialog for that id and ignores
			 * others.
			 */
			@Override
		
			public void onHotKey(int key) {
			
			switch(key) {
				case 1 : 
					f.setVisible(true);
				    break;
					
			
				
					   
			}
			
			}
			/**
			 * huanqi1 is 0..3, meaning Ctrl, Shift, Alt or Win, each registered as its JIntellitype MOD_
			 * flag. Hotkey id 1 is the one that onHotKey handles.
			 */
			void initHotkey() {
				// The first block registers modifier plus key. The blocks after it replace that
				// registration when huanqi2 is itself a modifier key.
				try{
					System.out.print("\n 68");
					
					if(huanqi1==0){
						JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_CONTROL, huanqi2);	// registerHotKey()注册热键 
					}
					
					if(huanqi1==1){
						JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_SHIFT, huanqi2);	// registerHotKey()注册热键 
					}
					if(huanqi1==2){
						JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_ALT, huanqi2);	// registerHotKey()注册热键 
					}
					if(huanqi1==3){
						JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_WIN, huanqi2);	// registerHotKey()注册热键 
					}
					
					
					
					// When the second key is itself a modifier (Shift, Ctrl or Alt), the hotkey is
					// registered as a combination of modifiers with key 0, for example Ctrl + Alt as
					// MOD_CONTROL | MOD_ALT. Registering with the same id again replaces the earlier
					// call's mapping.
					if(huanqi2==KeyEvent.VK_SHIFT){
						if(huanqi1==0){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_CONTROL|JIntellitype.MOD_SHIFT, 0);	// registerHotKey()注册热键 
						}
						if(huanqi1==1){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_SHIFT, 0);	// registerHotKey()注册热键 
						}
						if(huanqi1==2){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_ALT|JIntellitype.MOD_SHIFT, 0);	// registerHotKey()注册热键 
						}
						if(huanqi1==3){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_WIN|JIntellitype.MOD_SHIFT, 0);	// registerHotKey()注册热键 
						}
					}
					if(huanqi2==KeyEvent.VK_CONTROL){
						if(huanqi1==0){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_CONTROL, 0);	// registerHotKey()注册热键 
						}
						if(huanqi1==1){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_CONTROL|JIntellitype.MOD_SHIFT, 0);	// registerHotKey()注册热键 
						}
						if(huanqi1==2){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_CONTROL|JIntellitype.MOD_ALT, 0);	// registerHotKey()注册热键 
						}
						if(huanqi1==3){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_WIN|JIntellitype.MOD_CONTROL, 0);	// registerHotKey()注册热键 
						}
					}
					
					if(huanqi2==KeyEvent.VK_ALT){
						if(huanqi1==0){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_CONTROL|JIntellitype.MOD_ALT, 0);	// registerHotKey()注册热键 
						}
						if(huanqi1==1){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_ALT|JIntellitype.MOD_SHIFT, 0);	// registerHotKey()注册热键 
						}
						if(huanqi1==2){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_ALT, 0);	// registerHotKey()注册热键 
						}
						if(huanqi1==3){
							JIntellitype.getInstance().registerHotKey(1, JIntellitype.MOD_WIN|JIntellitype.MOD_ALT, 0);	// registerHotKey()注册热键 
						}
					}
							
							String huanqi1S="";
							
							if(huanqi1==0)huanqi1S="Ctrl";
							
							if(huanqi1==1)huanqi1S="Shift";
							
							if(huanqi1==2)huanqi1S="Alt";
							
							if(huanqi1==3)huanqi1S="Win";
							
							// Detaching the previous listener before adding this one leaves a
							// single listener after each re-registration from the key dialog.
							if(hotKeyL!=null)JIntellitype.getInstance().removeHotKeyListener(hotKeyL);
							hotKeyL=this;
							JIntellitype.getInstance().addHotKeyListener(this);	// addHotKeyListener()热键监听器 
							ta.append("\n"+huanqi1S+"+"+KeyEvent.getKeyText(huanqi2)+" 后台热键注册成功");
							
							
							
					
						
						} catch (Exception e) {
							// A failure is reported in the text area with its message and written
							// to logs.txt through setLog.
							System.out.print(e.getMessage());
							String huanqi1S="Ctrl";
							if(huanqi1==1)huanqi1S="Shift";
							if(huanqi1==2)huanqi1S="Alt";
						
							if(huanqi1==3)huanqi1S="Win";
							
							ta.append("\n"+huanqi1S+"+"+KeyEvent.getKeyText(huanqi2)+" 后台热键注册失败\n"+e.getMessage());
							setLog(e.getMessage());
							
							
						}
				
				
			}
			/**
			 * A new instance is created on each start, and that new instance becomes the hotkey
			 * listener in place of the earlier one.
			 */
			@Override
			public void run(){
				HotKey1 key=new HotKey1();//开启热键线程
				key.initHotkey();
			}
		}	
		
	/**
	 * Started after every load or font change. The 3-second sleep lets the text area lay out so
	 * the scrollbar maximum is final. Then maxpage = maximum / max is computed, and bl2 lets other
	 * handlers update the page count again.
	 */
	class maxpage extends Thread{//页数 线程

		
		public void run(){
			
			
			operate.setEnabled(true);
			m1.setText("正在加载请稍后...");
			
			try{
				Thread.sleep(3000);//刷新速度
				}catch(Exception e){
					
			}
			bl2=true;//开启页数
			System.out.print(max);
			maxpage=sb.getMaximum()/max;
			m1.setText("page:"+(sb.getValue()/max)+"/"+maxpage);

			}
			
		
		
	}
	
	/**
	 * Overwrites filePath with the whole text area through FileWriter's default charset, and
	 * println adds a trailing line separator.
	 */
	public void saveStory(){//保存编辑
		
		try {
			
			FileWriter file=new FileWriter(filePath);
			PrintWriter out_to_file=new PrintWriter(file);
			out_to_file.println(ta.getText());
			out_to_file.flush();
			JOptionPane.showMessageDialog(null, "保存成功");
			file.close();
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, "文件不存在！");
			
			
			
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "写入错误！");
			
		}
	
		
	}
	class autoLook extends Thread{//自动翻页线程
		
		/**
		 * Asks for seconds on this thread and appends three zeros to get milliseconds, so 10
		 * becomes 10000. Only 5000 to 30000 sets autoLookBL and starts the loop; other values show
		 * a message and the loop does not run.
		 */
		public void run(){
		
			int time;
			try{
				
				String timeS=(JOptionPane.showInputDialog(null, "设置时间(s)：","设置时间(5s-30s)", JOptionPane.WARNING_MESSAGE));
				if(timeS==null)return;
				timeS=timeS+"000";
				time=Integer.parseInt(timeS);
				}catch(HeadlessException e){
					JOptionPane.showMessageDialog(null, "请输入数字！");
					  return; 
				}catch(NumberFormatException e){
					  JOptionPane.showMessageDialog(null, "请输入数字！");
					  return; 
				}
			if(time>=5000&&time<=30000){
				autoLookBL=true; 
				autoLookmi.setText("取消自动翻页");
			}else{
				JOptionPane.showMessageDialog(null, "请在  5s-30s之间！");
				
			}

			
			// The flag is checked once per sleep, so a cancel during a sleep still allows that one
			// pending page turn.
			while(autoLookBL){
			
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			
			// Turns a page only while the bottom of the view is still above the maximum. Otherwise it
			// reports the end and stops.
			if(sb.getValue()+sb.getVisibleAmount()<sb.getMaximum()){
				sb.setValue(sb.getValue()+max);
				
				try{
					if(bl2){
						maxpage=sb.getMaximum()/max;
						m1.setText("page:"+(sb.getValue()/max)+"/"+maxpage);
					}
					
					
				}catch(Exception e){
					
				}
				
			}else{
				
				  JOptionPane.showMessageDialog(null, "自动阅读完毕！");
				autoLookBL=false;
				autoLookmi.setText("自动翻页");
				break;
				
			}
			
			
		}
		}
	}
	
	class shubiaodianji extends MouseAdapter{//鼠标点击事件适配器
		/**
		 * Records the press point for tuodongchuangkou.
		 */
		public void mousePressed(MouseEvent e){
			isDraging=true;
			xx=e.getX();//获取x坐标
			yy=e.getY();//获取y坐标
			
		}
		

		public void mouseReleased(MouseEvent e)
		{
			isDraging=false;
		}
	}
	
	class tuodongchuangkou extends MouseMotionAdapter{//鼠标拖动事件适配器
		public void mouseDragged(MouseEvent e){
			if(isDraging){
				
			// New corner = current corner + pointer movement since the press. A corner at 500,
			// pressed at 40 and now at 70, moves to 530.
			int xxx=f.getLocation().x+e.getX()-xx;//获取鼠标X坐标呢距离初始坐标
			int yyy=f.getLocation().y+e.getY()-yy;//获取鼠标Y坐标呢距离初始坐标
			x=xxx;
			y=yyy;
			if(hascipin){
				
			}else{
				if(xxx+wide>scrSize.width){
					x=scrSize.width-wide-5;
				}
				if(yyy+f.getHeight()>scrSize.height){
					y=scrSize.height-f.getHeight()-5;
				}
				if(xxx<0){
					x=0;
				}
				if(yyy<0){
					y=0;
				}
			}
			
			f.setBounds(x, y, f.getWidth(), f.getHeight());//设置y偏差
		}
	}
	}
	/**
	 * Fakes transparency. img1, and img11 for a second screen, hold a screenshot taken while the
	 * dialog is hidden. setPoint crops the part under this panel into img2, and paintComponent
	 * draws it beneath the non-opaque viewport and text area.
	 */
	class touminPanel extends JScrollPane{//透明背景面板
		
		private static final long serialVersionUID = 4507290512235357068L;
		BufferedImage img1;
		BufferedImage img11;
		BufferedImage img2;
		BufferedImage img3;
		BufferedImage cai;
		int x;
		int y;
		int z;
		int q;
		public touminPanel(){
			
			try {
		
				// With two screens, whichever device has a non-zero bounds x is treated as the
				// secondary. The primary is captured into img1, and the secondary's area into cai,
				// which is redrawn into img11 sized to that device's bounds so setPoint can crop
				// it with bounds-relative coordinates.
				if(hascipin){
					if(gs[1].getDefaultConfiguration().getBounds().x==0){
						
					}else{
						img1 = new Robot().createScreenCapture(new Rectangle(0,0,gs[0].getDisplayMode().getWidth(),gs[0].getDisplayMode().getHeight()));
						
						if(gs[1].getDefaultConfiguration().getBounds().x>0){
							
							cai = new Robot().createScreenCapture(new Rectangle(gs[0].getDisplayMode().getWidth(),(gs[1].getDefaultConfiguration().getBounds().y/3*2),gs[1].getDisplayMode().getWidth(),gs[1].getDisplayMode().getHeight()));
						}else{
							
							cai = new Robot().createScreenCapture(new Rectangle(-gs[1].getDisplayMode().getWidth(),(gs[1].getDefaultConfiguration().getBounds().y/3*2),gs[1].getDisplayMode().getWidth(),gs[1].getDisplayMode().getHeight()));
						   
						}
						
						
						
						double shijikuan=gs[1].getDefaultConfiguration().getBounds().getMaxX()-gs[1].getDefaultConfiguration().getBounds().x;
						int width=(int) (shijikuan);
						
						double shijigao=gs[1].getDefaultConfiguration().getBounds().getMaxY()-gs[1].getDefaultConfiguration().getBounds().y;
						
						
						int height=(int) (shijigao);
						
						
						img11  = new BufferedImage( width,height, BufferedImage.TYPE_INT_RGB);
						
						
						img11.getGraphics().drawImage(cai, 0, 0,width,height, null);
						
						
						
						
					}
					if(gs[0].getDefaultConfiguration().getBounds().x==0){
						
					}else{
						img1 = new Robot().createScreenCapture(new Rectangle(0,0,gs[1].getDisplayMode().getWidth(),gs[1].getDisplayMode().getHeight()));
						
						if(gs[0].getDefaultConfiguration().getBounds().x>0){
							cai = new Robot().createScreenCapture(new Rectangle(gs[1].getDisplayMode().getWidth(),(gs[0].getDefaultConfiguration().getBounds().y/3*2),gs[0].getDisplayMode().getWidth(),gs[0].getDisplayMode().getHeight()));
					   
						}else{
							cai = new Robot().createScreenCapture(new Rectangle(-gs[0].getDisplayMode().getWidth(),(gs[0].getDefaultConfiguration().getBounds().y/3*2),gs[0].getDisplayMode().getWidth(),gs[0].getDisplayMode().getHeight()));
					   
						}
						
						
						double shijikuan=gs[0].getDefaultConfiguration().getBounds().getMaxX()-gs[0].getDefaultConfiguration().getBounds().x;
						int width=(int) (shijikuan);
						
						
						double shijigao=gs[0].getDefaultConfiguration().getBounds().getMaxY()-gs[0].getDefaultConfiguration().getBounds().y;
						
						int height=(int) (shijigao);
					
						img11  = new BufferedImage( width,height, BufferedImage.TYPE_INT_RGB);
						
						
						img11.getGraphics().drawImage(cai, 0, 0,width,height, null);
						
						
						
					}
					
				}else{
					// A single screen is captured whole at the Toolkit screen size.
					img1 = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
				}
				
			} catch (AWTException e) {
				e.printStackTrace();
			}
			
			
			
		}
		/**
		 * Retakes the same captures as the constructor, with the primary taken as the device whose
		 * bounds start at x 0. Callers hide the dialog first so it is not in the picture.
		 */
		public void setImg(){
			try {
				if(hascipin){
					GraphicsDevice zhu=gs[0].getDefaultConfiguration().getBounds().x==0?gs[0]:gs[1];//主屏，和构造时一样
					img1 = new Robot().createScreenCapture(new Rectangle(0,0,zhu.getDisplayMode().getWidth(),zhu.getDisplayMode().getHeight()));
					if(gs[1].getDefaultConfiguration().getBounds().x==0){
						
					}else{
						
						
						if(gs[1].getDefaultConfiguration().getBounds().x>0){
							
							cai = new Robot().createScreenCapture(new Rectangle(gs[0].getDisplayMode().getWidth(),(gs[1].getDefaultConfiguration().getBounds().y/3*2),gs[1].getDisplayMode().getWidth(),gs[1].getDisplayMode().getHeight()));
							
						}else{
							
							cai = new Robot().createScreenCapture(new Rectangle(-gs[1].getDisplayMode().getWidth(),(gs[1].getDefaultConfiguration().getBounds().y/3*2),gs[1].getDisplayMode().getWidth(),gs[1].getDisplayMode().getHeight()));
						   
						}
						
						
						
						double shijikuan=gs[1].getDefaultConfiguration().getBounds().getMaxX()-gs[1].getDefaultConfiguration().getBounds().x;
						int width=(int) (shijikuan);
						System.out.print("\n "+width);
						double shijigao=gs[1].getDefaultConfiguration().getBounds().getMaxY()-gs[1].getDefaultConfiguration().getBounds().y;
						
						
						int height=(int) (shijigao);
						
						
						img11  = new BufferedImage( width,height, BufferedImage.TYPE_INT_RGB);
						
						
						img11.getGraphics().drawImage(cai, 0, 0,width,height, null);
						
						
						
						
					}
					if(gs[0].getDefaultConfiguration().getBounds().x==0){
						
					}else{
						
						if(gs[0].getDefaultConfiguration().getBounds().x>0){
							cai = new Robot().createScreenCapture(new Rectangle(gs[1].getDisplayMode().getWidth(),(gs[0].getDefaultConfiguration().getBounds().y/3*2),gs[0].getDisplayMode().getWidth(),gs[0].getDisplayMode().getHeight()));
					   
						}else{
							cai = new Robot().createScreenCapture(new Rectangle(-gs[0].getDisplayMode().getWidth(),(gs[0].getDefaultConfiguration().getBounds().y/3*2),gs[0].getDisplayMode().getWidth(),gs[0].getDisplayMode().getHeight()));
					   
						}
						
						
						double shijikuan=gs[0].getDefaultConfiguration().getBounds().getMaxX()-gs[0].getDefaultConfiguration().getBounds().x;
						int width=(int) (shijikuan);
						
						
						double shijigao=gs[0].getDefaultConfiguration().getBounds().getMaxY()-gs[0].getDefaultConfiguration().getBounds().y;
						
						int height=(int) (shijigao);
					
						img11  = new BufferedImage( width,height, BufferedImage.TYPE_INT_RGB);
						
						
						img11.getGraphics().drawImage(cai, 0, 0,width,height, null);
						
					}
					
				}else{
					img1 = new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
					
				}
				
			} catch (AWTException e) {
				e.printStackTrace();
			}
			
		}
		/**
		 * Uses the panel's screen position, not the dialog's, so the crop lines up with the area
		 * behind the text. getLocationOnScreen needs the component showing, so call it after the
		 * dialog is visible. Crops are dialog-sized, and any crop outside the image throws into
		 * the empty catch, leaving the previous img2.
		 */
		public void setPoint(){
			if(!touminB){
				return;
			}
		try{
				x=this.getLocationOnScreen().x;
				y=this.getLocationOnScreen().y;
				if(hascipin){
					if(gs[1].getDefaultConfiguration().getBounds().x==0){
						
					}else{
						
						int pingmu1=0;
						int pingmu2 =0;
						if(gs[1].getDefaultConfiguration().getBounds().x>0){
							pingmu1=gs[0].getDisplayMode().getWidth();
							 pingmu2=gs[0].getDisplayMode().getHeight();
							
							
							// When the secondary is to the right, a point beyond the primary's
							// width or height is converted to secondary coordinates by subtracting
							// the secondary's bounds origin, clamped at 0.
							if(x>pingmu1||y>pingmu2){
								int chakuan=gs[1].getDefaultConfiguration().getBounds().x;
								int chagao=gs[1].getDefaultConfiguration().getBounds().y;
								x=x-chakuan;
								
								y=y-chagao;
								if(x<=0){
									x=0;
								}
								if(y<=0){
									y=0;
								}
								img2=img11.getSubimage(x, y, f.getWidth(), f.getHeight());
								
							}else{
								if(x<=0){
									x=0;
								}
								if(y<=0){
									y=0;
								}
								img2=img1.getSubimage(x, y, f.getWidth(), f.getHeight());
							}
							
						}else{
							// When the secondary is to the left, x below -2 means the panel is on
							// it. Negative offsets after subtracting its origin are mirrored to
							// positive before cropping img11.
							if(x<(-2)){
								
								int chakuan=gs[1].getDefaultConfiguration().getBounds().x;
								int chagao=gs[1].getDefaultConfiguration().getBounds().y;
								x=x-chakuan;
								
								y=y-chagao;
								if(x<=0){
									x=-x;
								}
								if(y<=0){
									y=-y;
								}
								System.out.print("\n"+x);
								img2=img11.getSubimage(x, y, f.getWidth(), f.getHeight());
								
							}else{
								if(x<=0){
									x=0;
								}
								if(y<=0){
									y=0;
								}
								img2=img1.getSubimage(x, y, f.getWidth(), f.getHeight());
							}
						   
						}
						
						
					}
					if(gs[0].getDefaultConfiguration().getBounds().x==0){
						
						
					}else{
						
						
						int pingmu1=0;
						int pingmu2 =0;
						
						if(gs[0].getDefaultConfiguration().getBounds().x>0){
							pingmu1=gs[1].getDisplayMode().getWidth();
							 pingmu2=gs[1].getDisplayMode().getHeight();
							
							if(x>pingmu1||y>pingmu2){
								int chakuan=gs[0].getDefaultConfiguration().getBounds().x;
								int chagao=gs[0].getDefaultConfiguration().getBounds().y;
								x=x-chakuan;
								
								y=y-chagao;
								if(x<=0){
									x=0;
								}
								if(y<=0){
									y=0;
								}
								
								System.out.print("\n jietu x"+x);
								img2=img11.getSubimage(x, y, f.getWidth(), f.getHeight());
								
							}else{
								if(x<=0){
									x=0;
								}
								if(y<=0){
									y=0;
								}
								img2=img1.getSubimage(x, y, f.getWidth(), f.getHeight());
							}
							
						}else{
							if(x<(-2)){
								
								int chakuan=gs[0].getDefaultConfiguration().getBounds().x;
								int chagao=gs[0].getDefaultConfiguration().getBounds().y;
								x=x-chakuan;
								
								y=y-chagao;
								if(x<=0){
									x=-x;
								}
								if(y<=0){
									y=-y;
								}
								System.out.print("\n"+x);
								img2=img11.getSubimage(x, y, f.getWidth(), f.getHeight());
								
							}else{
								if(x<=0){
									x=0;
								}
								if(y<=0){
									y=0;
								}
								img2=img1.getSubimage(x, y, f.getWidth(), f.getHeight());
							}
						   
						}
						
					}
					
				}else{
					// Negative coordinates are clamped to 0, so a window at x = -10 crops from
					// column 0.
					if(x<=0){
						x=0;
					}
					if(y<=0){
						y=0;
					}
					img2=img1.getSubimage(x, y, f.getWidth(), f.getHeight());
				}
				
			}		catch(Exception e){
				
			}

		}
		/**
		 * The image is drawn first and super paints the scroll pane on top, so the background
		 * shows only where the viewport and text area are non-opaque.
		 */
		public void paintComponent(Graphics g){

		if(!touminB){//不画透明画无色
			g.drawImage(img3, 0, 0, null);//把图片内存中图片显示出来。
			super.paintComponent(g);
			return;
		}
			g.drawImage(img2, 0, 0, null);//把图片内存中图片显示出来。
			super.paintComponent(g);
		
			  			
		}
			}
		class toum extends Thread{//透明背景刷新线程
			/**
			 * Hides the dialog and waits 100 ms for the screen to redraw without it, then
			 * recaptures and crops. jiaodian stays set another 500 ms so the focus event from
			 * reshowing does not start a new refresh.
			 */
			public void run(){
		jiaodian=true;
		f.setVisible(false);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		js.setImg();
		f.setVisible(true);
		js.setPoint();
		
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			jiaodian=false;
}
			}
	

/**
 * Installs 黑体 as the default font for the listed Swing keys at size d with small offsets; for d =
 * 30, menus get 27, the menu bar and menu items 29, and lists 26. Components pick up UI defaults
 * when created, which is why the constructor calls this first.
 */
public void loadIndyFont(int d){//设置整体字体大小
	
	 
	UIManager.put("JCheckBox.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("JMenuItem.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("Viewport.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("ProgressBar.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("RadioButtonMenuItem.font",new Font("黑体",Font.PLAIN, d-2));
	 
	UIManager.put("FormattedTextField.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("ToolBar.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("ColorChooser.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("ToggleButton.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("Panel.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("Menu.font",new Font("黑体",Font.PLAIN, d-3));
	 
	UIManager.put("RadioButtonMenuItem.acceleratorFont",new Font("黑体",Font.PLAIN, d-1));
	 
	UIManager.put("Spinner.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("Menu.acceleratorFont",new Font("黑体",Font.PLAIN, d-2));
	 
	UIManager.put("CheckBoxMenuItem.acceleratorFont",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("TableHeader.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("TextField.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("OptionPane.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("MenuBar.font",new Font("黑体",Font.PLAIN, d-1));
	 
	UIManager.put("Button.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("Label.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("PasswordField.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("InternalFrame.titleFont",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("OptionPane.buttonFont",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("ScrollPane.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("MenuItem.font",new Font("黑体",Font.PLAIN, d-1));
	 
	UIManager.put("ToolTip.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("List.font",new Font("黑体",Font.PLAIN, d-4));
	 
	UIManager.put("OptionPane.messageFont",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("EditorPane.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("Table.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("TabbedPane.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("RadioButton.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("CheckBoxMenuItem.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("TextPane.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("PopupMenu.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("TitledBorder.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("JComboBox.font",new Font("黑体",Font.PLAIN, d));
	 
	UIManager.put("ComboBox.font",new Font("黑体",Font.PLAIN, d));
}
/**
 * Edits copies of the key settings, so nothing in PC changes until OK copies them back, restarts
 * the hotkey registration and saves anjian.pcpc. Cancel only hides the dialog.
 */
class anjian extends JDialog  {//按键设置对话框
	
	/**
	 * Working copies filled in by the key listeners below.
	 */
	int up1=up;
	int down1=down;
	int write1=write;
	int read1=read;
	int biankuan1=biankuan;
	int yinbi1=yinbi;
	int tuichu1=tuichu;
	int huanqi21=huanqi2;
	

	private final JPanel contentPanel = new JPanel();
	private JTextField textField;
	private JTextField textField_1;
	private JTextField textField_2;
	private JTextField textField_3;
	private JTextField textField_4;
	private JTextField textField_5;
	private JTextField textField_6;
	private JTextField textField_7;
	JComboBox<String> comboBox; 
	JComboBox<String> comboBox_1; 
	
	/**
	 * Create the dialog.
	 */
	
	public anjian() {
		setTitle("按键设置");
		setAlwaysOnTop(true);
		// Opens at the reader window's top-left corner.
		setBounds(f.getX(),f.getY(), 758, 458);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new GridLayout(0, 1, 0, 0));
		
		JPanel panel = new JPanel();
		contentPanel.add(panel);
		panel.setLayout(new GridLayout(0, 2, 0, 0));
		
		JPanel panel_1 = new JPanel();
		panel.add(panel_1);
		panel_1.setLayout(new GridLayout(0, 2, 0, 0));
		
		JLabel lblNewLabel = new JLabel("上一页");
		panel_1.add(lblNewLabel);
		
		
		
		textField = new JTextField();
		textField.addKeyListener(new MyListener(0));
		panel_1.add(textField);
		textField.setColumns(10);
		
		JPanel panel_11 = new JPanel();
		panel.add(panel_11);
		panel_11.setLayout(new GridLayout(0, 2, 0, 0));
		
		JLabel lblNewLabel_1 = new JLabel("下一页");
		panel_11.add(lblNewLabel_1);
		
		textField_1 = new JTextField();
		textField_1.addKeyListener(new MyListener(1));
		panel_11.add(textField_1);
		textField_1.setColumns(10);
		
		JPanel panel1 = new JPanel();
		contentPanel.add(panel1);
		panel1.setLayout(new GridLayout(0, 2, 0, 0));
		
		JPanel panel_12 = new JPanel();
		panel1.add(panel_12);
		panel_12.setLayout(new GridLayout(0, 2, 0, 0));
		
		JLabel lblNewLabel_2 = new JLabel("保存书签");
		panel_12.add(lblNewLabel_2);
		
		textField_2 = new JTextField();
		textField_2.addKeyListener(new MyListener(2));
		panel_12.add(textField_2);
		textField_2.setColumns(10);
		
		JPanel panel_13 = new JPanel();
		panel1.add(panel_13);
		panel_13.setLayout(new GridLayout(0, 2, 0, 0));
		
		JLabel lblNewLabel_3 = new JLabel("读取书签");
		panel_13.add(lblNewLabel_3);
		
		textField_3 = new JTextField();
		textField_3.addKeyListener(new MyListener(3));
		panel_13.add(textField_3);
		textField_3.setColumns(10);
		
		JPanel panel2 = new JPanel();
		contentPanel.add(panel2);
		panel2.setLayout(new GridLayout(0, 2, 0, 0));
		
		JPanel panel_14 = new JPanel();
		panel2.add(panel_14);
		panel_14.setLayout(new GridLayout(0, 2, 0, 0));
		
		JLabel lblNewLabel_4 = new JLabel("隐藏/恢复边框");
		panel_14.add(lblNewLabel_4);
		
		textField_4 = new JTextField();
		textField_4.addKeyListener(new MyListener(4));
		textField_4.setColumns(10);
		panel_14.add(textField_4);
		
		JPanel panel_15 = new JPanel();
		panel2.add(panel_15);
		panel_15.setLayout(new GridLayout(0, 2, 0, 0));
		
		JLabel lblNewLabel_8 = new JLabel("一鍵退出");
		panel_15.add(lblNewLabel_8);
		
		textField_6 = new JTextField();
		textField_6.addKeyListener(new MyListener(6));
		panel_15.add(textField_6);
		textField_6.setColumns(10);
		
		JPanel panel3 = new JPanel();
		contentPanel.add(panel3);
		panel3.setLayout(new GridLayout(0, 2, 0, 0));
		
		JPanel panel_16 = new JPanel();
		panel3.add(panel_16);
		panel_16.setLayout(new GridLayout(0, 2, 0, 0));
		
		JLabel lblNewLabel_5 = new JLabel("一键隐藏窗口");
		panel_16.add(lblNewLabel_5);
		
		textField_5 = new JTextField();
		textField_5.addKeyListener(new MyListener(5));
		textField_5.setColumns(10);
		panel_16.add(textField_5);
		
		JPanel panel_17 = new JPanel();
		panel3.add(panel_17);
		
		JPanel panel4 = new JPanel();
		contentPanel.add(panel4);
		panel4.setLayout(new GridLayout(0, 2, 0, 0));
		
		JPanel panel_18 = new JPanel();
		panel4.add(panel_18);
		panel_18.setLayout(new GridLayout(0, 2, 0, 0));
		
		JLabel lblNewLabel_6 = new JLabel("一键恢复窗口");
		panel_18.add(lblNewLabel_6);
		
		comboBox = new JComboBox<String>(); 
		comboBox.addItem("Ctrl"); 
		comboBox.addItem("Shift"); 
		comboBox.addItem("Alt"); 
		comboBox.addItem("Win"); 
		// Preselects the current modifier; the item order matches huanqi1's 0 to 3.
		if(huanqi1==0){
			 comboBox.setSelectedIndex(0); 
		}
		if(huanqi1==1){
			 comboBox.setSelectedIndex(1); 
		}
		if(huanqi1==2){
			 comboBox.setSelectedIndex(2); 
		}
		if(huanqi1==3){
			 comboBox.setSelectedIndex(3); 
		}
		
		
		panel_18.add(comboBox);
		
		JPanel panel_19 = new JPanel();
		panel4.add(panel_19);
		panel_19.setLayout(new GridLayout(1, 1, 0, 0));
		
		JLabel lblNewLabel_7 = new JLabel("  +  ");
		panel_19.add(lblNewLabel_7);
		
		textField_7 = new JTextField();
		textField_7.addKeyListener(new MyListener(7));
		panel_19.add(textField_7);
		textField_7.setColumns(10);
		
		panel_19.add(textField_7);
		
		JPanel panel5 = new JPanel();
		contentPanel.add(panel5);
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
		JButton okButton = new JButton("OK");
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				up=up1;
				down=down1;
				write=write1;
				read=read1;
				biankuan=biankuan1;
				yinbi=yinbi1;
				tuichu=tuichu1;
				// The combo box offers Ctrl, Shift, Alt and Win, in the order of huanqi1.
				huanqi1=comboBox.getSelectedIndex();
				huanqi2=huanqi21;
				// Re-registers with the new modifier and key; initHotkey swaps out the earlier
				// listener.
				HotKey1 key=new HotKey1();//开启热键线程
				key.start();
				saveanjian();
			}
		});
		getRootPane().setDefaultButton(okButton);
		
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
		
		textField.setText(KeyEvent.getKeyText(up));
		
		textField_1.setText(KeyEvent.getKeyText(down));
		
		textField_2.setText(KeyEvent.getKeyText(write));
		
		textField_3.setText(KeyEvent.getKeyText(read));
		
		textField_4.setText(KeyEvent.getKeyText(biankuan));
		
		textField_5.setText(KeyEvent.getKeyText(yinbi));
		
		textField_6.setText(KeyEvent.getKeyText(tuichu));
		
		textField_7.setText(KeyEvent.getKeyText(huanqi2));
		
	}
	
	
	/**
	 * On key release, records the pressed key for its field. The index names the setting: 0 up, 1
	 * down, 2 write, 3 read, 4 biankuan, 5 yinbi, 6 tuichu, 7 huanqi2.
	 */
	public class MyListener extends KeyAdapter {//键盘监听器
		int index;
		public MyListener(int index){
			this.index=index;
			
		}
		public void keyReleased(KeyEvent e){
			
			System.out.print("\n anjian "+e.getKeyChar());
			System.out.print("\n anjian "+e.getKeyCode());//的到按键代码
			
			 String  KeyText= KeyEvent.getKeyText(e.getKeyCode()); //获取按后键码标签
			
			if(index==0){
				up1=e.getKeyCode();
				textField.setText(KeyText);
			}
			if(index==1){	
				down1=e.getKeyCode();
				textField_1.setText(KeyText);
			}
			if(index==2){	
				write1=e.getKeyCode();
				textField_2.setText(KeyText);
			}
			if(index==3){	
				read1=e.getKeyCode();
				textField_3.setText(KeyText);
			}
			if(index==4){
				biankuan1=e.getKeyCode();
				textField_4.setText(KeyText);
			}
			if(index==5){
				yinbi1=e.getKeyCode();
				textField_5.setText(KeyText);
			}
			
			if(index==6){
				tuichu1=e.getKeyCode();
				textField_6.setText(KeyText);
			}
			
			if(index==7){
				huanqi21=e.getKeyCode();
				textField_7.setText(KeyText);
			}
			
			}
		
	}
	/**
	 * Writes the live settings, already copied back by OK, as nine colon-separated values in the
	 * order readanjian reads them, then hides the dialog.
	 */
	public void saveanjian(){
		getDriver();
		try{
			File mulu=new File(getDriver+"Program Files\\book\\config");
			if(!mulu.exists()){
				mulu.mkdirs();
			}
			
			
			File exist_file=new File(getDriver+"Program Files\\book\\config\\anjian.pcpc");
			if(!exist_file.exists()){
				exist_file.createNewFile();
			}
			
			
			FileWriter file=new FileWriter(getDriver+"Program Files\\book\\config\\anjian.pcpc");
			PrintWriter out_to_file=new PrintWriter(file);
		
			
				String c=up+":"+down+":"+write+":"+read+":"+biankuan+":"+yinbi+":"+tuichu+":"+huanqi1+":"+huanqi2;
				System.out.print(highCA);
				out_to_file.println(c);
			
			out_to_file.flush();
			file.close();
			setVisible(false);
			JOptionPane.showMessageDialog(null, "按键保存成功");
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, getDriver+":按键配置信息保存失败 请尝试管理员运行 或者 联系我协助解决！");
		}
		
	}
	}
	}
