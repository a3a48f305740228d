package app.fs;

/**
 * An ItemSpec for an item already at hand.
 */
public class ItemSpecImpl implements ItemSpec {

    private final RemoteItemBase item;

    public ItemSpecImpl(RemoteItemBase item) {
        this.item = item;
    }

    @Override
    public RemoteItemBase getItem() {
        return item;
    }
}
