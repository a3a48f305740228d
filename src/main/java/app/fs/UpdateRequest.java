/*
 * Carries the item, sub-item and group path of one file update, all final.
 */
package app.fs;

/**
 * Request to update a file.
 */
class UpdateRequest {

  final FileInfo item;
  final SubItem sub;
  final GroupPath gpath;

  UpdateRequest(FileInfo item, SubItem sub, GroupPath gpath) {
    this.item = item;
    this.sub = sub;
    this.gpath = gpath;
  }
}
