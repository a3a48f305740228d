package app.fs;

/**
 * Names one item that a transfer, delete or download acts on.
 */
public interface ItemSpec {

    RemoteItemBase getItem();
}
