package app.fs;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory extended attributes, kept per path and then per name.
 */
public class ExtendedAttributes {
	private final Map<FsPath, Map<String, byte[]>> attributes = new HashMap<FsPath, Map<String, byte[]>>();

	/**
	 * Reads an extended file attribute value.
	 */
	public byte[] getAttribute(FsPath path, String name) {
		// Null when the path or the name has no value.
		Map<String, byte[]> attrs = attributes.get(path);
		if (attrs == null)
			return null;
		return attrs.get(name);
	}

	/**
	 * Gets the size of an extended file attribute value.
	 */
	public int getAttributeSize(FsPath path, String name) {
		Map<String, byte[]> attrs = attributes.get(path);
		if (attrs == null)
			return 0;
		byte[] value = attrs.get(name);
		if (value == null)
			return 0;
		else
			return value.length;
	}

	/**
	 * Removes an extended file attribute.
	 */
	public byte[] removeAttribute(FsPath path, String name) {
		Map<String, byte[]> attrs = attributes.get(path);
		if (attrs == null)
			return null;
		return attrs.remove(name);
	}

	/**
	 * Gets list of extended file attribute names.
	 */
	public String[] listAttributeNames(FsPath path) {
		Map<String, byte[]> attrs = attributes.get(path);
		if (attrs == null)
			return new String[0];
		String[] names = new String[attrs.size()];
		attrs.keySet().toArray(names);
		return names;
	}

	/**
	 * Sets an extended file attribute value.
	 */
	public void setAttribute(FsPath path, String name, ByteBuffer value) {
		Map<String, byte[]> attrs = attributes.get(path);
		if (attrs == null) {
			attrs = new HashMap<String, byte[]>();
			attributes.put(path, attrs);
		}
		// Copies the remaining bytes and leaves the buffer position at its limit.
		byte[] buf = new byte[value.remaining()];
		value.get(buf);
		attrs.put(name, buf);
	}

}
