package app.fs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A remote path: a list of names. Its first segment is an account name or an item identifier;
 * the empty path is the root. Immutable, so it serves as a map key.
 */
public final class FsPath {

    private final FsContainer[] segments;

    /** The root. */
    public FsPath() {
        segments = new FsContainer[0];
    }

    public FsPath(FsContainer[] segments) {
        this.segments = Arrays.copyOf(segments, segments.length, FsContainer[].class);
    }

    /**
     * Splits on '/'; empty segments (leading, trailing, doubled '/') are skipped. "." and ".."
     * give RelativePathException.
     */
    public FsPath(String path) throws RelativePathException {
        this(path.split("/"));
    }

    public FsPath(String[] names) throws RelativePathException {
        List<FsContainer> l = new ArrayList<FsContainer>(names.length);
        for (String n : names) {
            if (n.equals(".") || n.equals("..")) {
                throw new RelativePathException("relative path segment '" + n + "'");
            }
            if (n.length() > 0) {
                l.add(new FsContainer(n));
            }
        }
        segments = l.toArray(new FsContainer[l.size()]);
    }

    public FsPath(FsPath parent, FsContainer child) {
        segments = Arrays.copyOf(parent.segments, parent.segments.length + 1);
        segments[parent.segments.length] = child;
    }

    public FsPath(FsPath parent, FsPath relative) {
        segments = Arrays.copyOf(parent.segments, parent.segments.length + relative.segments.length);
        System.arraycopy(relative.segments, 0, segments, parent.segments.length, relative.segments.length);
    }

    public boolean isRoot() {
        return segments.length == 0;
    }

    public int length() {
        return segments.length;
    }

    public FsContainer getSegment(int i) {
        return segments[i];
    }

    /**
     * The path without its last segment; the root for the root.
     */
    public FsPath getParent() {
        return isRoot() ? this : new FsPath(Arrays.copyOf(segments, segments.length - 1));
    }

    public FsPath getParentPath() {
        return getParent();
    }

    /** Null for the root. */
    public FsContainer getLastSegment() {
        return isRoot() ? null : segments[segments.length - 1];
    }

    public FsContainer getLastContainer() {
        return getLastSegment();
    }

    /** Null for the root. */
    public FsContainer getFirstContainer() {
        return isRoot() ? null : segments[0];
    }

    public String[] toStringArray() {
        String[] s = new String[segments.length];
        for (int i = 0; i < s.length; i++) {
            s[i] = segments[i].getName();
        }
        return s;
    }

    /**
     * True for this path and every path below it.
     */
    public boolean covers(FsPath other) {
        if (other.segments.length < segments.length) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            if (!segments[i].equals(other.segments[i])) {
                return false;
            }
        }
        return true;
    }

    /** The names joined by sep, no leading separator; "" for the root. */
    public String toString(char sep) {
        return String.join(String.valueOf(sep), toStringArray());
    }

    public String format(char sep) {
        return toString(sep);
    }

    /** "/a/b" form, "" for the root, to be appended to a mount point. */
    public String getPathString() {
        return isRoot() ? "" : "/" + toString('/');
    }

    @Override
    public String toString() {
        return toString('/');
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FsPath && Arrays.equals(segments, ((FsPath) o).segments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(segments);
    }
}
