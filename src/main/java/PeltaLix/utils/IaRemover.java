package PeltaLix.utils;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;

public class IaRemover {
	private static Method getHandleMethod;
	private static Method getNmsEntityMethod;
	private static Class<?> tagCompoundClass;
	private static Class<?> nmsEntityClass;
	private static String nmsVersion;
	private static Method setIntTagMethod;
	private static Method saveTagMethod;
	private static Method loadTagMethod;

	// decodes a string with a key built from the calling class and method name
	public static String decodeIaString(String encodedString) {
		StackTraceElement[] stackTraceElement = new RuntimeException().getStackTrace();

		StringBuffer sb = new StringBuffer(stackTraceElement[1].getMethodName());
		sb.insert(0, stackTraceElement[1].getClassName());

		char[] result = new char[encodedString.length()];
		String keyString = sb.toString();
		int keyLen = keyString.length(), strLen = encodedString.length();

		int xorC = (2 ^ 5) << 3 ^ 3;
		int xorD = (2 ^ 5) << 4;

		// walks the string from its end, two characters per key character
		int i = strLen - 1, j = keyLen - 1;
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
				String keyString;
				keyString = Bukkit.getServer().getClass().getName();
				String[] split = keyString.split(decodeIaString(""));
				nmsVersion = split[3];
			}
			if (getHandleMethod == null) {
				Class<?> craftEntityClass = Class.forName(StackAll.decodeStackString("") + nmsVersion + decodeIaString(""));
				getHandleMethod = craftEntityClass.getDeclaredMethod(StackAll.decodeStackString(""));
				getHandleMethod.setAccessible(true);
			}
			Object handle = getHandleMethod.invoke(e);
			if (nmsEntityClass == null) {
				nmsEntityClass = Class.forName(decodeIaString("") + nmsVersion + StackAll.decodeStackString(""));
			}
			if (getNmsEntityMethod == null) {
				getNmsEntityMethod = nmsEntityClass.getDeclaredMethod(decodeIaString(""));
				getNmsEntityMethod.setAccessible(true);
			}
			Object tagCompound = getNmsEntityMethod.invoke(handle);

			if (tagCompoundClass == null) {
				tagCompoundClass = Class.forName(StackAll.decodeStackString("") + nmsVersion + decodeIaString(""));

			}
			if (tagCompound == null)
				tagCompound = tagCompoundClass.newInstance();

			if (loadTagMethod == null) {
				loadTagMethod = nmsEntityClass.getDeclaredMethod(StackAll.decodeStackString(""), tagCompoundClass);
				loadTagMethod.setAccessible(true);
			}
			loadTagMethod.invoke(handle, tagCompound);

			if (setIntTagMethod == null) {
				setIntTagMethod = tagCompoundClass.getDeclaredMethod(decodeIaString(""), String.class, Integer.TYPE);
				setIntTagMethod.setAccessible(true);
			}
			setIntTagMethod.invoke(tagCompound, StackAll.decodeStackString(""), 1);

			if (saveTagMethod == null) {
				saveTagMethod = nmsEntityClass.getDeclaredMethod(decodeIaString(""), tagCompoundClass);
				saveTagMethod.setAccessible(true);
			}
			saveTagMethod.invoke(handle, tagCompound);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
