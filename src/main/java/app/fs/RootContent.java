/*
 * Synthetic read-only root folder that maps each top-level name to its item and keeps a separate
 * set of the items it lists as children. An entry added with addToCollection false can be looked
 * up by name without being listed. Its timestamps are the current time on every call, and setting
 * the modification time does nothing.
 */
package app.fs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Represents the root content.
 */
public class RootContent implements FolderNode, FolderItemInfo {
    /**
     * Insertion-ordered and wrapped for synchronized access; the two collections are updated one
     * after the other, not atomically.
     */
    private final Map<FsContainer, BaseItem<?>> entries = Collections
            .synchronizedMap(new LinkedHashMap<FsContainer, BaseItem<?>>(3));

    private final Set<BaseItem<?>> children = Collections
            .synchronizedSet(new HashSet<BaseItem<?>>());
    private FileSystemRef fileSystemRef = new RootRef(this);

    RootContent() {
    }

    void add(FsContainer name, FolderNode folder, boolean addToCollection) {
        BaseItem<?> node = new FolderItem(name, folder);
        put(name, node, addToCollection);
    }

    private void put(FsContainer name, BaseItem<?> content,
            boolean addToCollection) {
        // Re-adding a name replaces its entry and drops the previous item from the listed children
        // before the new one is added.
        BaseItem<?> prev = entries.put(name, content);
        if (content != null)
            children.remove(prev);
        if (addToCollection)
            children.add(content);
    }

    void remove(FsContainer name) {
        BaseItem<?> removed = entries.remove(name);
        if (removed != null)
            children.remove(removed);
    }

    void clear() {
        children.clear();
        entries.clear();
    }

    @Override
    public Collection<NodeItem> getChildren() {
        // Returns a copy, so callers can iterate while entries change.
        return new ArrayList<NodeItem>(children);
    }

    /**
     * Null when no entry has this name; otherwise the content node the item wraps.
     */
    public ContentNode getContent(FsContainer name) {
        BaseItem<?> item = entries.get(name);
        if (item == null)
            return null;
        return item.getDelegate();
    }

    public NodeItem getChild(FsContainer name) {
        return entries.get(name);
    }

    @Override
    public long getLastModified() {
        return System.currentTimeMillis();
    }

    @Override
    public long getCreationTime() {
        return System.currentTimeMillis();
    }

    @Override
    public void setLastModified(long lastModified) {
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean canCreateChildren() {
        return false;
    }

    @Override
    public boolean canDeleteChildren() {
        return false;
    }

    @Override
    public FsContainer getName() {
        // The root reports ROOT as its name.
        return FsContainer.ROOT;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public FsPath getPath() {
        // A new empty path, the same form MountManager uses for the root.
        return new FsPath();
    }

    @Override
    public ItemType getType() {
        return ItemType.ROOT;
    }

    @Override
    public String toString() {
        return "Root Content";
    }

    @Override
    public FileSystemRef getFileSystemRef() {
        return fileSystemRef;
    }

}
