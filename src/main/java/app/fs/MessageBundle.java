package app.fs;

/**
 * Texts of one prefix in the message file (keys "prefix.key"). Texts may hold markup tags;
 * getPlainText drops them.
 */
public class MessageBundle {
	private final String owner;
	private final String prefix;

	/**
	 * @param owner
	 *            the class the texts are for (named in messages that are missing)
	 */
	public MessageBundle(String owner, String prefix) {
		this.owner = owner;
		this.prefix = prefix;
	}

	public String getText(String key) {
		String text = Messages.getString(prefix + "." + key);
		if (text.startsWith("!"))
			FuseFileSystem.log.debug("{}: no text for {}", owner, key);
		return text;
	}

	public String getPlainText(String key) {
		return getText(key).replaceAll("<[^>]*>", "");
	}
}
