package app.fs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Flag helpers for logging and checking FUSE call arguments.
 */
public final class FuseUtils {
	private FuseUtils() {
	}

	public static boolean hasFlag(int flags, int flag) {
		return (flags & flag) == flag;
	}

	/**
	 * Names the int constants of the given class whose bits are all set in flags, e.g. "O_WRONLY|O_CREAT".
	 */
	public static String flagsToString(int flags, Class<?> constants) {
		StringBuilder s = new StringBuilder();
		for (Field f : constants.getFields()) {
			try {
				if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
					int value = f.getInt(null);
					if (value != 0 && hasFlag(flags, value))
						s.append(s.length() == 0 ? "" : "|").append(f.getName());
				}
			} catch (IllegalAccessException e) {
				// public constants only
			}
		}
		return s.length() == 0 ? Integer.toString(flags) : s.toString();
	}
}
