/*
 * Changes the login password. The button checks the three fields, then sends the change through
 * WebUtils.modifyUserPwd when the last login has type "USER", and otherwise through the enterprise
 * URL built in modify. On success both paths write the new password into the saved login and clear
 * the fields; on failure they only show a toast.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.net.CheckMds;
import com.lormerel.cheguansuo.net.ICheckMds;
import com.lormerel.cheguansuo.net.IHttpUICallBack;
import com.lormerel.cheguansuo.net.NetworkReasonEnums;
import com.lormerel.cheguansuo.utils.ConsUtils;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：修改密码<br>
 */
public class ModifyPswAct extends BaseActivityMotionFinish {
	private DemoApplication app;
	@ViewInject(R.id.btn_back_title) private ImageView btnBack;
	@ViewInject(R.id.btn_modify_psw) private Button btnModify;
	@ViewInject(R.id.et_old_psw) private EditText etOldPsw;
	@ViewInject(R.id.et_new_psw) private EditText etNewPsw;
	@ViewInject(R.id.et_re_psw) private EditText etRePsw;
	private XNGlobal xnGlobal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_modify_psw);
		app = (DemoApplication) getApplication();
		app.addActivity(this);
		xnGlobal=XNGlobal.getXNGlobal();
		initViews();
	}

	private void initViews() {
		ViewUtils.inject(this);
		setBtnBack1();
		setTitle(ConsUtils.getString(this, R.string.main_xiugaimima));
		btnModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in this order and stop at the first failure: old empty, new empty,
				// repeat empty, new differs from repeat, old equals new. Emptiness uses trimmed
				// text, so "  " counts as empty.
				if(etOldPsw.getText().toString().trim().length()<=0){
					ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,ConsUtils.getString(ModifyPswAct.this, R.string.up_old));
				}
				else if(etNewPsw.getText().toString().trim().length()<=0){
					ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,ConsUtils.getString(ModifyPswAct.this, R.string.up_new));
				}
				else if(etRePsw.getText().toString().trim().length()<=0){
					ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,ConsUtils.getString(ModifyPswAct.this, R.string.up_agin));
				}
				else if(!etNewPsw.getText().toString().equals(etRePsw.getText().toString())){
					ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,ConsUtils.getString(ModifyPswAct.this, R.string.reg_pwdisno1));
				}
				else if(etOldPsw.getText().toString().equals(etNewPsw.getText().toString())){
					ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,ConsUtils.getString(ModifyPswAct.this, R.string.reg_tow_psw_same));
				}
				else{
					User user=LoginUtils.getLastLogin(ModifyPswAct.this);
					// A null last login, or any type other than "USER", takes the enterprise path.
					if(user!=null&&user.getLoginType().equals("USER")){
						WebUtils.modifyUserPwd(ModifyPswAct.this, etNewPsw.getText().toString(), etOldPsw.getText().toString(), new IHttpUICallBack.NullUICallBack() {
							
							@Override
							public void onSuccess(List<?> list) {
								ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,getString(R.string.xn_xiugaichenggong));
								// The saved login is read again, and the new password is taken
								// from the field before it is cleared below; clearing first would
								// save an empty password.
								User user=LoginUtils.getLastLogin(ModifyPswAct.this);
								user.setPsw(etNewPsw.getText().toString());
								try {
									LoginUtils.saveLoginDB(ModifyPswAct.this,user);
								} catch (Exception e) {
									e.printStackTrace();
								}
								etNewPsw.getText().clear();
								etOldPsw.getText().clear();
								etRePsw.getText().clear();
							}

							@Override
							public void onFail(String result) {
								ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,ConsUtils.getString(ModifyPswAct.this, R.string.xn_xiugaishibai));
							}
						});
					}
					else{
						//尝试通过企业接口进行修改密码
						modify(etNewPsw.getText().toString(),etOldPsw.getText().toString());
					}
				}
			}
		});
	}
	//请求
	private ICheckMds.NullCheckMds callBack=new ICheckMds.NullCheckMds() {
		
		@Override
		public void onSuccess(String result) {
			Log.d("vivi","callBack"+result);
			try {
				JSONObject jsonObject=new JSONObject(result);
				boolean success = jsonObject.getBoolean("success");
				// errorDescribe must be present even on success: if it is missing, the
				// JSONException branch shows the generic failure toast and nothing is saved.
				String errorDescribe = jsonObject.getString("errorDescribe");
				if(success){
					// The server's errorDescribe text is shown for both outcomes; the login is
					// updated only when success is true.
					ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,errorDescribe);
					User user=LoginUtils.getLastLogin(ModifyPswAct.this);
					// Reads the field before the clears below, for the same reason as in the USER
					// path.
					user.setPsw(etNewPsw.getText().toString());
					try {
						LoginUtils.saveLoginDB(ModifyPswAct.this,user);
					} catch (Exception e) {
						e.printStackTrace();
					}
					etNewPsw.getText().clear();
					etOldPsw.getText().clear();
					etRePsw.getText().clear();
				}
				else{
					ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,errorDescribe);
				}
				
			} catch (JSONException e) {
				ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,ConsUtils.getString(ModifyPswAct.this, R.string.xn_xiugaishibai));
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(NetworkReasonEnums networkReasonEnums,
				String result) {
			Log.d("vivi","callBack"+"      onFailure");
			ConsUtils.showToast(ModifyPswAct.this, Toast.LENGTH_SHORT,ConsUtils.getString(ModifyPswAct.this, R.string.xn_xiugaishibai));
		}
	};
	private void modify(String newPsw,String oldPsw){
		try {
			// Encoding keeps characters such as & or = from breaking the query, for example "a&b"
			// becomes "a%26b"; if encoding throws, the raw values are sent.
			newPsw = URLEncoder.encode(newPsw, "UTF-8");
			oldPsw = URLEncoder.encode(oldPsw, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// reg_pass carries the new password and reg_olbpass the old one; timetick makes each URL
		// distinct.
		String path="/GetDateServices.asmx/GetDate?timetick="+String.valueOf(System.currentTimeMillis())+"&method=modifyEnterprisePwd&reg_pass="+newPsw+"&reg_olbpass="+oldPsw;
		new CheckMds(ModifyPswAct.this).checkMds(path, true, false, false, callBack);
	}

	@Override
	protected void onBack() {
		// Finishes through the application object that registered this activity in onCreate.
		app.FinishActivity(this);
	}

	@Override
	void onCarNumClick() {
		// Opens the car list so another car can be selected.
		Intent intent=new Intent(this,CarListAct.class);
		startActivity(intent);
	}
}
