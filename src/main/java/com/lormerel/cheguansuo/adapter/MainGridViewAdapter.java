/*
 * Supplies the cells of the main menu grid from MainMenuDao: the main-screen menus, plus one blank
 * MainMenu appended as a "more" cell whenever the extra menu list is not empty. A long press is
 * tracked by index and isShowDelete, which show a remove button on that one cell. Tapping the
 * remove button writes the menu back through the DAO and reloads both lists. It then resets the
 * long-press state through setInit, which also calls the registered CallBackRemove. updateIndex
 * moves a cell and persists the new order.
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

public class MainGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<MainMenu> mainMenus;//要显示的list
    /**
     * Menus not on the main grid. Only its size is used here, to decide whether the more cell
     * exists and for getMoreCount.
     */
    private List<MainMenu> mainMenusMore;
    private LayoutInflater inflater;
    boolean isShowDelete = false;//是否显示删除按钮
    int index = -1;//当前长按的item对应的position
    private CallBackRemove callBackRemove = null;
    
    public MainGridViewAdapter(Context context) {
        this.context = context;
        addMainMenus();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rereads both lists from the DAO on every call, replacing the previous ones. For example, 7
     * main menus and 2 extra ones give a count of 8, the eighth cell being the more cell.
     */
    public void addMainMenus() {
        mainMenus = MainMenuDao.getMainMenuDao(context).getMainMenusUi();
        mainMenusMore = MainMenuDao.getMainMenuDao(context).getMainMenusMore();
        if (mainMenusMore.size() != 0) {
            mainMenus.add(mainMenus.size(), new MainMenu());
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mainMenus.size();
    }
    
    public int getMoreCount() {
        return mainMenusMore.size();
    }

    @Override
    public MainMenu getItem(int position) {
        return mainMenus.get(position);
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
        
        //最后按钮特殊操作
        if (holder != null && (position + 1 == getCount()) && mainMenusMore.size() != 0) {
            // The last cell is the appended placeholder only when extra menus exist. It gets the
            // more label and icon and never shows a remove button.
            holder.btn.setText(context.getString(R.string.more));
            holder.grid_item_remove.setVisibility(View.GONE);
            holder.btn.setBackgroundResource(R.drawable.ic_more);
            holder.rl_longclick.setBackgroundResource(R.drawable.bg_gv);
        } else if(holder != null && holder.grid_item_remove != null){
            final MainMenu mainMenu = mainMenus.get(position);
            // The alarm badge appears only on the menu whose dec is 5, and only while XNGlobal
            // reports an existing alarm.
            if (XNGlobal.getIsExistedAlerm(context) && mainMenu.dec == 5) {
                holder.alerm_tip_main.setVisibility(View.VISIBLE);
            } else {
                holder.alerm_tip_main.setVisibility(View.GONE);
            }
            // Key 1 of the map is the drawable and key 2 the string resource for this dec. A
            // drawable of -1 falls back to the vehicle-location icon and text.
            HashMap<Integer, Integer> hashMap = MainMenuEnum.getName(mainMenu.dec);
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
            
            // The listener is set on each bind, so it refers to the menu now shown in this cell.
            holder.grid_item_remove.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Writes 1 for this menu's dec (the more grid writes 0 for the opposite
                    // action), then reloads and leaves delete mode.
                    MainMenuDao.getMainMenuDao(context).update(mainMenu.dec, 1);
                    addMainMenus();
                    setInit();
                }
            });
        }
        return convertView;
    }
    
    /**
     * Moves the item to position, clears the long-press index, refreshes, and then saves the whole
     * list's order through the DAO.
     */
    public void updateIndex(MainMenu mainMenu,int position) {
        mainMenus.remove(mainMenu);
        mainMenus.add(position, mainMenu);
        index = -1;
        notifyDataSetChanged();
        MainMenuDao.getMainMenuDao(context).updatePosition(mainMenus);
    }
    
    public void setIsShowDelete(boolean isShowDelete, int index) {
        this.isShowDelete = isShowDelete;
        this.index = index;
        notifyDataSetChanged();
    }
    
    public int getLongIndex() {
        return index;
    }
    
    public boolean getIsShowDelete() {
        return isShowDelete;
    }

    class ViewHolder {
        Button btn ;
        ImageView alerm_tip_main ;
        ImageView grid_item_remove;
        RelativeLayout rl_longclick;
    }
    
    /**
     * callBackRemove must have been registered beforehand, since it is called here without a null
     * check.
     */
    public void setInit() {
        callBackRemove.remove();
        index = -1;
        isShowDelete = false;
        notifyDataSetChanged();
    }
    
    public interface CallBackRemove {
        void remove();
    }
    
    /**
     * Registers the listener that setInit invokes.
     */
    public void callBackRemove(CallBackRemove callBackRemove) {
        this.callBackRemove = callBackRemove;
    }
}
