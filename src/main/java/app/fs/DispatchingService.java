package app.fs;

/**
 * A service that hands its requests to a dispatcher.
 */
public abstract class DispatchingService {

  protected final Dispatcher dispatcher;

  protected DispatchingService(Dispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }
}
