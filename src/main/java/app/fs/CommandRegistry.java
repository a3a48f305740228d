/*
 * Keeps the commands by name and runs them, either one call at a time through run or line by line
 * through prompt. prompt splits each line into words with split and passes them to run. run looks
 * up the first word, gives the remaining words to the command as CommandArgs, and prints the
 * result or the error. register links each command back to this registry before storing it. prompt
 * stops at end of input, or after it runs a command that is an ExitCommand.
 */
package app.fs;

import com.lanladex.api.ApiMessage;
import com.lanladex.api.CommandExecutionException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the commands by name and runs them, one at a time or from a prompt until {@code exit}.
 */
public class CommandRegistry {

    /**
     * A LinkedHashMap keeps registration order, so getCommands lists commands in the order they
     * were registered. Registering a second command under the same name replaces the first.
     */
    private final Map<String, Command> commands = new LinkedHashMap<String, Command>();

    public void register(Command command) {
        command.commandRegistry = this;
        commands.put(command.getName(), command);
    }

    public Collection<Command> getCommands() {
        return commands.values();
    }

    /**
     * Runs one command; words[0] is its name. Prints the result or the error.
     *
     * @return true if the command succeeded.
     */
    public boolean run(String[] words, PrintStream out) {
        // words must hold at least one element, because an empty array makes words[0] throw.
        // prompt only calls run with a non-empty array.
        Command command = commands.get(words[0]);
        if (command == null) {
            out.println("Unknown command " + words[0] + ", type help for a list.");
            return false;
        }
        try {
            ApiMessage result = command.execute(
                    new CommandArgs(Arrays.copyOfRange(words, 1, words.length)), out);
            if (result != null && result.getValues().length > 0) {
                out.println("Result: " + result);
            }
            return true;
        } catch (CommandException e) {
            // A zero code and a null message are both left out. For example, code 7 with message
            // "x" prints "Error 7: x", while code 0 with no message prints just "Error".
            out.println("Error" + (e.getCode() != 0 ? " " + e.getCode() : "")
                    + (e.getMessage() != null ? ": " + e.getMessage() : ""));
        } catch (CommandExecutionException e) {
            out.println("Error: " + e.getMessage());
            // Only this failure also prints the usage line.
            out.println("Usage: " + command.getUsage());
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the caller can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
            out.println("Interrupted.");
        } catch (Exception e) {
            out.println("Error: " + e);
        }
        return false;
    }

    /**
     * Reads commands from in until {@code exit} or the end of input.
     */
    public void prompt(InputStream in, PrintStream out) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        while (true) {
            out.print("> ");
            out.flush();
            String line = reader.readLine();
            if (line == null) {
                return;
            }
            String[] words = split(line);
            if (words.length > 0) {
                run(words, out);
                // The check runs after run, so the exit command's own output is printed before the
                // prompt ends.
                if (commands.get(words[0]) instanceof ExitCommand) {
                    return;
                }
            }
        }
    }

    /**
     * Splits a line at spaces; a backslash takes the next character as it is ("\ " is a space).
     */
    static String[] split(String line) {
        List<String> words = new ArrayList<String>();
        StringBuilder word = null;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Runs of spaces produce no empty words, and a line of only spaces gives an empty
            // array.
            if (c == ' ') {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
                continue;
            }
            if (word == null) {
                word = new StringBuilder();
            }
            // The word is started before the escape is read, so "\ " can begin a word. A backslash
            // at the very end of the line has no next character and is kept as is. For example,
            // "a\ b c" gives ["a b", "c"].
            if (c == '\\' && i + 1 < line.length()) {
                c = line.charAt(++i);
            }
            word.append(c);
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words.toArray(new String[0]);
    }

}
