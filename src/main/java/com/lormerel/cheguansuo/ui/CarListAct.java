/*
 * Lists the user's cars sorted by the first letter of each name's pinyin, with a letter side bar,
 * a search box and scroll tracking. onCreate first shows the list cached in the "userList"
 * preferences under the user name. It then asks WebUtils.getUserList for a fresh list, which
 * reaches the handler and replaces the cached one when non-empty. The cars field holds the full
 * sorted list, and the adapter may show a filtered copy of it. Tapping a car makes it the global
 * car, broadcasts a refresh when its macid differs from the stored one, and closes the screen.
 */
package com.lormerel.cheguansuo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.adapter.CarListAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.utils.CharacterParser;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.PinyinComparator;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.ClearEditText;
import com.lormerel.cheguansuo.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarListAct extends BaseActivityMotionFinish{

	private ListView listView;
	private SideBar sideBar;
	private TextView dialog;
	private CarListAdapter adapter;
	private ClearEditText mClearEditText;
	private DemoApplication app;
	
	private SharedPreferences preferenceUserList;;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Holds the full sorted list; the search filter reads it and never changes it. It starts empty
	 * and is also given to the adapter in onCreate.
	 */
	private List<Car> cars = new ArrayList<Car>();
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constanst.GETCARLIST_SECCUSS:
				// Only a non-empty list is sorted and shown. Otherwise the adapter and cars keep
				// whatever they held before, such as the cached list.
				List<Car> list = (List<Car>) msg.obj;
				if(list!=null && list.size()!=0){
					// 根据拼音设置排序首字母
					cars = filledData(list);
					// 根据a-z进行排序
					Collections.sort(cars, pinyinComparator);
					// After sorting, the first car's letter is the top section, so the side bar
					// highlights it.
					sideBar.setPaint(cars.get(0).getSortLetters(), false);
					adapter.updateListView(cars);
				}
				break;
			case Constanst.GETCARLIST_FAIL:
				Toast.makeText(CarListAct.this, getResources().getString(R.string.loading_Data_shi_ban),Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	int lastFirstVisibleItem = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.act_car_list);
		app = (DemoApplication) getApplication();
		
		initViews();
		
		// The adapter must exist before the cached list below is shown, because updateListView is
		// called on it.
		adapter = new CarListAdapter(this, cars);
		listView.setAdapter(adapter);
		preferenceUserList = getSharedPreferences("userList", Activity.MODE_PRIVATE);
		//先从本地读取列表
		String username = XNGlobal.getUserName(CarListAct.this);
		// The cached list is a string stored under the user name; a null or empty value skips
		// straight to the network request.
		String userList = preferenceUserList.getString(username, null);
		if(!TextUtils.isEmpty(userList)){
			List<Car> carList = WebUtils.getCarList(userList);
			if(carList!=null && carList.size()!=0){
				cars = filledData(carList);
				// 根据a-z进行排序
				Collections.sort(cars, pinyinComparator);
				sideBar.setPaint(cars.get(0).getSortLetters(), false);
				adapter.updateListView(cars);
			}
		}
		//再从网络上获取数据
		WebUtils.getUserList(CarListAct.this, handler, "getDeviceList", LoginUtils.getLastLogin(this).getUserId());
		
		
		app.addActivity(this);
	}

	@Override
	protected void onBack() {
		app.FinishActivity(CarListAct.this);
	}

	@Override
	void onCarNumClick() {}
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		
		pinyinComparator = new PinyinComparator();
		
		setBtnBack1();
		setTitle(getResources().getString(R.string.main_cheliangliebiao));
		

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener(){
			@Override
			public void onTouchingLetterChanged(String s) {
				if(cars.size()==0){
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sideBar.setPaint(s, false);
					listView.setSelection(position);
				}
			}
		});

		listView = (ListView) findViewById(R.id.listView_select_car);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				adapter.notifyDataSetChanged();
				//判断点击的是否是一个车辆从而发送广播刷新车辆信息
				String macId = XNGlobal.getMacId(CarListAct.this);
				XNGlobal.getXNGlobal().setCar(adapter.getItem(position));
				if(!macId.equals(adapter.getItem(position).getMacid())){
					XNGlobal.setMacId(CarListAct.this, adapter.getItem(position).getMacid());
					Intent intent = new Intent("refreshBroadcastReceiver");
					CarListAct.this.sendBroadcast(intent);
				}
				app.FinishActivity(CarListAct.this);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int previousFirstVisibleItem = 0;
			private long previousEventTime = 0;
			private double speed = 0;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The adapter shows the filtered list, which can be empty while cars is not.
				if (cars.size() == 0 || adapter.getCount() == 0)
					return;
				if (previousFirstVisibleItem != firstVisibleItem) {
					long currTime = System.currentTimeMillis();
					long timeToScrollOneElement = currTime
							- previousEventTime;
					// Speed is measured in rows per second, from the gap between changes of the
					// first visible row. Example: a 250 ms gap gives 1.0 / 250 * 1000 = 4, which
					// is above 2, so the bar is painted with true. A 0 ms gap gives Infinity under
					// double division. The first change measures from time 0, so it gives a
					// near-zero speed.
					speed = 1.0 / timeToScrollOneElement * 1000.0; // 表示 1 秒內捲動幾個 elements
					previousFirstVisibleItem = firstVisibleItem;
					previousEventTime = currTime;
				
					// firstVisibleItem indexes the adapter's rows, which after filtering differ
					// from cars.
					Car car = adapter.getItem(firstVisibleItem);
					// 看 listView 第一個看到的 element 是否與顯示的 sideBar word 相同
					if (adapter.getPositionForSection(car.getSortLetters().charAt(0))!= -1) {
						if (speed > 2) {
							sideBar.setPaint(car.getSortLetters(), true);
						} else {
							sideBar.setPaint(car.getSortLetters(), false);
						}
					}
					Log.d("DBG", "Speed: " + speed + " elements/second");
				}

			}
		});
		
		
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.clearFocus();
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Each change to the text rebuilds the shown rows from cars.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 * @param position
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code of the first sort letter, for example 66 for "B", or 0 when
		// the list is empty. position must lie within cars.
		if(cars.size()==0){
			return 0;
		}
		return cars.get(position).getSortLetters().charAt(0);
	}
	
	/**
	 * 
	 * <li>根据拼音的首字母寻找位置
	 * @param section
	 */
	public int getPositionForSection(int section) {
		// A linear scan returns the first index whose upper-cased sort letter equals section,
		// which is the start of that section while cars stays sorted. It returns -1 when no car
		// matches.
		for (int i = 0; i < cars.size(); i++) {
			String sortStr = cars.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * <li>为ListView填充数据
	 * @param cars 
	 */
	private List<Car> filledData(List<Car> cars){

		// Sets each car's sort letter in place and returns the same list object, so the caller
		// sorts and stores the list it passed in. Example: pinyin "baoma" gives "B", while empty
		// pinyin or pinyin starting with a digit gives "#".
		for(int i=0; i<cars.size(); i++){

			//汉字转换成拼音
 			String pinyin = characterParser.getSelling(cars.get(i).getFullName());
			
			if(TextUtils.isEmpty(pinyin)){
				cars.get(i).setSortLetters("#");
			}else{
				String sortString = pinyin.substring(0, 1).toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
                if(sortString.matches("[A-Z]")){
                    cars.get(i).setSortLetters(sortString.toUpperCase());
                }else{
                    cars.get(i).setSortLetters("#");
                }
			}
		}
		return cars;

	}
	
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		List<Car> filterDateList = new ArrayList<Car>();
		
		// An empty query shows a copy of all cars. Otherwise a car matches if its full name
		// contains the query or its pinyin starts with it, case-sensitively. For example, "zh"
		// matches a name whose pinyin starts with "zh".
		if(TextUtils.isEmpty(filterStr)){
			filterDateList.addAll(cars);
		}else{
			filterDateList.clear();
			for(Car sortModel : cars){
				String name = sortModel.getFullName();
				if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
					filterDateList.add(sortModel);
				}
			}
		}
		
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	
	
}
