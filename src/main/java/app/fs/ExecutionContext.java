package app.fs;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects a message is applied on; endpoints created while applying join them.
 */
public class ExecutionContext {

    private final List<Object> targets = new ArrayList<>();

    public ExecutionContext(Object... targets) {
        this.targets.addAll(List.of(targets));
    }

    public Object[] getTargets() {
        return targets.toArray();
    }

    public void add(Endpoint endpoint) {
        targets.add(endpoint);
    }
}
