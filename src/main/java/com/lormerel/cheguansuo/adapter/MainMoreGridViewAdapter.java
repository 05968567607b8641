/*
 * Supplies the cells of the grid of extra menus loaded from MainMenuDao.getMainMenusMore. The
 * long-press state is the same index and isShowDelete pair as in the main grid. Here, though, the
 * button shown on the pressed cell uses the add icon. Tapping it writes the menu back with flag 0,
 * reloads the list and tells an optional Finish listener whether any extra menus are left.
 * updateIndex reorders cells and persists the order.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.db.dao.MainMenuDao;
import com.lormerel.cheguansuo.entity.MainMenu;
import com.lormerel.cheguansuo.enums.MainMenuEnum;
import com.lormerel.cheguansuo.utils.XNGlobal;
import com.lormerel.cheguansuo.view.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

public class MainMoreGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<MainMenu> mainMenusMore;
    private LayoutInflater inflater;
    boolean isShowDelete = false;//是否显示删除按钮
    int index = -1;//当前长按的item对应的position
    /**
     * Optional listener told after each add tap whether the extra list became empty.
     */
    private Finish finish = null;
    
    
    public MainMoreGridViewAdapter(Context context) {
        this.context = context;
        addMainMenus();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list with a fresh DAO read; unlike the main grid, no placeholder cell is
     * appended.
     */
    public void addMainMenus() {
        mainMenusMore = MainMenuDao.getMainMenuDao(context).getMainMenusMore();
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mainMenusMore.size();
    }

    @Override
    public MainMenu getItem(int position) {
        return mainMenusMore.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview_main, null);
            holder = new ViewHolder();
            holder.btn = BaseViewHolder.get(convertView, R.id.btn_gridview_item);
            holder.alerm_tip_main = BaseViewHolder.get(convertView, R.id.alerm_tip_main);
            holder.grid_item_remove = BaseViewHolder.get(convertView, R.id.grid_item_remove);
            holder.rl_longclick = BaseViewHolder.get(convertView, R.id.rl_longclick);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shared cell layout's remove button becomes an add button in this grid.
        holder.grid_item_remove.setBackgroundResource(R.drawable.ic_add);
        final MainMenu mainMenu = mainMenusMore.get(position);
        HashMap<Integer, Integer> hashMap = MainMenuEnum.getName(mainMenu.dec);
        //如果 dec == 5，判断是否有设备报警
        if (XNGlobal.getIsExistedAlerm(context) && mainMenu.dec == 5) {
            holder.alerm_tip_main.setVisibility(View.VISIBLE);
        } else {
            holder.alerm_tip_main.setVisibility(View.GONE);
        }
        // Same lookup as the main grid: key 1 is the drawable and key 2 the string, with -1
        // falling back to the vehicle-location entry.
        if (hashMap.get(1) == -1) {
            holder.btn.setBackgroundResource(R.drawable.car_locatin);
            holder.btn.setText(context.getString(R.string.home_cheliangweizhi));
        } else {
            holder.btn.setBackgroundResource(hashMap.get(1));
            holder.btn.setText(context.getString(hashMap.get(2)));
        }
        // Hidden first because the row may be recycled from the long-pressed cell.
        holder.grid_item_remove.setVisibility(View.GONE);
        //开始长按
        if (position == index) {
            if (isShowDelete) {
                holder.grid_item_remove.setVisibility(View.VISIBLE);
                holder.rl_longclick.setBackgroundColor(Color.GRAY);
            } else {
                holder.grid_item_remove.setVisibility(View.GONE);
                holder.rl_longclick.setBackgroundResource(R.drawable.bg_gv);
            }
        } else {
            holder.grid_item_remove.setVisibility(View.GONE);
            holder.rl_longclick.setBackgroundResource(R.drawable.bg_gv);
        }
        
        holder.grid_item_remove.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Writes 0 for this dec, where the main grid's remove writes 1; the reload that
                // follows rereads the extra list from the DAO.
                MainMenuDao.getMainMenuDao(context).update(mainMenu.dec, 0);
                //重新加载menus
                addMainMenus();
                index = -1;
                //刷新more状态
                mainMenusMore.remove(mainMenu);
                // If the list is now empty and a listener exists, it receives true and no refresh
                // happens here. Otherwise the listener, if any, receives false and the grid is
                // redrawn.
                if (mainMenusMore.size() == 0 && finish != null) {
                    finish.finish(true);
                } else {
                    if (finish != null) {
                        finish.finish(false);
                    }
                    notifyDataSetChanged();
                }
                
            }
        });
        
        return convertView;
    }
    
    /**
     * Moves the item to position, clears the long-press index, refreshes and saves the new order
     * through the DAO.
     */
    public void updateIndex(MainMenu mainMenu,int position) {
        mainMenusMore.remove(mainMenu);
        mainMenusMore.add(position, mainMenu);
        index = -1;
        notifyDataSetChanged();
        MainMenuDao.getMainMenuDao(context).updatePosition(mainMenusMore);
    }
    
    public void setIsShowDelete(boolean isShowDelete, int index) {
        this.isShowDelete = isShowDelete;
        this.index = index;
        notifyDataSetChanged();
    }
    
    public boolean getIsShowDelete() {
        return isShowDelete;
    }

    /**
     * Leaves delete mode; unlike the main grid, it calls no listener.
     */
    public void setInit() {
        index = -1;
        isShowDelete = false;
        notifyDataSetChanged();
    }
    
    class ViewHolder {
        Button btn ;
        ImageView alerm_tip_main;
        ImageView grid_item_remove ;
        RelativeLayout rl_longclick;
    }

    public void finish(Finish finish) {
       this.finish = finish;
    }

    public interface Finish {
        void finish(boolean isFinish);
    }
    
}
