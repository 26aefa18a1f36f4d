/*
 * Wraps AsyncTask so subclasses get before, work, success and error hooks. onTask runs in the
 * background, and any exception it throws goes to onTaskError instead of onAfterTask.
 */
package com.obvovik.yfl.http;

import android.os.AsyncTask;

public abstract class TqAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private Exception exception;

	@Override
	protected void onPreExecute() {
		onBeforeTask();
	}
	
	@Override
	protected Result doInBackground(Params... params) {
		Result result = null;
		try {
			result = onTask(params);
		} catch (Exception e) {
			// Kept in a field and checked later in onPostExecute; the result stays null on
			// failure.
			exception = e;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (hasException()) {
			onTaskError(exception);
		} else {
			onAfterTask(result);
		}
	}

	private boolean hasException() {
		return exception != null;
	}
	
	public abstract void onBeforeTask();

	public abstract Result onTask(Params... params) throws Exception;

	public abstract void onAfterTask(Result result);

	public abstract void onTaskError(Exception exception);
}
