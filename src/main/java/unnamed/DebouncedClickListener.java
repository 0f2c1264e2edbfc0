/*
 * Forwards a click to onDebouncedClick only when more than DEBOUNCE_MILLIS of uptime has passed
 * since the previous click, and lets any exception from onDebouncedClick escape onClick unwrapped.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class DebouncedClickListener implements View.OnClickListener {

	public long lastClickTime = 0L;
	public final static long DEBOUNCE_MILLIS = 600L;

	public abstract void onDebouncedClick(View v) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException;

	@Override
	public void onClick(View v) {
		try {
			Class<?> cls = Class.forName("android.os.SystemClock");
			Method method = cls.getMethod("uptimeMillis");
			long currentClickTime = (Long) method.invoke(null);

			// every click restarts the debounce window, even an ignored one
			long elapsed = currentClickTime - lastClickTime;
			lastClickTime = currentClickTime;
			// Example: clicks at 1000 and 1500 ms give elapsed 500, so the second is dropped. A
			// third click at 2200 ms gives 700 and runs.
			if ( elapsed <= DEBOUNCE_MILLIS ) { return; }
			this.onDebouncedClick(v);
		} catch ( Throwable t ) {
			throw sneakyThrow(t);
		}
	}

	// rethrows checked exceptions unchanged without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
