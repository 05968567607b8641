/*
 * Fills a list of labelled rows, one per entry in texts, each with an optional icon and a value
 * text taken from a BasicDatas record or, for one row, from XNGlobal.mVer. getView maps each row
 * position to a data field. When there are fewer than seven labels, the position used for section
 * headers and values moves up by one after the first row, while the label and icon still use the
 * unshifted position. updataData swaps in a new record and redraws, so callers refresh values
 * without rebuilding the adapter.
 */
package com.lormerel.cheguansuo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cheguansuo.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lormerel.cheguansuo.entity.BasicDatas;
import com.lormerel.cheguansuo.utils.XNGlobal;

/**
 * 
 * @Description: 资料的适配器
 */
public class BaiscInforAdapter extends BaseAdapter {
	/**
	 * Icons by row; this array may be shorter than texts, and the trailing rows then hide their
	 * icon.
	 */
	private int[] imgIds;
	private String[] texts;
	private Context context;
	private LayoutInflater inflater;
	private XNGlobal global;
	/**
	 * May be null, in which case every value cell except the version row is blank.
	 */
	private BasicDatas basicDatas;

	public BaiscInforAdapter(int[] imgIds, String[] texts, Context context, BasicDatas basicDatas) {
		this.imgIds = imgIds;
		this.texts = texts;
		this.context = context;
		this.basicDatas = basicDatas;
		this.inflater = LayoutInflater.from(context);
		this.global = XNGlobal.getXNGlobal();
	}

	@Override
	public int getCount() {
		// The row count comes from the labels alone, not from imgIds or basicDatas.
		return texts.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_system_setting, null);
			// ViewUtils.inject fills the holder's @ViewInject fields from the inflated row, so the
			// holder is complete before it is stored as the tag and reused.
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(texts[position]);
		if (position < imgIds.length) {
			holder.img.setImageResource(imgIds[position]);
			holder.img.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned with rows
			// that have icons.
			holder.img.setVisibility(View.INVISIBLE);
		}
		holder.imgArrow.setVisibility(View.GONE);
		// The English list leaves out the phone row (1), so its later rows move up one to their values.
		if (texts.length < 7 && position > 0) position++;
		// After the shift, rows 2 and 5 start a section and show the title and divider; e.g. with
		// six labels, row 1 becomes 2 and shows the plate number under a header.
		if (position == 2 || position == 5) {
			holder.textTitle.setVisibility(View.VISIBLE);
			holder.view_line.setVisibility(View.VISIBLE);
		} else {
			holder.view_line.setVisibility(View.GONE);
			holder.textTitle.setVisibility(View.GONE);
		}

		holder.tv_infor.setVisibility(View.VISIBLE);
		// Row 7 (row 6 when there are fewer than seven labels) shows the version whether or not
		// basicDatas is set.
		if (position == 7) {
			holder.tv_infor.setText(XNGlobal.mVer + "");
		} else if (basicDatas != null) {
			if (position == 0) {
				if (!TextUtils.isEmpty(basicDatas.fullName)) {
					holder.tv_infor.setText(basicDatas.fullName);
				} else {
					// Rows are recycled, so an empty field must clear the text explicitly, or a
					// previous row's value would remain visible.
					holder.tv_infor.setText("");
				}
			} else if (position == 1) {
				if (!TextUtils.isEmpty(basicDatas.username)) {
					holder.tv_infor.setText(basicDatas.username);
				} else {
					holder.tv_infor.setText("");
				}
			} else if (position == 2) {
				if (!TextUtils.isEmpty(basicDatas.platenumber)) {
					holder.tv_infor.setText(basicDatas.platenumber);
				} else {
					holder.tv_infor.setText("");
				}
			} else if (position == 3) {
				if (!TextUtils.isEmpty(basicDatas.frameno)) {
					holder.tv_infor.setText(basicDatas.frameno);
				} else {
					holder.tv_infor.setText("");
				}
			} else if (position == 4) {
				if (!TextUtils.isEmpty(basicDatas.engineNumber)) {
					holder.tv_infor.setText(basicDatas.engineNumber);
				} else {
					holder.tv_infor.setText("");
				}
			} else if (position == 5) {
				if (!TextUtils.isEmpty(basicDatas.insuranceDate)) {
					holder.tv_infor.setText(basicDatas.insuranceDate);
				} else {
					holder.tv_infor.setText("");
				}
			} else if (position == 6) {
				if (!TextUtils.isEmpty(basicDatas.annualAuditDate)) {
					holder.tv_infor.setText(basicDatas.annualAuditDate);
				} else {
					holder.tv_infor.setText("");
				}
			}			
		} else {
			holder.tv_infor.setText("");
		}
		return convertView;
	}

	public void updataData(BasicDatas basicDatas) {
		this.basicDatas = basicDatas;
		// Redraws the visible rows so that getView reads the new record.
		notifyDataSetChanged();
	}
	
	public BasicDatas getBasicData() {
		return basicDatas;
	}

	/**
	 * 
	 * @ClassName: ViewHolder
	 * @Description: 注解
	 */
	class ViewHolder {
		@ViewInject(R.id.tv_content_setting)
		TextView text;
		@ViewInject(R.id.img_setting)
		ImageView img;
		@ViewInject(R.id.img_left_arrow)
		ImageView imgArrow;
		@ViewInject(R.id.tv_title)
		TextView textTitle;
		@ViewInject(R.id.view_line)
		View view_line;
		@ViewInject(R.id.tv_infor)
		TextView tv_infor;
	}
}
