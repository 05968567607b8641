/*
 * Feeds an ExpandableListView with message-center rows: each group title in group also keys its
 * own list of child strings in childMap. Group rows show the title beside an arrow that points
 * down when the group is expanded and left when it is collapsed. Child rows turn each raw string
 * into a sentence, chosen by group and child position, using string resources. Every row is
 * inflated fresh, and no child row can be selected.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * 消息中心Adapter
 * 
 */
public class MsgCenterAdapter extends BaseExpandableListAdapter
{
    private Context context;
    private List<String> group;
    /**
     * Keyed by group title, so two groups with the same title share one child list.
     */
    private HashMap<String, List<String>> childMap;
    private LayoutInflater inflater;

    /**
     * Every title in groups must map to a non-null list in childMap, or the count, child and view
     * lookups throw NullPointerException.
     */
    public MsgCenterAdapter(Context context, HashMap<String, List<String>> childMap, List<String> groups)
    {
        this.context = context;
        this.childMap = childMap;
        this.inflater = LayoutInflater.from(context);
        this.group = groups;
    }

    @Override
    public int getGroupCount()
    {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // The group's title is the key, so a title missing from childMap throws here.
        return childMap.get(group.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return childMap.get(group.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are just positions; with hasStableIds false the list does not rely on them across
        // data changes.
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

        // A new view is inflated on every call and convertView is ignored, so no setting carries
        // over from a recycled row.
        View view = inflater.inflate(R.layout.item_group_msg_center, null);
        TextView tvGruop = (TextView) view.findViewById(R.id.tv_group_msg_center);
        // The single-argument setTextSize takes scaled pixels (sp).
        tvGruop.setTextSize(20);
        ImageView imgGruop = (ImageView) view.findViewById(R.id.img_arrow_msg_center);
        if (isExpanded)
        {
            imgGruop.setImageResource(R.drawable.arrow_down);
        }
        else
        {
            imgGruop.setImageResource(R.drawable.arrow_left);
        }
        tvGruop.setText(group.get(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent)
    {
        View view = inflater.inflate(R.layout.itemt_child_msg_center, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_child_msg_center_act);
        String text = childMap.get(group.get(groupPosition)).get(childPosition);
        Log.d("vivi", "text--" + text);

        //0:下次保养相关	1：服务到期相关
        if (groupPosition == 0)
        {
            if (childPosition == 0)
            {
                if (!TextUtils.isEmpty(text))
                {
                    // A leading "-" is removed when text follows it: "-15" becomes "15" before
                    // formatting, while a lone "-" is formatted as it is.
                    if (text.startsWith("-"))
                    {
                        if (text.length() > 1)
                        {
                            text = text.substring(1, text.length());
                            tv.setText(String.format(context.getString(R.string.cent_baoyangriqi),
                                    text));
                        }
                        else
                        {
                            tv.setText(String.format(context.getString(R.string.cent_baoyangriqi),
                                    text));
                        }
                    }
                    else
                    {
                        tv.setText(String.format(context.getString(R.string.cent_baoyangriqi),
                                text));
                    }
                }
                else
                {
                    // Empty text still goes through the same format string.
                    tv.setText(String.format(context.getString(R.string.cent_baoyangriqi), text));
                }
            }
            else if (childPosition == 1)
            {
                // This resource is used as a prefix joined to the text, not as a format string.
                tv.setText(ConsUtils.getString(context, R.string.cent_weiquandianhua) + text);
            }
        }
        else if (groupPosition == 1)
        {
            if (childPosition == 0)
            {
                tv.setText(String.format(context.getString(R.string.cent_baoxiuriqi), text));
            }
            else if (childPosition == 1)
            {
                tv.setText(String.format(context.getString(R.string.cent_nianshengriqi), text));
            }
        }
        // Child positions above 1, and groups above 1, keep the text the layout was inflated with.
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

}
