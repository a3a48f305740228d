package app.fs;

/**
 * Request for a referenced item.
 */
class ReferenceRequest {

  final ItemReference arg;

  ReferenceRequest(ItemReference arg) {
    this.arg = arg;
  }
}
