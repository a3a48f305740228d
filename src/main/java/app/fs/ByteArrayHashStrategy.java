/*
 * Lets Trove hash maps key byte[] by content, so equal bytes held in different array instances
 * hash alike and find the same entry.
 */
package app.fs;

import gnu.trove.strategy.HashingStrategy;

import java.util.Arrays;

/**
 * Strategy used to compare byte[] elements by content.
 */
class ByteArrayHashStrategy implements HashingStrategy<byte[]> {
  public int hashBytes(final byte[] array) {
    return Arrays.hashCode(array);
  }

  @Override
  public boolean equals(final byte[] elem1, final byte[] elem2) {
    return Arrays.equals(elem1, elem2);
  }

  @Override
  public int computeHashCode(final byte[] object) {
    return hashBytes(object);
  }
}
