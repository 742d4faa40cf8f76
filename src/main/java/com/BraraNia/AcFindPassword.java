/*
 * Lets a user ask for a password-reset email, or look up the email registered for an account name,
 * with the name field prefilled from the name extra. Both buttons reject an empty name, parse host
 * and port from StreamData.ServerAddress, and set up the shared StreamData.playerclient, creating
 * it when it is null. The reset request runs inside the click handler and reports by toast. The
 * email query runs on a worker thread behind a progress dialog and passes its result to handler,
 * which dismisses the dialog and shows either a dialog or a toast.
 */
package com.BraraNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.Player.Core.PlayerClient;
import com.Player.Source.TLoginParam;
import com.widget.Show;

public class AcFindPassword extends Activity implements View.OnClickListener{
	private EditText usertxt;
	public ProgressDialog pd;
	/**
	 * Created with the activity, so it handles messages on the UI thread. A message with what 1
	 * carries the registered email, shown in a dialog; any other what carries an error text, shown
	 * as a toast. pd must already be showing, which the query button ensures before it starts its
	 * thread.
	 */
	public Handler handler = new Handler(){
		    @Override
		    public void handleMessage(Message msg) {
		     super.handleMessage(msg);
		     pd.dismiss();
		     
		     if(msg.what==1){
		    	 AlertDialog.Builder ab=new AlertDialog.Builder(AcFindPassword.this);
			     ab.setTitle(R.string.check_email);
			     ab.setMessage(msg.obj.toString());
			     ab.setPositiveButton(R.string.Back,null);
			     ab.setCancelable(true);
			     ab.show();
		     }
		    	 
		     else{
		      Show.toast(AcFindPassword.this, msg.obj.toString());		      
		     }		         
		    }
	   };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
        String name=getIntent().getStringExtra("name");
        usertxt=(EditText)this.findViewById(R.id.find_pass_input);
        usertxt.setText(name);
		this.findViewById(R.id.btn_findpass).setOnClickListener(this);
		this.findViewById(R.id.btnBack).setOnClickListener(this);
		this.findViewById(R.id.btn_checekmail).setOnClickListener(this);
	}
	/**
	 * 单击事件监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btn_findpass:// 重设密码			
			 String username=usertxt.getText().toString();
			 if(TextUtils.isEmpty(username)){
		     	 usertxt.setError(getString(R.string.input_not_empty));
			     usertxt.requestFocus();
			     return;
		     	}
			// ServerAddress without a port (a fresh install) gets 8000, as AcLogin does; a
			// non-numeric port makes parseInt throw.
			String s = StreamData.ServerAddress;
			if (!s.contains(":"))
				s += ":8000";
			String []temp = s.split(":");
			String address = temp[0];
			int port = Integer.parseInt(temp[1]);
			String id = Utility.GetIMSI(this);
			TLoginParam tmpLoginParam = new TLoginParam();
			tmpLoginParam.iClientType = AcLogin.NPC_D_MON_CLIENT_TYPE_PC;
			tmpLoginParam.sDevModel = "Android";
			tmpLoginParam.sDevVersion = Utility.GetVersionName(this);	
			if(StreamData.playerclient == null){
				StreamData.playerclient = new PlayerClient();
			}
			// The reset request passes an empty user name and password; the account is named only
			// by the argument to SendResetPasswordEmail.
			StreamData.playerclient.InitParam(address, port, "","",id, tmpLoginParam);
			int ret=StreamData.playerclient.SendResetPasswordEmail(username);
			// A negative return is a failure: GetLastErrorEx is called before GetLastError, as in
			// the query path, and the error text is shown as a toast.
			if(ret>=0){
				Show.toast(this, R.string.commited);
			}else{
		        StreamData.playerclient.GetLastErrorEx();
		        String a=StreamData.playerclient.GetLastError();
		        Show.toast(this, a);
			}
			
			break;
		case R.id.btn_checekmail://查询邮箱
			 String user=usertxt.getText().toString();
			 if(TextUtils.isEmpty(user)){
		     	 usertxt.setError(getString(R.string.input_not_empty));
			     usertxt.requestFocus();
			     return;
		     	}
			 // pd is assigned before the thread starts because handler dismisses it when the
			 // result arrives.
			 pd = new ProgressDialog(this);
   		     pd.setMessage(getString(R.string.check_email));
			 pd.show(); 
			 new Thread(){
				public void run() {
					String s = StreamData.ServerAddress;
					if (!s.contains(":"))
						s += ":8000";
					String []temp = s.split(":");
					String address = temp[0];
					int port = Integer.parseInt(temp[1]);
					// Unlike the reset path, the query sets up the client with the stored UserName
					// and Password. It looks up the name typed in the field, captured as user
					// before the thread starts.
					String username = StreamData.UserName;
					String password = StreamData.Password;
					String id = Utility.GetIMSI(AcFindPassword.this);
					System.out.println(address+":"+port+"  "+username);
					TLoginParam tmpLoginParam = new TLoginParam();
					tmpLoginParam.iClientType = AcLogin.NPC_D_MON_CLIENT_TYPE_PC;
					tmpLoginParam.sDevModel = "Android";
					tmpLoginParam.sDevVersion = "v1.0.1";				
					
					if(StreamData.playerclient != null){
						StreamData.playerclient.InitParam(address, port, username, password, id, tmpLoginParam);
					}else{
						StreamData.playerclient = new PlayerClient();
						StreamData.playerclient.InitParam(address, port, username, password, id, tmpLoginParam);		
					}
					String ret=StreamData.playerclient.QueryRegEmail(user);
					Message msg=new Message();
					// Only a non-empty string counts as found. Null and empty both send the
					// client's last error code as what and its message as obj.
					if(ret!=null){
				     if(ret.length()>0){
				      msg.what=1;
				      msg.obj=ret;
					  handler.sendMessage(msg);
				     }else{
				      msg.what=StreamData.playerclient.GetLastErrorEx();
				      msg.obj=StreamData.playerclient.GetLastError();
				      handler.sendMessage(msg);
				     }
					}else{
					 msg.what=StreamData.playerclient.GetLastErrorEx();
				     msg.obj=StreamData.playerclient.GetLastError();
				     handler.sendMessage(msg);
					}
				}
			 }.start();
			break;
		}
	}

	/**
	 * 返回键关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is consumed and closes the page; other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
