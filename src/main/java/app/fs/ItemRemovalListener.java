package app.fs;

/**
 * Receives removed items.
 */
public interface ItemRemovalListener extends Callback {

    /**
     * Called with a removed item.
     *
     * @param item the item
     */
    public void onItemRemoved(Item item);
}
