/*
 * Shows the progress of a step-by-step diagnostic scan as an expandable list: one group per system
 * in obdSys, with the fault codes found for it as children. The index field marks the system being
 * scanned, so groups before it show results, the group at it shows a testing label and groups
 * after it show a waiting label. Callers move the scan on with updateIndex and restart it with
 * clearData, and both redraw the list. Each child list is found in childMap under the system's
 * sysId turned into a string.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.entity.ObsInfor.Data;
import com.lormerel.cheguansuo.entity.ObsInfor.ObdData;

import java.util.HashMap;
import java.util.List;

/**
 * 故障诊断结果列表adapter；
 * 
 */
public class ObsAdapter extends BaseExpandableListAdapter
{
    private LayoutInflater inflater;
    private Context context;
    private int index = 0;//当前正在检测的项

    private List<ObdData> obdSys;
    /**
     * Keyed by sysId as text, so sysId 7 looks up "7"; every system in obdSys needs an entry, or
     * the count and child lookups throw.
     */
    HashMap<String, List<Data>> childMap;

    public ObsAdapter(Context context, HashMap<String, List<Data>> childMap,
            List<ObdData> obdSys, int index)
    {
        this.context = context;
        this.index = index;
        this.childMap = childMap;
        this.obdSys = obdSys;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        return childMap.get(obdSys.get(groupPosition).sysId + "").size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return null;
    }

    @Override
    public int getGroupCount()
    {
        return obdSys.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent)
    {
        Holder holder = null;
        // Rows are recycled: the views are found once through xUtils injection and kept in the
        // row's tag.
        if (convertView == null)
        {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.group_obs, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }

        ObdData obdData = obdSys.get(groupPosition);
        // The state comes from comparing the position with index; with index 2, groups 0 and 1
        // show results, group 2 shows testing and groups 3 and up show waiting.
        if (index == groupPosition)
        {
            //当前正在检测的obs项
            holder.tv_obs.setText(context.getResources().getString(R.string.testing_obs));
            holder.img_obs_tip.setVisibility(View.GONE);
            holder.tv_obs_nums.setVisibility(View.GONE);
            holder.img_arrow.setVisibility(View.INVISIBLE);
            holder.img_arrow.setVisibility(View.INVISIBLE);
            // A clickable row handles its own taps, so the list does not expand it; only finished
            // rows with faults are left unclickable.
            convertView.setClickable(true);
        }
        else if (groupPosition < index)
        {
            //执行过的项
            if (TextUtils.isEmpty(obdData.obdCount) || obdData.obdCount.equals("0"))
            {
                holder.tv_obs_nums.setVisibility(View.GONE);
                holder.tv_obs.setText(context.getResources().getString(R.string.no_obd));
                holder.img_obs_tip.setImageResource(R.drawable.trouble_free);
                holder.img_obs_tip.setVisibility(View.VISIBLE);
                holder.img_arrow.setVisibility(View.INVISIBLE);
                //默认不可展开
                convertView.setClickable(true);

            }
            else
            {
                // Each branch sets the visibility of the tip, count and arrow, because a recycled
                // row may still carry another state's settings.
                holder.img_arrow.setVisibility(View.VISIBLE);
                holder.tv_obs_nums.setVisibility(View.VISIBLE);
                holder.tv_obs.setText(context.getResources().getString(R.string.obd));
                holder.tv_obs_nums.setText("(" + obdData.obdCount + ")");
                holder.img_obs_tip.setVisibility(View.VISIBLE);
                holder.img_obs_tip.setImageResource(R.drawable.fault);
                // Left unclickable so that a tap reaches the list and opens the fault codes below.
                convertView.setClickable(false);
            }
        }
        else
        {
            holder.img_arrow.setVisibility(View.INVISIBLE);
            holder.img_obs_tip.setVisibility(View.GONE);
            holder.tv_obs_nums.setVisibility(View.GONE);
            holder.tv_obs.setText(context.getResources().getString(R.string.watting_test));
            convertView.setClickable(true);
        }

        // The arrow image is set in every state, including those where the arrow is hidden.
        if (isExpanded)
        {
            holder.img_arrow.setImageResource(R.drawable.arrow_down);
        }
        else
        {
            holder.img_arrow.setImageResource(R.drawable.arrow_left);
        }

        holder.tvObsClassfy.setText(obdData.obdTitle + "");

        return convertView;
    }

    @Override
    public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView,
            ViewGroup parent)
    {
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.child_obs, null);
            ViewUtils.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The same sysId key as getChildrenCount, so the child position stays inside this list.
        List<Data> faultCodes = childMap.get(obdSys.get(groupPos).sysId + "");
        viewHolder.tv_obs_child.setText(faultCodes.get(childPos).obddescription + "");
        viewHolder.tv_obs_classfy_child.setText(faultCodes.get(childPos).obdcodestr + "");

        return convertView;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Fault-code rows only show text: OneKeyTest sets no child click listener.
        return false;
    }

    class ViewHolder
    {
        @ViewInject(R.id.tv_obs_child)
        TextView tv_obs_child;
        @ViewInject(R.id.tv_obs_classfy_child)
        TextView tv_obs_classfy_child;

    }

    class Holder
    {
        @ViewInject(R.id.tv_obs_nums)
        TextView tv_obs_nums;
        @ViewInject(R.id.img_obs_tip)
        ImageView img_obs_tip;
        @ViewInject(R.id.img_arrow)
        ImageView img_arrow;
        @ViewInject(R.id.tv_obs)
        TextView tv_obs;
        @ViewInject(R.id.tv_obs_classfy)
        TextView tvObsClassfy;
    }

    public void updateIndex(int obdIndex)
    {
        // Any value at or above obdSys.size() shows every group as finished.
        this.index = obdIndex;
        notifyDataSetChanged();
    }

    /**
     * 清除OBS数据；
     */
    public void clearData()
    {
        // Resets only the scan position: group 0 then shows testing and the rest show waiting,
        // while obdSys and childMap stay as they are.
        index = 0 ;
        notifyDataSetChanged();
    }
}
