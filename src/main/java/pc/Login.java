/*
 * Lets a reader save and restore a reading position (bookmark) for the current book on a remote
 * server, asking for a login first when no credentials are held. API is the entry point: it
 * records the pending action in doAction and either shows the login dialog or calls Shuqian
 * directly. actionPerformed routes button clicks to validation and then to login or regist, which
 * POST form-encoded JSON and react to the first recognized response line. A successful login
 * stores the credentials in the static userName and passW fields and resumes the pending action
 * through Shuqian. Shuqian uploads the scrollbar fraction or moves the scrollbar with setBookMake.
 * A Login must be constructed before API is called, because API uses the static dialogs the
 * constructor creates.
 */
package pc;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class Login implements ActionListener ,ItemListener{
	
	/**
	 * Static so the static API and Shuqian methods can show or hide it; each new Login replaces
	 * it.
	 */
	static JDialog loginFrame;
	/**
	 * Pending action, "up" or "down", set by API and read after a successful login to resume the
	 * request.
	 */
	static String doAction="";
	JLabel loginnameL;
	JLabel loginpswL;
	JTextField loginnameText;
	JPasswordField loginpswText;
	JButton loginButton;
	JButton cacelButton;
	JButton registerButton;
	JButton registerSubitB;
	JButton registerCancelB;	
	
	static JDialog registerFrame;	
	JLabel userNameL;
	JLabel userNickNameL;
	JLabel userPswL;
	JLabel userPswL2;	
	JTextField userNameT;
	JTextField userNickNameT;
	JPasswordField userPswT;
	JPasswordField userPswT2;
	JPanel loginP;
	JPanel registerP;
	
	/**
	 * Credentials kept after a successful login and sent with every Shuqian request; API treats
	 * the user as logged out only while both are empty.
	 */
	static String userName="";
	static String passW="";
	
	/**
	 * Reading position as a fraction of the scrollbar maximum, for example value 300 of maximum
	 * 1200 gives 0.25.
	 */
	static float bookmark=1;
	
	/**
	 * Builds both dialogs hidden and registers this instance as listener on all five buttons.
	 */
	Login() {
		loginFrame=new JDialog();
		loginFrame.setBounds(500,250,250,160);
		loginFrame.setAlwaysOnTop(true);
		loginP=new JPanel(new GridLayout(4,2));
		loginP.setBorder(BorderFactory.createTitledBorder("请先登录！使用网站密码即可"));

		loginnameL=new JLabel("用户名");
		loginpswL=new JLabel("密码");
		loginnameText=new JTextField("",10);
		loginnameText.setDocument(new LongLimit(12));
		loginpswText=new JPasswordField("",10);
		loginpswText.setDocument(new LongLimit(12));
		loginpswText.setEchoChar('*');		
		loginButton=new JButton("登录");
		cacelButton=new JButton("返回");
		registerButton=new JButton("注册账号");

		
		
		// A JButton's action command defaults to its caption, so actionPerformed routes on these
		// texts and renaming a button changes its routing.
		loginButton.addActionListener(this);
		cacelButton.addActionListener(this);
		registerButton.addActionListener(this);
		
		
		loginP.add(loginnameL);
		loginP.add(loginnameText);
		loginP.add(loginpswL);
		loginP.add(loginpswText);
		loginP.add(loginButton);
		loginP.add(cacelButton);	
		loginP.add(registerButton);
		
		loginFrame.add(loginP);		
		loginFrame.setVisible(false);
		
		
		
		registerFrame=new JDialog();
		registerFrame.setBounds(500,300,380,250);
		registerFrame.setAlwaysOnTop(true);
		
		// Four label and field rows plus the button row fit in this grid with spare cells.
		registerP=new JPanel(new GridLayout(7,2));
		registerP.setBorder(BorderFactory.createTitledBorder("注册！"));
		
		
		userNickNameL=new JLabel("用户昵称*");
		userNameL=new JLabel("登录名(6位以上)*");
		userPswL=new JLabel("密码(6位以上)*");
		userPswL2=new JLabel("再次输入密码*");		
		userNameT=new JTextField("");
		userNameT.setDocument(new LongLimit(12));
		userNickNameT=new JTextField("");
		userNickNameT.setDocument(new LongLimit(8));
		userPswT=new JPasswordField("");
		userPswT.setDocument(new LongLimit(12));
		userPswT2=new JPasswordField("");
		userPswT2.setDocument(new LongLimit(12));		
		registerSubitB=new JButton("注册");
		registerCancelB=new JButton("取消");
		
		registerP.add(userNickNameL);
		registerP.add(userNickNameT);
		registerP.add(userNameL);
		registerP.add(userNameT);
		registerP.add(userPswL);
		registerP.add(userPswT);
		registerP.add(userPswL2);
		registerP.add(userPswT2);
		registerP.add(registerSubitB);
		registerP.add(registerCancelB);
		
		registerFrame.setVisible(false);
		registerFrame.add(registerP);
		registerSubitB.addActionListener(this);
		registerCancelB.addActionListener(this);
		
		
		loginFrame.setVisible(false);
		
	}
	
	
	
	/**
	 * Required by ItemListener; it does nothing.
	 */
	@Override
	public void itemStateChanged(ItemEvent arg0) {
		
	}
	
	/**
	 * API
	 * 上传和下载书签接口，未登录时先弹出登录框
	 * @param act
	 * up 上传
	 * down 下载
	 */
	static void API(String act){
		// The two checks are independent; any act other than "up" or "down" (ignoring case) does
		// nothing.
		if(act.equalsIgnoreCase("up")){
			doAction="up";
			if(userName.equalsIgnoreCase("")&&passW.equalsIgnoreCase("")){
				// Showing the dialog only starts the login; login() later reads doAction to carry
				// out the request.
				loginFrame.setVisible(true);
			}else{
				// The fraction is taken at upload time, for example scrollbar value 450 of maximum
				// 900 sends 0.5.
				bookmark=(float)PC.sb.getValue()/PC.sb.getMaximum();		
				Shuqian("up");
			}
		}
		
		if(act.equalsIgnoreCase("down")){
			doAction="down";
			if(userName.equalsIgnoreCase("")&&passW.equalsIgnoreCase("")){
				loginFrame.setVisible(true);
			}else{
				Shuqian("down");
			}			
		}		
	}
	
	
	

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand()=="登录"){
			
			// Checks run in order (empty fields, a password under 6 characters, forbidden
			// characters in name plus password), and the first failure shows a message and returns
			// without contacting the server.
			if(loginnameText.getText().equalsIgnoreCase("")||loginpswText.getText().equalsIgnoreCase("")){
				JOptionPane.showMessageDialog(null,"请填写密码账号");
				return;
			}
			
			if( loginpswText.getText().length()<6){
				JOptionPane.showMessageDialog(null,"密码过短");
				return;
			}			
			boolean b=avoidSQL(loginnameText.getText()+loginpswText.getText());
			if(b==false){
				JOptionPane.showMessageDialog(null,"存在非法字符");	
				return;
			}
						
			login(loginnameText.getText(),loginpswText.getText());						
		}
		
		
		
		// Hides both dialogs; doAction keeps its value until API sets it again.
		if(e.getActionCommand()=="返回"){
			loginFrame.setVisible(false);
			registerFrame.setVisible(false);
		}
		
		if(e.getActionCommand()=="注册账号"){
			loginFrame.setVisible(false);
			registerFrame.setVisible(true);
		}	
		
		// Cancel on the register dialog goes back to the login dialog.
		if(e.getActionCommand()=="取消"){
			loginFrame.setVisible(true);
			registerFrame.setVisible(false);
		}		
		
		if(e.getActionCommand()=="注册"){
			registerCheck();
		}				
	}
	
	
	/**
	 * 检测SQL特殊字符
	 * 
	 * @param string
	 * @return 不含 ; = " ' 时返回 true
	 */
	public static boolean avoidSQL(String string) {

		// Set to 1 at the first of ; = " or ' and the scan stops, so "abc=1" returns false at
		// index 3; an empty string returns true.
		int i = 0;

		for (int j = 0; j < string.length(); j++) {
			if (string.charAt(j) == ';' || string.charAt(j) == '='|| string.charAt(j) == '"'||string.charAt(j) == '\'') {
				i = 1;
				break;
			}
		}

		if (i == 0)
			return true;

		if (i == 1)
			return false;

		return false;
	}
	
	
	
	/**
	 * Sends the name and password as one form field whose value is URL-encoded JSON, then reads
	 * the reply line by line. Only the lines login, pswWrong and noExzist are acted on, and the
	 * first of them ends the loop; other lines are only printed, and if none appears no message is
	 * shown.
	 */
	public void login(String usr,String pwd){
		
		try {
			URL url = new URL("http://bookmarks.example/logincheck.php?act=login");
			// 打开连接
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 设置是否向HttpURLConnection输出
			connection.setDoOutput(true);
			// 设置是否从HttpURLConnection读入
			connection.setDoInput(true);
			// 设置请求方式 post
			connection.setRequestMethod("POST");
			// post方式不能使用缓存
			connection.setUseCaches(false);
			// 固定用法；就是为了处理 HTTP 特定的跳转，即实例重定向。 注意：开启了这个选项，就不用再手动实现重定向了
			connection.setInstanceFollowRedirects(true);
			// 连接HttpURLConnection
			connection.connect();

		// ISO-8859-1 is enough here because URLEncoder output contains only ASCII characters.
		OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "8859_1");
		
		// The JSON is built by concatenation; the avoidSQL check in actionPerformed keeps double
		// quotes out of both values.
		String login="login="+URLEncoder.encode("{\"userName\":\""+usr+"\",\"psw\":\""+pwd+"\"}","UTF-8");
		
		out.write(login);
		
		 out.flush();
		 out.close();
			// 读取请求返回值
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	
			String lines;
			while ((lines = reader.readLine()) != null) {		
				System.out.print(lines);
			
			// The credentials are stored before Shuqian runs, because Shuqian reads them from the
			// static fields.
			if(lines.equalsIgnoreCase("login")){
				JOptionPane.showMessageDialog(null,"登陆成功！正在操作请稍后...");
				userName=usr;
				passW=pwd;
				loginFrame.setVisible(false);
				registerFrame.setVisible(false);
				
				
				
						// Resumes the action that API recorded before the dialog was shown,
						// refreshing the fraction first for an upload.
						if(doAction.equalsIgnoreCase("up")){
							bookmark=(float)PC.sb.getValue()/PC.sb.getMaximum();		
							Shuqian("up");
						}
						
						if(doAction.equalsIgnoreCase("down")){
							Shuqian("down");
						}						
			break;				
			}
			
			
			if(lines.equalsIgnoreCase("pswWrong")){
				JOptionPane.showMessageDialog(null,"密码错误！");
				break;				
			}
			
			if(lines.equalsIgnoreCase("noExzist")){
				JOptionPane.showMessageDialog(null,"账号不存在！");
				break;				
			}			
			

			}
			

			reader.close();
			// 断开连接
			connection.disconnect();
			
			
		} catch (MalformedURLException e) {
			// A bad URL, a bad method, an encoding error or any I/O failure all show the same
			// network failure message.
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		} catch (ProtocolException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		}		
	
	}
	
	
	
	/**
	 * Sends the same request shape as login, adding the nickname as webName. Each recognized reply
	 * line maps to a message and ends the loop; on success the login dialog reopens, and the user
	 * must still sign in.
	 */
	public void regist(String NiName,String usr,String pwd){
		
		try {
			URL url = new URL("http://bookmarks.example/logincheck.php?act=register");
			// 打开连接
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 设置是否向HttpURLConnection输出
			connection.setDoOutput(true);
			// 设置是否从HttpURLConnection读入
			connection.setDoInput(true);
			// 设置请求方式 post
			connection.setRequestMethod("POST");
			// post方式不能使用缓存
			connection.setUseCaches(false);
			// 固定用法；就是为了处理 HTTP 特定的跳转，即实例重定向。 注意：开启了这个选项，就不用再手动实现重定向了
			connection.setInstanceFollowRedirects(true);
			// 连接HttpURLConnection
			connection.connect();

		OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "8859_1");
		
		String login="login="+URLEncoder.encode("{\"webName\":\""+NiName+"\",\"userName\":\""+usr+"\",\"psw\":\""+pwd+"\"}","UTF-8");
		
		out.write(login);
		
		 out.flush();
		 out.close();
			// 读取请求返回值
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	
			String lines;
			while ((lines = reader.readLine()) != null) {		
			
			// Success does not store credentials; only login() sets userName and passW.
			if(lines.equalsIgnoreCase("registerSuccess")){
				JOptionPane.showMessageDialog(null,"注册成功！");		
				loginFrame.setVisible(true);
				registerFrame.setVisible(false);	
			break;				
			}
			
			
			if(lines.equalsIgnoreCase("registerFail")){
				JOptionPane.showMessageDialog(null,"注册失败！");		
			break;				
			}
			if(lines.equalsIgnoreCase("teshuzfu")){
				JOptionPane.showMessageDialog(null,"不能有特殊字符！");		
			break;				
			}
			if(lines.equalsIgnoreCase("haveuserName")){
				JOptionPane.showMessageDialog(null,"登录名存在！");		
			break;				
			}			
			if(lines.equalsIgnoreCase("havewebName")){
				JOptionPane.showMessageDialog(null,"昵称存在！");		
			break;				
			}			
			if(lines.equalsIgnoreCase("noExzist")){
				JOptionPane.showMessageDialog(null,"账号不存在！");
				break;				
			}			
			}
			

			reader.close();
			// 断开连接
			connection.disconnect();
			
			
		} catch (MalformedURLException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		} catch (ProtocolException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		}		
	
	}	
	
	
	
	
	/**
	 * Validates the register form in order and calls regist only if every check passes. Emptiness,
	 * login name length, password length, the match of the two passwords and forbidden characters
	 * in name, nickname and password are checked; the nickname has no minimum length.
	 */
	public void registerCheck(){
		
		if(		userNameT.getText().equalsIgnoreCase("")||
				userNickNameT.getText().equalsIgnoreCase("")||
				userPswT.getText().equalsIgnoreCase("")||
				userPswT2.getText().equalsIgnoreCase("")
				){
			JOptionPane.showMessageDialog(null,"请填写完整性息");
			return;
		}
		
		if(userNameT.getText().length()<6){
			JOptionPane.showMessageDialog(null,"登录名过短");
			return;			
		}
		
		if(userPswT.getText().length()<6){
			JOptionPane.showMessageDialog(null,"密码过短");
			return;			
		}		
		
		// equals compares case, so "Abc123" and "abc123" are rejected as different.
		if(!userPswT.getText().equals(userPswT2.getText())){
			JOptionPane.showMessageDialog(null,"两次密码不匹配");
			return;
		}
		
		boolean b=avoidSQL(userNameT.getText()+userNickNameT.getText()+userPswT.getText());
		if(b==false){
			JOptionPane.showMessageDialog(null,"注册信息存在非法字符！");
			return;
		}
			regist(userNickNameT.getText(),userNameT.getText(),userPswT.getText());		
	}	

	
	
	/**
	 * 上传或下载书签数据
	 * @param act up 上传，其他为下载
	 */
	public static void Shuqian(String act) {

		try {

			// act goes into the query string and decides the body: "up" adds the bookmark, and
			// anything else takes the download branch.
			URL url = new URL("http://bookmarks.example/shuqian.php?act="+act);
			// 打开连接
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// 设置是否向HttpURLConnection输出
			connection.setDoOutput(true);
			// 设置是否从HttpURLConnection读入
			connection.setDoInput(true);
			// 设置请求方式 post
			connection.setRequestMethod("POST");
			// post方式不能使用缓存
			connection.setUseCaches(false);
			// 固定用法；就是为了处理 HTTP 特定的跳转，即实例重定向。 注意：开启了这个选项，就不用再手动实现重定向了
			connection.setInstanceFollowRedirects(true);
			// 连接HttpURLConnection
			connection.connect();

		OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "8859_1");
		
		if(act.equalsIgnoreCase("up")){
			try {
				// The book is identified by the MD5 hex of PC.use_file_name, not by the name
				// itself.
				String data="data="+URLEncoder.encode("{\"userName\":\""+userName+"\",\"psw\":\""+passW+"\",\"bookname\":\""+md5(PC.use_file_name)+"\",\"bookmark\":\""+bookmark+"\"}","UTF-8");
				out.write(data);
			} catch (NoSuchAlgorithmException e) {
				JOptionPane.showMessageDialog(null,"上传失败！");
				e.printStackTrace();
			}
		}else{
			try {
				String data="data="+URLEncoder.encode("{\"userName\":\""+userName+"\",\"psw\":\""+passW+"\",\"bookname\":\""+md5(PC.use_file_name)+"\"}","UTF-8");
				out.write(data);
			} catch (NoSuchAlgorithmException e) {
				JOptionPane.showMessageDialog(null,"上传失败！");
				e.printStackTrace();
			}
		}	

		 out.flush();
		 out.close();
			// 读取请求返回值
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	
			String lines;
			String order=null;
			String mark=null;
			// pswWrong, upOK and noBookmark end the loop; any other line is parsed as key:value,
			// and each "mark:" line with a value moves the scrollbar.
			while ((lines = reader.readLine()) != null) {		
			if(lines.equalsIgnoreCase("pswWrong")){
				JOptionPane.showMessageDialog(null,"账号密码错误！");
				
				// doAction still holds this action, so logging in again repeats it.
				loginFrame.setVisible(true);
				registerFrame.setVisible(false);
			break;				
			}
			
			if(lines.equalsIgnoreCase("upOK")){
				JOptionPane.showMessageDialog(null,"上传成功！");
				
			break;				
			}
			
			
			if(lines.equalsIgnoreCase("noBookmark")){
				JOptionPane.showMessageDialog(null,"服务器不存在此书书签！");
			break;				
			}
			
			
			// 返回格式为 mark:书签位置
			StringTokenizer strfo = new StringTokenizer(lines, ":");
			if(!strfo.hasMoreTokens()){
				continue;
			}
			order=strfo.nextToken();
			if(strfo.hasMoreTokens()){
				mark=strfo.nextToken();
			}
			if(order.equalsIgnoreCase("mark")==true&&mark!=null){	
				
				setBookMake(mark);		
				JOptionPane.showMessageDialog(null,"读取在线书签成功！！");
			}
			
		
			}
			

			reader.close();
			// 断开连接
			connection.disconnect();
			
			
		} catch (MalformedURLException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		} catch (ProtocolException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null,"网络连接失败！");
			e.printStackTrace();
		}			
		

	}

	/**
	 * 按书签比例设置滚动条位置，并对齐到整行
	 */
	public static void setBookMake(String mark) {
		
		// The fraction is scaled to scrollbar units, cast to int, then divided by PC.max as
		// integers and multiplied back, aligning down to a multiple of PC.max. Example: mark
		// "0.25", maximum 1000, PC.max 30 gives 250, then 8, then 240. A non-numeric mark makes
		// parseFloat throw NumberFormatException.
		float value=Float.parseFloat(mark)*PC.sb.getMaximum();
				 int line_count=(int)value/PC.max;
				 PC.sb.setValue(line_count*PC.max);		
	}
	
	/**
	 * Returns the digest of the UTF-8 bytes as 32 uppercase hex characters.
	 */
	public static String md5(String str) throws NoSuchAlgorithmException {

		MessageDigest alg;

		alg = MessageDigest.getInstance("MD5");
	
		alg.update(str.getBytes(StandardCharsets.UTF_8));
		byte[] digest = alg.digest();
		return zijie(digest);
	}

	/**
	 * 字节数组转为大写十六进制字符串
	 */
	private static String zijie(byte[] bytes) {
	
		String hs = "";
		String stmp = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF treats the byte as unsigned, so -1 gives "ff"; one-digit results
			// are padded, so 10 gives "0a".
			stmp = Integer.toHexString(bytes[i] & 0XFF);
			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else {
				hs = hs + stmp;
			}
		}
		return hs.toUpperCase();
	}	
	
}
