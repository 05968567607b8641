package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.utils.ConsUtils;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseExpandableListAdapter
{
    /**
     * Expandable order list. The entry at a given position in groups, acceptedFlags and childMap
     * all describe the same group.
     */
    private Context context;
    private List<String> group;
    private HashMap<String, List<String>> childMap;
    private LayoutInflater inflater;
    private List<String> time;
    private List<Boolean> acceptedFlags;
    private String[] dataType;

    /**
     * groups and acceptedFlags must be the same length. childMap is keyed by group position as a
     * string: "0", "1" and so on.
     */
    public OrderListAdapter(Context context, List<String> groups, List<Boolean> acceptedFlags,
            HashMap<String, List<String>> childMap)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.group = groups;
        this.acceptedFlags = acceptedFlags;
        this.childMap = childMap;
        // time is the same list as group, so group titles and time strings come from one entry.
        this.time = groups;
        // Labels for children 0 to 2, indexed by child position. A group with more than three
        // children would throw ArrayIndexOutOfBoundsException.
        this.dataType = new String[] { ConsUtils.getString(context, R.string.yy_islianxiren),
                ConsUtils.getString(context, R.string.yy_islianxidianhua),
                ConsUtils.getString(context, R.string.yy_ishuifuneirong) };
    }

    @Override
    public int getGroupCount()
    {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Group 3 looks up key "3". Reordering groups without re-keying childMap mismatches the
        // children.
        return childMap.get(groupPosition + "").size();
    }

    @Override
    public String getGroup(int groupPosition)
    {
        return time.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return childMap.get(groupPosition + "").get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.item_gruop_expand_lv_act_route_manager, null);
        TextView tvGruop = (TextView) view.findViewById(R.id.tv_group);
        TextView tvFraction = (TextView) view.findViewById(R.id.tv_fraction);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        ImageView imgGroup = (ImageView) view.findViewById(R.id.img_group);
        ImageView indicator = (ImageView) view.findViewById(R.id.img_indicator_item_act_route_manager);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        tvType.setVisibility(View.GONE);
        if (isExpanded)
        {
            indicator.setImageResource(R.drawable.arrow_down);
        }
        else
        {
            indicator.setImageResource(R.drawable.arrow_left);
        }

        //显示是否已受理
        if (!acceptedFlags.get(groupPosition))
        {
            // The accepted flag chooses the label: false shows yy_weishouli and true shows yy_yishouli.
            // A null flag throws on unboxing.
            tvFraction.setText(ConsUtils.getString(context, R.string.yy_weishouli));
        }
        else
        {
            tvFraction.setText(ConsUtils.getString(context, R.string.yy_yishouli));
        }

        //显示时间
        String[] split = time.get(groupPosition).split("-(?=[^-]*$)");
        // The entry is split on its last "-", so a dated time such as "2016-12-5 9:30-a" puts
        // "2016-12-5 9:30" in tvTime and "a" in tvGruop. An entry with no "-" throws on split[1].
        tvTime.setText(split[0]);
        tvGruop.setText(split[1]);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.item_order_list, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvData = (TextView) view.findViewById(R.id.tv_data);
        ImageView imgShare = (ImageView) view.findViewById(R.id.img_share);
        imgShare.setVisibility(View.GONE);
        // With no child data the row is returned with empty name and data fields.
        if (childMap == null || childMap.size() == 0)
        {
            return view;
        }
        tvName.setText(dataType[childPosition]);
        String string = childMap.get(groupPosition + "").get(childPosition);
        tvData.setText(string);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

}
