package app.fs;

/**
 * Hides items whose name equals one of the given names.
 */
public class HiddenFileFilter extends ArrayPatternMatcher {
	public HiddenFileFilter(String[] names) {
		super(names);
	}

	@Override
	protected boolean matches(String testPattern, String leafPath) {
		return leafPath.substring(leafPath.lastIndexOf('/') + 1).equals(testPattern);
	}
}
