package app.fs;

/**
 * enum describing what type of status should be shown
 */
public enum StatusLevel {
  /** generic information message */
  INFO, 
  /** error message */
  ERROR,
  /** warning message */
	WARNING,
	/** neither warning nor error */
	VALID
}
