/*
 * Lays each adapter view out as a fixed-size cell, page after page horizontally, and moves between
 * page offsets with a Scroller. A down starts a long-press timer. A horizontal move past the slop
 * starts page dragging. A long press the listener accepts starts item dragging: the cell follows
 * the finger, the others shift through positionOf, and holding at an edge turns the page.
 * Releasing ends the current mode: a drop reports a rearrange, a page drag snaps by velocity or by
 * the halfway point, and a plain tap reports a click.
 */
package com.lormerel.cheguansuo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 分页的宫格：adapter 的各项按 列×行 排成一页一页，左右滑动翻页；
 * 长按（长按监听返回 true）后可拖动调整位置，拖到左右边缘停一会儿会翻页，松手时回调 onRearrange。
 */
public class DraggableGridViewPager extends ViewGroup {
	/**
	 * How long, in ms, the finger must stay at an edge during an item drag before the page turns.
	 */
	private static final int EDGE_HOLD_MS = 800;
	/**
	 * Fixed at four columns; only rowCount has a setter.
	 */
	private int colCount = 4;
	private int rowCount = 2;
	/**
	 * Cell size from the last onMeasure; layout, hit tests and dragging all depend on it, so they
	 * need a measure pass first.
	 */
	private int cellW;
	private int cellH;
	private ListAdapter adapter;
	private int curPage;
	/**
	 * 0 idle, 1 dragged by the finger, 2 settling under the Scroller, the same numbering ViewPager
	 * uses for onPageScrollStateChanged.
	 */
	private int scrollState;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	/**
	 * Four times the system minimum, so only a clear flick turns a page without passing the
	 * halfway point.
	 */
	private int minFling;
	/**
	 * down is where the gesture began; last is the latest finger position, used for step-by-step
	 * scrolling and for replaying the drag while the page scrolls.
	 */
	private float downX, downY, lastX, lastY;
	/**
	 * Set once the finger leaves the slop; it cancels the long press and suppresses the click.
	 */
	private boolean moved;
	private boolean pageDragging;
	/**
	 * True after an accepted long press, so the release does not also count as a click.
	 */
	private boolean longPressed;
	/**
	 * True while edgeHold is posted, so it is posted only once and can be removed when the finger
	 * leaves the edge.
	 */
	private boolean edgePending;
	/** 正在拖动的项和它将落下的位置 */
	private int dragIndex = -1;
	private int dropIndex = -1;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private OnRearrangeListener onRearrangeListener;
	private OnPageChangeListener onPageChangeListener;

	public interface OnRearrangeListener {
		void onRearrange(int oldIndex, int newIndex);
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	/**
	 * Any adapter change rebinds every cell.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	private Runnable longPress = new Runnable() {
		@Override
		public void run() {
			// Uses the down position, so the item under the first touch is chosen even if the
			// finger drifted within the slop.
			int i = childAt(downX, downY);
			// Dragging starts only when the listener returns true; the AdapterView argument is
			// passed as null.
			if (i >= 0 && onItemLongClickListener != null
					&& onItemLongClickListener.onItemLongClick(null, getChildAt(i), i, adapter.getItemId(i))) {
				longPressed = true;
				dragIndex = dropIndex = i;
				// Keeps parents such as a scroll view from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				// Moves the cell to the finger at once.
				dragTo(lastX, lastY);
			}
		}
	};

	private Runnable edgeHold = new Runnable() {
		@Override
		public void run() {
			// A finger on the left half goes back a page and one on the right half goes forward;
			// setPage clamps the result.
			edgePending = false;
			setPage(lastX < getWidth() / 2 ? curPage - 1 : curPage + 1);
		}
	};

	public DraggableGridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity() * 4;
		// Makes the framework ask getChildDrawingOrder, so the dragged cell draws on top.
		setChildrenDrawingOrderEnabled(true);
	}

	/**
	 * The new adapter must be non-null. The old observer is removed first, so a replaced adapter
	 * no longer triggers populate.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		populate();
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
		requestLayout();
	}

	/**
	 * Ceiling division: 9 children at 8 per page gives (9 + 7) / 8 = 2 pages, and zero children
	 * give 0.
	 */
	public int getPageCount() {
		int perPage = colCount * rowCount;
		return (getChildCount() + perPage - 1) / perPage;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	public void setOnRearrangeListener(OnRearrangeListener listener) {
		onRearrangeListener = listener;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	/** 按位置复用子 view 重新绑定数据 */
	private void populate() {
		// Child i always matches adapter position i: a returned view that differs from the old one
		// replaces it at the same index, and extra children are trimmed afterwards.
		int n = adapter.getCount();
		for (int i = 0; i < n; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View v = adapter.getView(i, old, this);
			if (v != old) {
				if (old != null) {
					removeViewAt(i);
				}
				addView(v, i);
			}
		}
		if (getChildCount() > n) {
			removeViews(n, getChildCount() - n);
		}
		// Keeps curPage valid after the data shrinks; with zero pages, setPage clamps to page 0.
		if (curPage >= getPageCount()) {
			setPage(getPageCount() - 1);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int padV = getPaddingTop() + getPaddingBottom();
		// The width always comes from the spec, split evenly over the columns.
		cellW = (width - getPaddingLeft() - getPaddingRight()) / colCount;
		int avail = (MeasureSpec.getSize(heightMeasureSpec) - padV) / rowCount;
		// An exact height is shared among the rows; AT_MOST makes square cells when they fit,
		// otherwise uses the row share; UNSPECIFIED makes square cells. Width 400 gives cellW 100,
		// and AT_MOST 150 with 2 rows gives min(100, 75) = 75.
		cellH = mode == MeasureSpec.EXACTLY ? avail : mode == MeasureSpec.AT_MOST ? Math.min(cellW, avail) : cellW;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
		}
		// Unless the height is exact, it is rows times cell height plus padding.
		setMeasuredDimension(width,
				mode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : cellH * rowCount + padV);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int perPage = colCount * rowCount;
		for (int i = 0; i < getChildCount(); i++) {
			// The dragged cell keeps the position dragTo gave it.
			if (i == dragIndex) {
				continue;
			}
			int pos = positionOf(i);
			// pos picks page, column and row. With 8 per page and 4 columns, pos 10 sits on page 1
			// (one width to the right), column 2, row 0.
			int left = pos / perPage * getWidth() + getPaddingLeft() + pos % perPage % colCount * cellW;
			int top = getPaddingTop() + pos % perPage / colCount * cellH;
			getChildAt(i).layout(left, top, left + cellW, top + cellH);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the current page aligned when the width changes, because page offsets are
		// multiples of the width.
		scrollTo(curPage * w, 0);
	}

	/** 拖动时其它项让位后的位置 */
	private int positionOf(int i) {
		if (dragIndex < 0) {
			return i;
		}
		// Moving forward, the items between the old and new slots shift back one: dragging 2 to 5
		// puts 3, 4, 5 at 2, 3, 4.
		if (dragIndex < dropIndex && i > dragIndex && i <= dropIndex) {
			return i - 1;
		}
		// Moving backward, the items shift forward: dragging 5 to 2 puts 2, 3, 4 at 3, 4, 5.
		if (dropIndex < dragIndex && i >= dropIndex && i < dragIndex) {
			return i + 1;
		}
		return i;
	}

	/** 手指下的格子位置（落在空格时取最后一项） */
	private int positionAt(float x, float y) {
		// x is in view coordinates, so the scroll offset is added to get content x; content x
		// divided by the width gives the page.
		int sx = (int) x + getScrollX();
		int page = sx / getWidth();
		// Column and row are clamped into the grid, so padding and edges map to the nearest cell.
		int col = Math.max(0, Math.min(colCount - 1, (sx - page * getWidth() - getPaddingLeft()) / cellW));
		int row = Math.max(0, Math.min(rowCount - 1, ((int) y - getPaddingTop()) / cellH));
		// An index past the last child maps to the last child; with no children the result is -1.
		return Math.min(getChildCount() - 1, page * colCount * rowCount + row * colCount + col);
	}

	/** 手指下的子 view 序号，没有时 -1 */
	private int childAt(float x, float y) {
		int i = positionAt(x, y);
		if (i < 0) {
			return -1;
		}
		View v = getChildAt(i);
		int sx = (int) x + getScrollX();
		// positionAt may clamp to a cell the finger is not over, so the hit is checked against the
		// child's real bounds in content coordinates.
		return sx >= v.getLeft() && sx < v.getRight() && y >= v.getTop() && y < v.getBottom() ? i : -1;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// 拖动的项画在最上面
		if (dragIndex < 0) {
			return i;
		}
		// The last drawing slot goes to the dragged child and the later children move down one: 4
		// children with dragIndex 1 draw in the order 0, 2, 3, 1.
		if (i == childCount - 1) {
			return dragIndex;
		}
		return i >= dragIndex ? i + 1 : i;
	}

	private void dragTo(float x, float y) {
		// Centres the cell under the finger, in content coordinates.
		int left = (int) x + getScrollX() - cellW / 2;
		int top = (int) y - cellH / 2;
		View v = getChildAt(dragIndex);
		// onLayout skips the dragged cell: measure it here too, or views it shows now (the badge) keep no size
		v.measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
		v.layout(left, top, left + cellW, top + cellH);
		// Lays out again only when the target slot changes, which moves the other cells.
		int to = positionAt(x, y);
		if (to != dropIndex) {
			dropIndex = to;
			requestLayout();
		}
		// Edge zones are half a cell wide and count only when a page exists in that direction; &&
		// binds tighter than ||.
		boolean atEdge = x < cellW / 2 && curPage > 0 || x > getWidth() - cellW / 2 && curPage < getPageCount() - 1;
		// Posts the page turn once when the finger enters an edge and cancels it when the finger
		// leaves, so a brief touch at the edge does nothing.
		if (atEdge && !edgePending) {
			edgePending = true;
			postDelayed(edgeHold, EDGE_HOLD_MS);
		} else if (!atEdge && edgePending) {
			edgePending = false;
			removeCallbacks(edgeHold);
		}
	}

	private void setPage(int page) {
		// Clamps the page, then animates over 300 ms from the current scroll to the page offset;
		// onPageSelected fires only when the page actually changes.
		page = Math.max(0, Math.min(page, getPageCount() - 1));
		scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0, 300);
		setScrollState(2);
		invalidate();
		if (page != curPage) {
			curPage = page;
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageSelected(page);
			}
		}
	}

	private void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			// Replays the drag at the last finger position, so the dragged cell stays under the
			// finger while the content scrolls.
			if (dragIndex >= 0) {
				dragTo(lastX, lastY);
			}
			invalidate();
		} else if (scrollState == 2) {
			setScrollState(0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onPageChangeListener != null && getWidth() > 0) {
			// Reports page index, fraction and pixel offset: scroll 450 at width 400 gives page 1,
			// 0.125 and 50.
			onPageChangeListener.onPageScrolled(l / getWidth(), (float) (l % getWidth()) / getWidth(), l % getWidth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		// Records the start of every gesture here, because onTouchEvent may never see the down if
		// a child consumes it.
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = lastY = ev.getY();
			moved = pageDragging = longPressed = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向滑动时从子 view 手里接过来翻页
			float dx = Math.abs(ev.getX() - downX);
			// Not during an item drag: a mostly horizontal move past the slop takes the event
			// stream from the child.
			if (dragIndex < 0 && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				startPageDrag();
				lastX = ev.getX();
				return true;
			}
			break;
		}
		// During an item drag every event is intercepted and goes to onTouchEvent.
		return dragIndex >= 0;
	}

	private void startPageDrag() {
		// Entering a page drag cancels the pending long press, stops any settle animation where it
		// is, and reports state 1.
		moved = pageDragging = true;
		removeCallbacks(longPress);
		getParent().requestDisallowInterceptTouchEvent(true);
		scroller.forceFinished(true);
		setScrollState(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The long-press timer starts only when this view itself handles the down.
			postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!moved && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
				moved = true;
				removeCallbacks(longPress);
				if (dragIndex < 0 && Math.abs(x - downX) > Math.abs(y - downY)) {
					startPageDrag();
				}
			}
			if (dragIndex >= 0) {
				lastX = x;
				lastY = y;
				dragTo(x, y);
			} else if (pageDragging) {
				// Scrolls by the finger's movement, clamped between the first and last page
				// offsets.
				int sx = (int) (getScrollX() + lastX - x);
				scrollTo(Math.max(0, Math.min(sx, (getPageCount() - 1) * getWidth())), 0);
				lastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			removeCallbacks(edgeHold);
			edgePending = false;
			if (dragIndex >= 0) {
				int from = dragIndex;
				int to = dropIndex;
				// The indices are cleared before requestLayout, so every cell returns to its
				// normal slot; the view does not reorder the data, so the listener receives the
				// old and new positions.
				dragIndex = dropIndex = -1;
				requestLayout();
				if (to != from && onRearrangeListener != null) {
					onRearrangeListener.onRearrange(from, to);
				}
			} else if (pageDragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float v = velocityTracker.getXVelocity();
				// Starts from the page at the left edge. A fast leftward fling goes forward;
				// otherwise the view goes forward only when past half a page, unless flung right.
				// Width 400 and scroll 620 give page 1, and the remainder 220 > 200 makes it page
				// 2.
				int page = getScrollX() / getWidth();
				if (v < -minFling) {
					page++;
				} else if (v <= minFling && getScrollX() % getWidth() > getWidth() / 2) {
					page++;
				}
				setPage(page);
			} else if (ev.getAction() == MotionEvent.ACTION_UP && !moved && !longPressed) {
				int i = childAt(x, y);
				if (i >= 0 && onItemClickListener != null) {
					playSoundEffect(android.view.SoundEffectConstants.CLICK);
					onItemClickListener.onItemClick(null, getChildAt(i), i, adapter.getItemId(i));
				}
			}
			pageDragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		// Always consumes the event, so the rest of the gesture keeps coming here.
		return true;
	}
}
