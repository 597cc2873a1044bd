package ui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A callback reached by name: public void name(Object sender) on target, the pattern of
 * CTabButton.setClickTarget/activate. A null argument or a missing method makes fire a no-op.
 */
final class CTarget {
	private final Object target;
	private Method invocation;

	CTarget(Object _target, String _selector) {
		target = _target;
		if (_target == null || _selector == null) {
			return;
		}
		try {
			invocation = _target.getClass().getMethod(_selector, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	/** Calls the method with sender; runtime exceptions of the callback propagate unwrapped. */
	void fire(Object sender) {
		if (target == null || invocation == null) {
			return;
		}
		try {
			invocation.invoke(target, sender);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			if (e.getTargetException() instanceof RuntimeException) {
				throw (RuntimeException) e.getTargetException();
			}
			e.printStackTrace();
		}
	}
}
