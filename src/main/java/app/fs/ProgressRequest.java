package app.fs;

/**
 * Request for the progress of a referenced item.
 */
class ProgressRequest {

  final ItemReference request;

  ProgressRequest(ItemReference request) {
    this.request = request;
  }
}
