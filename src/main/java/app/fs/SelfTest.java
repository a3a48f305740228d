package app.fs;

/**
 * Named checks of a file system integration, run by number.
 */
public interface SelfTest {
	String[] getTestNames();

	boolean runTest(int number);
}
