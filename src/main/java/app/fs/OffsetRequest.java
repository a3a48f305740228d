package app.fs;

/**
 * Request for an offset within a referenced item.
 */
class OffsetRequest {

  final ItemReference arg;
  final long offset;

  OffsetRequest(ItemReference arg, long offset) {
    this.arg = arg;
    this.offset = offset;
  }
}
