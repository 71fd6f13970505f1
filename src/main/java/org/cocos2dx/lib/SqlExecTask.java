package org.cocos2dx.lib;

/** The engine's long SQL, run on the handler. */
class SqlExecTask implements Runnable {
	private final String sql;

	SqlExecTask(String sql) {
		this.sql = sql;
	}

	@Override
	public void run() {
		// A SQLException is not caught here and reaches the thread running this task.
		SqlHelper.getInstance().execute(sql);
	}
}
