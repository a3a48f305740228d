/*
 * Failure naming a code that was already used, with type code 1808; the ByteBuffer constructor
 * rebuilds it.
 */
package app.fs;

import java.nio.ByteBuffer;

public class CodeAlreadyUsedException extends BaseFailure {

  public CodeAlreadyUsedException(String code) {
    super("Code '" + code + "' already used.");
  }

  public CodeAlreadyUsedException(ByteBuffer buf) {
    super(buf);
  }

  @Override
  public short getType() {
    return 1808;
  }
}
