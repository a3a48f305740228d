package app.fs;

/**
 * Request for a flag of a file.
 */
class FlagRequest {

  final FileInfo item;
  final FileEntry finfo;

  FlagRequest(FileInfo item, FileEntry finfo) {
    this.item = item;
    this.finfo = finfo;
  }
}
