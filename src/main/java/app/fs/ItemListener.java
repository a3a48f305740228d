package app.fs;

/**
 * Receives items.
 */
public interface ItemListener extends Callback {

    /**
     * Called with an item.
     *
     * @param item the item
     */
    public void onItem(Item item);
}
