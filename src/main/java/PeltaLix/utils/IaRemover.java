/*
 * Sets an integer value of 1 under a fixed key in an entity's server-side tag data, by reflection
 * on classes named for the running server. remove gets the entity's handle and its tag compound,
 * or a fresh one, passes the compound to the handle, sets the value, then passes it to the handle
 * again. Each reflected class and method is stored in a static field, so the lookups run only on
 * the first call.
 */
package PeltaLix.utils;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;

public class IaRemover {
	private static Method getHandleMethod;
	private static Method getNbtTagMethod;
	private static Class<?> tagCompoundClass;
	private static Class<?> nmsEntityClass;
	private static String nmsVersion;
	private static Method setIntTagMethod;
	private static Method saveTagMethod;
	private static Method loadTagMethod;

	// decodes a string with a key built from the calling class and method name
	public static String decodeIaString(String encodedString) {
		StackTraceElement[] stackTraceElement = new RuntimeException().getStackTrace();

		// The key is the caller's class name followed by its method name, index 1 being the
		// immediate caller, so moving a call into another method or class changes the decoded
		// result.
		StringBuffer sb = new StringBuffer(stackTraceElement[1].getMethodName());
		sb.insert(0, stackTraceElement[1].getClassName());

		char[] result = new char[encodedString.length()];
		String keyString = sb.toString();
		int keyLen = keyString.length(), strLen = encodedString.length();

		int xorC = (2 ^ 5) << 3 ^ 3;
		int xorD = (2 ^ 5) << 4;

		// walks the string from its end, two characters per key character
		int i = strLen - 1, j = keyLen - 1;
		// With 5 characters and a 2-character key, positions 4 and 3 use key index 1, positions 2
		// and 1 use index 0, and position 0 wraps back to index 1; the later position of each pair
		// uses xorD, the earlier xorC.
		while (i >= 0) {
			result[i] = (char) (encodedString.charAt(i) ^ keyString.charAt(j) ^ xorD);
			i--;
			if (i < 0)
				break;
			result[i] = (char) (encodedString.charAt(i) ^ keyString.charAt(j) ^ xorC);
			i--;
			j--;
			if (j < 0)
				j = keyLen - 1;
		}

		return new String(result);
	}

	public static void remove(Entity e) {
		if (!e.isValid() || e.isDead())
			return;
		try {
			if (nmsVersion == null) {
				// Taken from the server class's full name rather than its package, and cached
				// apart from the value EntityCreator keeps.
				nmsVersion = Bukkit.getServer().getClass().getName().split(decodeIaString("\002;"))[3];
			}
			if (getHandleMethod == null) {
				Class<?> craftEntityClass = Class.forName(StackAll.decodeStackString("X\036X@_\002O\017^\007\016\020R\005Q\030]\033V\034M\020\031") + nmsVersion + decodeIaString("1(h*|={gA,t0i\021q9o*l"));
				getHandleMethod = craftEntityClass.getDeclaredMethod(StackAll.decodeStackString("P\011K&\\\031@\010R"));
				getHandleMethod.setAccessible(true);
			}
			Object handle = getHandleMethod.invoke(e);
			if (nmsEntityClass == null) {
				nmsEntityClass = Class.forName(decodeIaString("s1kck7{,a;c8axn1m;c,;") + nmsVersion + StackAll.decodeStackString("\021+S\003M\020N"));
			}
			if (getNbtTagMethod == null) {
				getNbtTagMethod = nmsEntityClass.getDeclaredMethod(decodeIaString("r3i\032]\031R?r"));
				getNbtTagMethod.setAccessible(true);
			}
			Object tagCompound = getNbtTagMethod.invoke(handle);

			if (tagCompoundClass == null) {
				tagCompoundClass = Class.forName(StackAll.decodeStackString("Q\013IYI\015Y\026C\001A\002CBL\013O\001A\026\031") + nmsVersion + decodeIaString(";\007@\035V?r\025r9o\"s0q"));

			}
			// A null tag becomes a new empty compound so the following calls always have an object
			// to work on.
			if (tagCompound == null)
				tagCompound = tagCompoundClass.newInstance();

			if (loadTagMethod == null) {
				loadTagMethod = nmsEntityClass.getDeclaredMethod(StackAll.decodeStackString("T"), tagCompoundClass);
				loadTagMethod.setAccessible(true);
			}
			// The compound reaches the handle once before the integer is set and once after, so
			// only the second call sees the new value.
			loadTagMethod.invoke(handle, tagCompound);

			if (setIntTagMethod == null) {
				setIntTagMethod = tagCompoundClass.getDeclaredMethod(decodeIaString("'z9O0a"), String.class, Integer.TYPE);
				setIntTagMethod.setAccessible(true);
			}
			setIntTagMethod.invoke(tagCompound, StackAll.decodeStackString("9K%~"), 1);

			if (saveTagMethod == null) {
				saveTagMethod = nmsEntityClass.getDeclaredMethod(decodeIaString("s"), tagCompoundClass);
				saveTagMethod.setAccessible(true);
			}
			saveTagMethod.invoke(handle, tagCompound);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
