/*
 * Gives one-pass, forward-only access to a listing's entries.
 */
package app.fs;

import java.util.Iterator;
import java.util.List;

/**
 * Walks the entries of a folder listing.
 */
public class RemoteItemEnumeration {

    private final Iterator<ItemSpec> entries;

    public RemoteItemEnumeration(List<ItemSpec> entries) {
        // The iterator is taken once, so the enumeration cannot restart, and nextEntry past the
        // end throws NoSuchElementException.
        this.entries = entries.iterator();
    }

    public boolean hasMoreElements() {
        return entries.hasNext();
    }

    public ItemSpec nextEntry() {
        return entries.next();
    }
}
