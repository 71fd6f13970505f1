package org.cocos2dx.lib;

/**
 * What the game's activity does when the game ends.
 */
public interface TerminateProcessListener {
	/**
	 * Called from the exit dialog's yes, after the engine's exit, and only when the activity
	 * implements this.
	 */
	void onTerminateProcess();
}
