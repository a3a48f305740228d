/*
 * Failure with an error message or ByteBuffer-built content, reporting type code 1810.
 */
package app.fs;

import java.nio.ByteBuffer;

public class DetailedFailure extends BaseFailure {

  public DetailedFailure(ByteBuffer buf) {
    super(buf);
  }

  public DetailedFailure(String error) {
    super(error);
  }

  @Override
  public short getType() {
    return 1810;
  }
}
