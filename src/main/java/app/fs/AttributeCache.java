package app.fs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The AttributeCache stores unix like file attributes. Attributes are only
 * stored when they differ from the defaults; otherwise a fresh FileStat for
 * the item is returned.
 */
public class AttributeCache {

    /**
     * Entries are keyed by the item's path string, so an entry belongs to a path rather than to an
     * item object.
     */
    private final Map<String, FileStat> attributes;

    public AttributeCache() {
        this.attributes = new HashMap<>();
    }


    public void setMode(final NodeItem item, int mode) throws IOException {
        // A mode that passes hasPermission drops any stored entry, so the item falls back to its
        // default attributes.
        if (!FileStat.hasPermission(item, mode)) {
            final FileStat stat = getAttributes(item);
            stat.setMode(item, mode);
            this.attributes.put(item.getPath().toString(), stat);
        } else {
            this.attributes.remove(item.getPath().toString());
        }

    }

    public void setOwner(final NodeItem item, int uid, int gid) throws IOException {
        // When uid and gid both equal the defaults, the map is left untouched unless it holds an
        // entry for the item, which then gets them back.
        if (FileStat.defaultUid != uid || FileStat.defaultGid != gid
                || this.attributes.containsKey(item.getPath().toString())) {
            final FileStat stat = getAttributes(item);
            stat.setUid(uid);
            stat.setGid(gid);
            attributes.put(item.getPath().toString(), stat);
        }
    }

    public FileStat getAttributes(final NodeItem item) throws IOException {
        // A stored entry is returned as the same instance, so changes made to it also change the
        // cache. A fresh FileStat is not stored.
        FileStat stat = this.attributes.get(item.getPath().toString());
        if (stat == null) {
            stat = new FileStat(item);
        }

        return stat;
    }



}
