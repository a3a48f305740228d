package app.fs;

import java.text.Normalizer;

/**
 * Turns drive paths into the service's form: names in Unicode NFC.
 */
public final class PathConverter {
	private PathConverter() {
	}

	public static FsPath convert(FsPath path) {
		FsContainer[] names = new FsContainer[path.length()];
		for (int i = 0; i < names.length; i++)
			names[i] = new FsContainer(Normalizer.normalize(path.getSegment(i).getName(), Normalizer.Form.NFC));
		return new FsPath(names);
	}
}
