/*
 * ResolvableNode that resolves once with a status and then notifies its dependents; type is 2 for
 * a FixedNodeOwner and 3 otherwise.
 */
package unnamed;

import java.util.ArrayList;

public class CallbackDispatcher2 extends ResolvableNode {
    public int priority;

    public CallbackDispatcher2(NodeOwner buffer) {
        super(buffer);

        if (buffer instanceof FixedNodeOwner) {
            this.type = 2;
        } else {
            this.type = 3;
        }
    }

    @Override
    public final void onFinished(int status) {
        // Later calls are ignored, so dependents see only the first status.
        if (this.resolved) {
            return;
        }

        this.resolved = true;
        this.value = status;

        ArrayList dependents = this.dependents;
        int size = dependents.size();
        for (int i = 0; i < size; i++) {
            NodeListener dependency = (NodeListener) dependents.get(i);
            dependency.onDependencyUpdate(dependency);
        }
    }
}
