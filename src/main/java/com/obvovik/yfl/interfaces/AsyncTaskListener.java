package com.obvovik.yfl.interfaces;

/**
 * onBeforeTask, onAfterTask and onTaskError run on the UI thread and onTask on the background
 * thread. Unless the task is cancelled, exactly one of onAfterTask or onTaskError follows onTask.
 */
public interface AsyncTaskListener {
    /**
     * 任务开始前的完成
     * @param taskID 该异步所做的工作的id
     * @param num 根据不同的num行不同的操作, 主要防止任务的重复执行. list类用的比较多. 可以根据需要不写这个
     * @param isShowDlg 是否显示对话框
     */
	public void onBeforeTask(int taskID, int num, boolean isShowDlg);

    /**
     * 执行任务所需要完成的工作
     * @param taskID 该异步所做的工作的id
     * @param num 根据不同的num行不同的操作, 主要防止任务的重复执行. list类用的比较多. 可以根据需要不写这个
     * @param params 执行任务所需要的参数
     * @return 返回的结果, 没有则为null
     * @throws Exception 自行抛出异常
     */
	public Object onTask(int taskID, int num, boolean isShowDlg, Object... params) throws Exception;

    /**
     * 任务执行完成
     * @param taskID 该异步所做的工作的id
     * @param num 根据不同的num行不同的操作, 主要防止任务的重复执行. list类用的比较多. 可以根据需要不写这个
     * @param isShowDlg 是否显示对话框
     * @param result doInBackGround 返回的数据
     */
	public void onAfterTask(int taskID, int num, boolean isShowDlg, Object result);

    /**
     * 任务执行出错
     * @param taskID 该异步所做的工作的id
     * @param num 根据不同的num行不同的操作, 主要防止任务的重复执行. list类用的比较多. 可以根据需要不写这个
     * @param isShowDlg 是否显示对话框
     * @param exception 错误消息
     */
	public void onTaskError(int taskID, int num, boolean isShowDlg, Exception exception);
}
