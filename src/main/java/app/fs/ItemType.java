/*
 * The kinds of node an item can report; FileStat maps each kind to its file-type and permission
 * bits.
 */
package app.fs;

public enum ItemType {
	ROOT, FILE, FOLDER, LINK
}
