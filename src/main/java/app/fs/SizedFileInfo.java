/*
 * File information that also reports a length, whose lookup may throw IOException.
 */
package app.fs;

import java.io.IOException;

public interface SizedFileInfo extends FileInfo {

	long getLength() throws IOException;

}
