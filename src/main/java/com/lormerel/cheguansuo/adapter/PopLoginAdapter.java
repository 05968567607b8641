/*
 * Lists saved login accounts, each with a delete button. A delete click removes the user from the
 * list, deletes it through User.delete and redraws the list. It then tells the deleteUser callback
 * which account went and how many remain.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lormerel.cheguansuo.entity.User;

import java.util.List;

/**
 * 登录界面保存过的账号列表：每行账号名和删除按钮；删除时从列表和数据库里删掉，
 * 再把被删的账号和剩下的个数告诉调用方
 */
public class PopLoginAdapter extends BaseAdapter {
	private List<User> users;
	private LayoutInflater inflater;
	/**
	 * This callback is optional. A null value makes deletion happen silently.
	 */
	private deleteUser deleteUser;

	public interface deleteUser {
		void onDeleteUser(User user, int lastNum);
	}

	public PopLoginAdapter(List<User> users, Context context) {
		this.users = users;
		this.inflater = LayoutInflater.from(context);
	}

	public void setDeleteUser(deleteUser deleteUser) {
		this.deleteUser = deleteUser;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public User getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pop_manage_user, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_user_name_pop_manager_user);
		tvName.setText(users.get(position).getUserName());
		// The listener is set again on each bind, so the captured position belongs to the row as
		// currently shown.
		convertView.findViewById(R.id.btn_delete_pop_manager_user).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user is removed from the list before the callback runs, so lastNum is the
				// new size. lastNum is 0 when the last saved account was deleted.
				User user = users.remove(position);
				user.delete();
				notifyDataSetChanged();
				if (deleteUser != null) {
					deleteUser.onDeleteUser(user, users.size());
				}
			}
		});
		return convertView;
	}
}
