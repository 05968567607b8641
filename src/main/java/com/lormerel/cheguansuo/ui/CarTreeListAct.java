/*
 * Shows a tree of customer accounts and, in a sliding bottom panel, an expandable list of the
 * devices that belong to the selected account. Tree clicks and startup both send web requests
 * through WebUtils, and the results come back on a single Handler. That Handler appends tree
 * children to the static node list and replaces the device list shown in the panel. The tree data,
 * the selected node and its row position are static, so a reopened screen continues where the last
 * one stopped until initData resets them. The text filter and the radio buttons both narrow the
 * device list that the last successful response filled.
 */
package com.lormerel.cheguansuo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.adapter.CarTreeAdapter;
import com.lormerel.cheguansuo.adapter.GetDeviceListByCustomIdAdapter;
import com.lormerel.cheguansuo.app.DemoApplication;
import com.lormerel.cheguansuo.bean.Node;
import com.lormerel.cheguansuo.bean.TreeListViewAdapter;
import com.lormerel.cheguansuo.entity.Bean;
import com.lormerel.cheguansuo.entity.Car;
import com.lormerel.cheguansuo.entity.CarInfo;
import com.lormerel.cheguansuo.entity.DeviceListByCustomId;
import com.lormerel.cheguansuo.entity.User;
import com.lormerel.cheguansuo.enums.EasingType;
import com.lormerel.cheguansuo.utils.CharacterParser;
import com.lormerel.cheguansuo.utils.Constanst;
import com.lormerel.cheguansuo.utils.ElasticInterpolator;
import com.lormerel.cheguansuo.utils.LoginUtils;
import com.lormerel.cheguansuo.utils.PinyinComparator;
import com.lormerel.cheguansuo.utils.WebUtils;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.ClearEditText;
import com.lormerel.cheguansuo.view.Panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for panel open and close events. Both callbacks are empty, so the panel only matters for
 * its layout and its initial open state.
 */
public class CarTreeListAct extends BaseActivity implements Panel.OnPanelListener {
    private ListView mTree;
    /**
     * Static fields outlive each activity instance and are shared by all of them. mDatas
     * accumulates every tree row received so far.
     */
    private static List<Bean> mDatas = new ArrayList<Bean>();
    private static Node node = null;
    /**
     * Maps each node id whose children were already fetched to its parent id. The root user is
     * stored with the value "0".
     */
    private static HashMap<String, String> isRequest = new HashMap<String, String>();
    /**
     * This is the row position of the last clicked tree node. A value of 0 means a fresh start,
     * and onCreate and initDatas use it to choose between rebuilding the tree and reusing it.
     */
    private static int position = 0;
    private TreeListViewAdapter mAdapter;
    private ExpandableListView expandableListView;
    private DemoApplication application;
    private User user = null;
    private Panel bottomPanel;
    private RadioGroup rg_onoff;
    private RadioButton rb_all;
    private RadioButton rb_on;
    private RadioButton rb_off;
    View contentView;

    /**
     * Clears all shared tree state so that the next screen starts from the logged-in user's root.
     * initDatas calls it when position is 0.
     */
    public static void initData() {
        mDatas = new ArrayList<Bean>();
        node = null;
        isRequest = new HashMap<String, String>();
        position = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView must be set before initDatas, because initDatas passes it to the device-list
        // adapter.
        contentView = baseSetContentView(R.layout.act_car_tree_list);
        application = (DemoApplication) getApplication();
        application.addActivity(this);
        initDatas();

        mTree = (ListView) findViewById(R.id.id_tree);
        try {
            mAdapter = new CarTreeAdapter<Bean>(mTree, this, mDatas, 10);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {

                    // Stores the clicked node and its position statically, so the next onCreate
                    // can reload this node's devices and restore the selection.
                    CarTreeListAct.node = node;
                    CarTreeListAct.position = position;
                    mAdapter.setSelectItem(position);
                    adapter.notifyDataSetInvalidated();
                    // Every click on a node, whether leaf or branch, refreshes the bottom device
                    // list for that node's id.
                    if (user != null && user.getUserName() != null) WebUtils.getDeviceListByCustomId(CarTreeListAct.this,
                            handler,
                            node.getId() + "");
                    // 如果是叶子节点时
                    if (node.isLeaf() && node.getIsParent() == 0) {
                        // A leaf that is not marked as a parent has no children to fetch, so only
                        // the device request above is sent.
                        return;
                    }
                    boolean isExpand = node.isExpand();
                    // The subtree request is skipped only when the node id is a key and its parent
                    // id appears as any value in isRequest.
                    boolean isExist = isRequest.containsKey(node.getId())
                            && isRequest.containsValue(node.getpId());
                    if (isExpand && !(isExist)) {
                        WebUtils
                                .getCustomTreeById(CarTreeListAct.this, handler, node.getId()
                                        + "");
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        mTree.setAdapter(mAdapter);
        // The user field is only assigned here, after the listener exists. The Handler and the
        // click path read this field, while initDatas reads its own local copy.
        user = LoginUtils.getLastLogin(CarTreeListAct.this);

        if (user != null && user.getUserName() != null) {
            // When position is 0, this is a fresh tree: it fetches the user's first level and
            // their devices. Otherwise the static mDatas already holds the tree, and only the
            // stored node's devices are reloaded.
            if (position == 0) {
                WebUtils.getCustomTreeById(CarTreeListAct.this, handler, user.getUserId());
                WebUtils.getDeviceListByCustomId(CarTreeListAct.this, handler, user
                        .getUserId() + "");
            } else {
                WebUtils.getDeviceListByCustomId(CarTreeListAct.this, handler,
                        node.getId() + "");
            }

        }

        // 找到底部布局
        bottomPanel = (Panel) findViewById(R.id.bottomPanel);
        bottomPanel.setOnPanelListener(this);
        bottomPanel.setInterpolator(new ElasticInterpolator(EasingType.Type.OUT, 0.0f, 0.0f));
        bottomPanel.setValue(contentView);
        bottomPanel.setOpen(true, false);
        // Scrolls to and highlights the row that was selected when the previous instance closed.
        mTree.setSelection(position);
        mAdapter.setSelectItem(position);
        adapter.notifyDataSetInvalidated();

    }

    // 回退键的监听
    @Override
    void onBack() {
        application.FinishActivity(this);
    }

    @Override
    void onCarNumClick() {

    }

    /**
     * All WebUtils requests from this screen report here, and msg.what selects the case. Empty or
     * null result lists return early and leave the views unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            List<Bean> datas;
            switch (msg.what) {
                case Constanst.SECCUSS:
                    datas = (List<Bean>) msg.obj;
                    if (datas == null || datas.size() == 0) {
                        return;
                    }

                    // This records which node's children just arrived, so that expanding it again
                    // does not send another request. A null node with a logged-in user stands for
                    // the root request.
                    if (node == null && user != null && user.getUserName() != null) {
                        isRequest.put(user.getUserId(), "0");
                    } else {

                        isRequest.put(node.getId() + "", node.getpId() + "");
                    }

                    // New rows are appended to the shared list, and then the whole list is handed
                    // to the tree adapter again.
                    mDatas.addAll(datas);
                    mAdapter.addAll(mDatas, 10);
                    break;
                case Constanst.FAIL:
                case Constanst.getDeviceListByCustomId_FAIL:
                    Toast.makeText(CarTreeListAct.this,
                            getResources().getString(R.string.loading_Data_shi_ban),
                            Toast.LENGTH_SHORT)
                            .show();
                    break;
                case Constanst.getDeviceListByCustomId_SECCUSS:
                    List<DeviceListByCustomId> deviceListByCustomIds = (List<DeviceListByCustomId>) msg.obj;
                    if (deviceListByCustomIds == null || deviceListByCustomIds.size() == 0) {
                        return;
                    }
                    // This replaces, rather than merges, the cached device list. filterData always
                    // reads from that cache, so each filter works on the latest response.
                    CarTreeListAct.this.deviceListByCustomIds.clear();
                    CarTreeListAct.this.deviceListByCustomIds.addAll(deviceListByCustomIds);
                    // Checking "all" resets the online filter, which triggers onOffLine(-1)
                    // through the listener before the new data is shown.
                    rb_all.setChecked(true);
                    adapter.addAllDeviceLists(deviceListByCustomIds);

                    break;
            }
        }
    };
    private CharacterParser characterParser;
    private List<DeviceListByCustomId> deviceListByCustomIds;// 从请求得到的大list
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private ClearEditText mClearEditText;

    // 分组下拉列表
    private GetDeviceListByCustomIdAdapter adapter;

    /**
     * Sets up the device panel, the filter box and the radio group, and seeds the tree root. It
     * must run after contentView exists and before the tree adapter is used.
     */
    private void initDatas() {
        characterParser = CharacterParser.getInstance();// 实例化汉字转拼音类
        deviceListByCustomIds = new ArrayList<DeviceListByCustomId>();
        pinyinComparator = new PinyinComparator();
        User user = LoginUtils.getLastLogin(this);
        // The root is added only on a fresh start, position 0. It gets parent id "0", which
        // matches the value the Handler stores for the root in isRequest.
        if (user != null && user.getUserName() != null && position == 0) {
            initData();
            mDatas.add(new Bean(user.getUserId(), "0", user.getUserName(), 0));
            node = new Node(user.getUserId(), "0", user.getUserName(), 0);
        }
        setBtnBack1();
        expandableListView = (ExpandableListView) findViewById(R.id.listView_select_car);
        rg_onoff = (RadioGroup) findViewById(R.id.rg_onoff);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_on = (RadioButton) findViewById(R.id.rb_on);
        rb_off = (RadioButton) findViewById(R.id.rb_off);
        rg_onoff.setOnCheckedChangeListener(onCheckedChangeListener);
        adapter = new GetDeviceListByCustomIdAdapter(this, contentView);
        expandableListView.setAdapter(adapter);

        setTitle(getResources().getString(R.string.main_cheliangliebiao));
        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                            int childPosition, long id) {
                        String macid = XNGlobal.getMacId(CarTreeListAct.this);
                        DeviceListByCustomId deviceListByCustomId = adapter
                                .getDeviceListByCustomIds();
                        deviceListByCustomId.getKey();
                        if (deviceListByCustomId != null) {
                            CarInfo carInfo = (CarInfo) adapter.getChild(groupPosition,
                                    childPosition);
                            if (carInfo.isExpire()) {
                                Toast.makeText(CarTreeListAct.this, getString(R.string.str_expired),
                                        Toast.LENGTH_LONG).show();
                            } else if (!carInfo.isEnable()) {
                                Toast.makeText(CarTreeListAct.this, getString(
                                        R.string.str_isNotEnabled), Toast.LENGTH_LONG).show();
                            } else {
                                // Double.parseDouble throws NumberFormatException if getSu() is
                                // not numeric. This method does not catch that exception.
                                Car c = new Car(carInfo.getUser_name(), "", carInfo.getSim_id(),
                                        carInfo.getExpire_date(),
                                        carInfo.getMotionState() + "", "", Double.parseDouble(carInfo.getSu()), 0,
                                        carInfo.getUser_id(), carInfo.getServer_time());
                                XNGlobal.getXNGlobal().setCar(c);

                                // The broadcast fires only when the chosen device differs from the
                                // stored mac id. Picking the same device again just updates the
                                // global Car and closes the screen.
                                if (!macid.equals(carInfo.getSim_id())) {
                                    XNGlobal.setMacId(CarTreeListAct.this, carInfo.getSim_id());
                                    Intent intent1 = new Intent("refreshBroadcastReceiver");
                                    sendBroadcast(intent1);
                                }
                                // Closes this screen through the application's FinishActivity
                                // after a valid device is chosen.
                                onBack();
                            }
                        }
                        // Returning false lets ExpandableListView run its default child-click
                        // handling as well.
                        return false;
                    }
                });

        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.clearFocus();
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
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

    @Override
    public void onPanelClosed(Panel panel) {
    }

    @Override
    public void onPanelOpened(Panel panel) {
    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each button to an adapter code: -1 for rb_all, 1 for rb_on and 0 for rb_off.
            if (checkedId == R.id.rb_all) {
                adapter.onOffLine(-1);
            } else if (checkedId == R.id.rb_on) {
                adapter.onOffLine(1);
            } else if (checkedId == R.id.rb_off) {
                adapter.onOffLine(0);
            }

        }
    };

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {

        // Before any device response arrives the cache is empty, so typing does nothing.
        if (deviceListByCustomIds != null && deviceListByCustomIds.size() > 0) {
            List<DeviceListByCustomId> filterDateList = new ArrayList<DeviceListByCustomId>();
            // Only the first entry of the cached response is filtered. Any further entries are
            // dropped from the displayed list.
            DeviceListByCustomId deviceListByCustomId = deviceListByCustomIds.get(0);
            // The filter works on a copy, so that setCarInfos on the copy leaves the cached
            // entry's list field untouched and a later empty filter can restore it.
            DeviceListByCustomId deviceListByCustomIdNew = new DeviceListByCustomId();

            deviceListByCustomIdNew.setGroups(deviceListByCustomId.getGroups());
            deviceListByCustomIdNew.setKey(deviceListByCustomId.getKey());
            deviceListByCustomIdNew.setRecords(deviceListByCustomId.getRecords());
            deviceListByCustomIdNew.setCarInfos(deviceListByCustomId.getCarInfos());
            // An empty filter shows the full unfiltered copy.
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList.clear();
                filterDateList.add(deviceListByCustomIdNew);
            } else {
                filterDateList.clear();

                deviceListByCustomIdNew.getKey();
                List<CarInfo> carInfos = deviceListByCustomIdNew.getCarInfos();
                List<CarInfo> recordNew = new ArrayList<CarInfo>();
                // A car is kept if its user_name contains the text anywhere, or if
                // characterParser.getSelling(name) starts with it. For example, filter "A1" keeps
                // "XA12" by the contains test.
                for (CarInfo carInfo : carInfos) {
                    String name = carInfo.getUser_name();
                    if (name.indexOf(filterStr.toString()) != -1
                            || characterParser.getSelling(name).startsWith(
                            filterStr.toString())) {

                        recordNew.add(carInfo);
                    }
                }

                deviceListByCustomIdNew.setCarInfos(recordNew);
                filterDateList.add(deviceListByCustomIdNew);

            }

            // The adapter receives a one-element list, either filtered or full, in the same form
            // as a device response.
            adapter.addAllDeviceLists(filterDateList);

        }
    }

}
