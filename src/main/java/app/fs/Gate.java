package app.fs;

/**
 * Blocks threads until open; waitForGo bounds the wait by maxMillis.
 */
public interface Gate {

  public boolean isOpen();
  
  /**
   * Threads shall wait until gate is open.
   *
   * @param maxMillis
   *          maximal time the caller wishes to wait.
   * @exception InterruptedException
   */
  public void waitForGo(long maxMillis) throws InterruptedException;
  

  public abstract void setPriority(int priority);
}
