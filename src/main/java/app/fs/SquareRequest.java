/*
 * Holds the five values of one square request, each final and set once by the package-private
 * constructor; nothing here checks or reads them.
 */
package app.fs;

/**
 * Request for a square of a user's office.
 */
class SquareRequest {

  final long user;
  final OfficeInfo office;
  final int events;
  final int array;
  final RemotePath chunkoffset;

  SquareRequest(long user, OfficeInfo office, int events, int array, RemotePath chunkoffset) {
    this.user = user;
    this.office = office;
    this.events = events;
    this.array = array;
    this.chunkoffset = chunkoffset;
  }
}
