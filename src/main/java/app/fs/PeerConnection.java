package app.fs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A connection to a peer; its listeners log through this class's logger.
 */
public class PeerConnection {

  static final Logger log = LoggerFactory.getLogger(PeerConnection.class);
}
