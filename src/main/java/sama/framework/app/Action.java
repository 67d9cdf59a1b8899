/*
 * Callback contract: the holder triggers the work by calling perform(), with no arguments and no
 * result.
 */
package sama.framework.app;

public interface Action {
	public abstract void perform();
}
