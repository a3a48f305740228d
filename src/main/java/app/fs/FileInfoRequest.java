package app.fs;

/**
 * Request for the information of a file.
 */
class FileInfoRequest {

  final FileInfo item;

  FileInfoRequest(FileInfo item) {
    this.item = item;
  }
}
