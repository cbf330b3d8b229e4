package ricoh.rxop.rxcommon;

/**
 * Thrown to abort a command; the code running the command drops it quietly.
 */
public class AbortCommand extends RuntimeException {
}
