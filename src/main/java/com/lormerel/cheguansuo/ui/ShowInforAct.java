/*
 * Shows the current car's basic details as a list of icons and labels, and opens an editor for
 * them. On every onResume it refreshes the plate button from the global car. It then picks
 * language-specific icon and label arrays, builds a new adapter with whatever details are held,
 * and requests the details again. The handler's success reply and the editor's result both push a
 * BasicDatas object into the adapter. The edit button passes the current details to
 * EditBasicDataAct under request code 1.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.adapter.BaiscInforAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.BasicDatas;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.LanguageUtils;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;

/**
 * 
 *  车辆基本信息界面
 */
public class ShowInforAct extends BaseActivityMotionFinish{
	
	@ViewInject(R.id.listView_basic_infor)
	private ListView mListView;
	@ViewInject(R.id.btn_save)
	private ImageView btnSave;//保存按钮
	@ViewInject(R.id.btn_edit)
	private ImageView btnEdit;//编辑按钮
	private BasicDatas basicDatas;
	private int[] imgIds ;
	private String[] texts;
	private BaiscInforAdapter adapter;
	private DemoApplication app;
	@ViewInject(R.id.tv_car_num)
	private Button tvCarNum;
	private Car car;
	private XNGlobal xnGlobal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_modify_infor);
		init();
	}
	 
	private void init() {
		xnGlobal =XNGlobal.getXNGlobal();
		// The car is read here once, but onResume reads it again, so the plate button follows
		// changes made in other screens.
		car = xnGlobal.getCar();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		car = XNGlobal.getXNGlobal().getCar();
		if (car !=  null){
			tvCarNum.setText(car.getFullName());  // 更新车牌号
		}
		// This screen writes the shared static lanType on every resume: 1 for English, 0 for any
		// other language.
		if(LanguageUtils.currentLanguage().equals("en")){
			XNGlobal.lanType=1;
		}else{
			XNGlobal.lanType=0;
		}
		if(XNGlobal.lanType == 0){
			// imgIds and texts are built with matching lengths. There are seven rows for lanType 0
			// and six otherwise; the shorter set drops the edit1 icon and the user_shouji label.
			imgIds = new int[] {
				R.drawable.btn_sel_user,
				R.drawable.edit1,
				R.drawable.edit2,
				R.drawable.che_jia_hao,
				R.drawable.edit5,
				R.drawable.edit3,
				R.drawable.edit4
	   };
		}else{
			imgIds = new int[] {
					R.drawable.btn_sel_user,
				R.drawable.edit2,
				R.drawable.che_jia_hao,
				R.drawable.edit5,
				R.drawable.edit3,
				R.drawable.edit4
	   };
		}
		if(XNGlobal.lanType == 0){
			texts = new String[] {
				getResources().getString(R.string.user_chenni),
				getResources().getString(R.string.user_shouji),
				getResources().getString(R.string.user_chepaihao),
				getResources().getString(R.string.str_che_jia_hao),
				getResources().getString(R.string.user_fadongjihao),
				getResources().getString(R.string.user_baoxiandaoqi),
				getResources().getString(R.string.user_baoyangdaoqi)
	   };
		}else{
			texts = new String[] {
				getResources().getString(R.string.user_chenni),
				getResources().getString(R.string.user_chepaihao),
				getResources().getString(R.string.str_che_jia_hao),
				getResources().getString(R.string.user_fadongjihao),
				getResources().getString(R.string.user_baoxiandaoqi),
				getResources().getString(R.string.user_baoyangdaoqi)
	   };
		}
		// A fresh adapter is made on each resume. On the first resume basicDatas is still null,
		// until the reply below arrives and calls updataData.
		adapter =new BaiscInforAdapter(imgIds,texts,this,basicDatas);
		mListView.setAdapter(adapter);
		
		// The request is repeated on each resume, so returning from any screen reloads the details
		// from the server.
		WebUtils.getBasicInfor(this, handler); //发送请求获取基本信息
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		ViewUtils.inject(this);
		setBtnBack1();
		app = (DemoApplication) getApplication(); 
		app.addActivity(this); 
		setTitle(getResources().getString(R.string.main_jibenxinxi));
		// Only the edit button shows. The shared listener acts only on the btn_edit id, so a click
		// on btnSave does nothing.
		btnEdit.setVisibility(View.VISIBLE);
		btnSave.setVisibility(View.GONE);
		btnEdit.setOnClickListener(onClickListener);
		btnSave.setOnClickListener(onClickListener);
	}

	private View.OnClickListener onClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_edit: //进入编辑界面
				Intent intent = new Intent(ShowInforAct.this,EditBasicDataAct.class);
				// The details are passed as they stand, which is null if no successful reply has
				// arrived yet.
				intent.putExtra("basicDatas", basicDatas);
				startActivityForResult(intent, 1);
				break;
			}

		}
	};
	
	private Handler handler =new Handler(){ //请求车辆基本信息回掉处理
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constanst.FAIL:   //加载数据失败
				Toast.makeText(ShowInforAct.this, getString(R.string.loading_Data_shi_ban), Toast.LENGTH_SHORT).show();
				break;
			case Constanst.SECCUSS: //服务器获取车辆基本信息成功
				// A success reply's obj is cast to BasicDatas and replaces the held details, which
				// the edit button then passes on.
				basicDatas = (BasicDatas) msg.obj;
				adapter.updataData(basicDatas);
				break;
			}
		};
	};

	@Override
	protected void onBack() {
		onBackPressed();
	}

	@Override
	void onCarNumClick() {

	}

	@Override
	public void onBackPressed() {
		app.FinishActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the edit launch. The returned details are applied only on
		// RESULT_OK, so a cancelled edit keeps the current list.
		if (requestCode == 1 && resultCode == RESULT_OK) { //更新界面
			basicDatas = (BasicDatas) data.getSerializableExtra("basicDatas");
			adapter.updataData(basicDatas);
			// The global car is re-read so the plate button shows its current full name after
			// editing.
			car = XNGlobal.getXNGlobal().getCar();
			if (car != null) {
				tvCarNum.setText(car.getFullName());
			}
		}
	}
}
