package app.fs;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the entries of the top-level folders mounted with MountManager.mount: "name/entry" paths
 * give the ContentProvider's node of that entry. Such content is read-only.
 */
public class NodeFactory extends RootRef {
	private final RootContent root;

	public NodeFactory(RootContent root) {
		super(root);
		this.root = root;
	}

	@Override
	public NodeItem getItem(FsPath path) {
		ContentNode node = find(path);
		return node == null ? null : BaseItem.wrap(path.getLastContainer(), node);
	}

	@Override
	public ContentNode getNode(FsPath path) throws FileNotFoundException {
		ContentNode node = find(path);
		if (node == null)
			throw new FileNotFoundException(path.toString());
		return node;
	}

	private ContentNode find(FsPath path) {
		ContentNode top = root.getContent(path.getFirstContainer());
		if (!(top instanceof SharedContentNode) || path.length() != 2)
			return null;
		return ((SharedContentNode) top).getProvider().getContent().get(path.getLastContainer());
	}

	@Override
	public void addEntry(OpenFile file) throws IOException {
		throw new AccessDeniedException();
	}

	@Override
	public void removeEntry(OpenFile file) {
		file.close();
	}
}
