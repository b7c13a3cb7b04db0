/*
 * Abstract hooks to execute or post a Runnable and to test for the main thread.
 */
package xyz.valmedex;

public abstract class RunnableExecutor {
	abstract public void execute(Runnable runnable);
	abstract public boolean isMainThread();
	abstract public void post(Runnable runnable);
}
