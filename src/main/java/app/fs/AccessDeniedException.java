package app.fs;

import java.io.IOException;

/**
 * The operation is not allowed on this item.
 */
public class AccessDeniedException extends IOException {
}
