package com.obvovik.yfl.widet.common.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvovik.yfl.R;
import com.obvovik.yfl.utils.DateUtils;

/**
 * Vertical LinearLayout that puts a refresh header (refresh_header) above its content and a
 * load-more footer (refresh_footer) below it. Pulling down past the header height when the content
 * is at its top calls headerRefreshing(), pulling up at its bottom calls footerRefreshing() while
 * the footer is allowed (setAddFootView). Both stay in their refreshing state until the matching
 * on...RefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	private View mHeaderView, mFooterView;
	private TextView mHeaderText, mHeaderUpdated, mFooterText;
	private ProgressBar mHeaderProgress, mFooterProgress;
	/** Height of the header or footer while refreshing; a pull beyond it starts the refresh. */
	private int mRefreshHeight;
	private int mTouchSlop;

	private boolean mAddFootView = true;
	private boolean mHeaderRefreshing = false;
	private boolean mFooterRefreshing = false;
	private int mPullState = PULL_NONE;
	private float mDownY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdated = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A content child that fills the parent shares the room left by the header and footer
		// instead of pushing the footer out.
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			if (lp.height == LayoutParams.MATCH_PARENT) {
				lp.height = 0;
				lp.weight = 1;
			}
		}
		addView(mHeaderView, 0);
		addView(mFooterView);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** Allows or forbids the pull-up footer; forbidding it also hides it. */
	public void setAddFootView(boolean addFootView) {
		mAddFootView = addFootView;
		if (!addFootView) {
			removeFooterView();
		}
	}

	/** Shows the footer (in its current state) below the content. */
	public void addFooterView() {
		if (mAddFootView) {
			setPartHeight(mFooterView, mRefreshHeight);
		}
	}

	/** Hides the footer. */
	public void removeFooterView() {
		setPartHeight(mFooterView, 0);
	}

	/** Shows the refreshing header and calls the header listener. */
	public void headerRefreshing() {
		if (mHeaderRefreshing) {
			return;
		}
		mHeaderRefreshing = true;
		setPartHeight(mHeaderView, mRefreshHeight);
		mHeaderText.setText("正在刷新...");
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/** Shows the loading footer and calls the footer listener. */
	public void footerRefreshing() {
		if (mFooterRefreshing) {
			return;
		}
		mFooterRefreshing = true;
		addFooterView();
		mFooterText.setText("正在加载...");
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderUpdated.setText("最近更新：" + DateUtils.getTime());
		setPartHeight(mHeaderView, 0);
	}

	/** Ends the loading state; the footer stays as shown until removeFooterView(). */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText("上拉加载更多");
	}

	private void setPartHeight(View part, int height) {
		LayoutParams lp = (LayoutParams) part.getLayoutParams();
		lp.height = Math.max(0, height);
		part.setLayoutParams(lp);
		part.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
	}

	/** True when no content child can scroll further in the given direction (-1 up, 1 down). */
	private boolean contentAtEnd(int direction) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mHeaderView && child != mFooterView
					&& child.canScrollVertically(direction)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
			mPullState = PULL_NONE;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			checkPull(ev.getRawY() - mDownY);
		}
		return mPullState != PULL_NONE;
	}

	/** Starts a pull once the finger has moved past the slop with the content at that end. */
	private void checkPull(float deltaY) {
		if (mPullState != PULL_NONE || mHeaderRefreshing || mFooterRefreshing) {
			return;
		}
		if (deltaY > mTouchSlop && contentAtEnd(-1)) {
			mPullState = PULL_DOWN;
		} else if (deltaY < -mTouchSlop && mAddFootView && contentAtEnd(1)) {
			mPullState = PULL_UP;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float deltaY = ev.getRawY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			checkPull(deltaY);
			if (mPullState == PULL_DOWN) {
				setPartHeight(mHeaderView, (int) (deltaY / 2));
				mHeaderText.setText(deltaY / 2 > mRefreshHeight ? "松开后刷新" : "下拉刷新");
			} else if (mPullState == PULL_UP) {
				setPartHeight(mFooterView, (int) (-deltaY / 2));
				mFooterText.setText(-deltaY / 2 > mRefreshHeight ? "松开后加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN) {
				if (deltaY / 2 > mRefreshHeight) {
					headerRefreshing();
				} else {
					setPartHeight(mHeaderView, 0);
				}
			} else if (mPullState == PULL_UP) {
				if (-deltaY / 2 > mRefreshHeight) {
					footerRefreshing();
				} else {
					removeFooterView();
				}
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
