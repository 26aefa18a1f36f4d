/*
 * Forwards each stage of a background task to one AsyncTaskListener. Every call is tagged with the
 * task ID, the num value and the dialog flag, so a single listener can tell several tasks apart.
 */
package com.obvovik.yfl.http;

import com.obvovik.yfl.interfaces.AsyncTaskListener;

public class TAsyncTask extends TqAsyncTask<Object, Void, Object> {
	/** 初识化后台任务管理类 */
	private AsyncTaskListener mAsyncTaskListener;

	private static final int DEFAULT_TASK_ID = 10000;

	/** 任务的ID */
	private int mTaskID;
	
	private boolean isShowDlg = false;

	public boolean isShowDlg()
	{
		return isShowDlg;
	}

	public void setShowDlg(boolean isShowDlg)
	{
		this.isShowDlg = isShowDlg;
	}

	public int getTaskID() {
		return mTaskID;
	}

	public void setTaskID(int taskID) {
		this.mTaskID = taskID;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	private int num = 0;

	public TAsyncTask(AsyncTaskListener asyncTaskListener) {
		// Every task built without an ID gets DEFAULT_TASK_ID, so such tasks can't be told apart
		// by ID alone.
		this(DEFAULT_TASK_ID, asyncTaskListener);
	}
	
	public TAsyncTask(int taskID, AsyncTaskListener asyncTaskListener) {
		mAsyncTaskListener = asyncTaskListener;
		setTaskID(taskID);
	}
	
	@Override
	public void onBeforeTask() {
		// The fields are read at each callback, so setNum and setShowDlg must be called before
		// execute for onBeforeTask to see the new values.
		mAsyncTaskListener.onBeforeTask(mTaskID, num,isShowDlg);
	}

	@Override
	public Object onTask(Object... params) throws Exception {
		return mAsyncTaskListener.onTask(mTaskID, num, isShowDlg, params);
	}

	@Override
	public void onAfterTask(Object result) {
		mAsyncTaskListener.onAfterTask(mTaskID, num,isShowDlg, result);
	}

	@Override
	public void onTaskError(Exception exception) {
		mAsyncTaskListener.onTaskError(mTaskID, num,isShowDlg, exception);
	}
}
