package com.jalvatia.view;

/** After a failed load the page is taken down, which tells the window's owner to remove it. */
class RecommendedLoadTask implements Runnable {
	/**
	 * The page this task destroys, fixed at construction.
	 */
	final RecommendedView view;

	RecommendedLoadTask(RecommendedView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.destroy();
	}
}
