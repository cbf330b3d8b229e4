package ricoh.rxop.rxconf;

import java.util.EventListener;

/**
 * A listener added to a local configurator.
 */
public interface ConfigurationListener extends EventListener {
}
