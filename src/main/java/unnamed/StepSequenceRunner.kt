/*
 * Runs the steps in array order, passing the same machine and state to stepDown for the second
 * step kind and to stepUp for the third, together with the step's position. Any later kind ends
 * the run.
 */
package unnamed

class StepSequenceRunner(
    private val initialSteps: Array<ExplorerSceneActor.Step>,
    private val initialMachine: StateMachine,
    private val initialState: State
) {
    suspend fun run() {
        var index = 0
        initialSteps.forEach { direction ->
            when (direction.ordinal) {
                // The first step kind triggers nothing, it only advances the index.
                0 -> {}
                1 -> initialMachine.stepDown(initialState, index)
                2 -> initialMachine.stepUp(initialState, index)
                else -> {
                    FactoryLog.unexpectedBranch()
                    // forEach is inline, so this return leaves run and skips the remaining steps.
                    return
                }
            }

            // Every handled step, the first kind included, advances index, so it matches the
            // step's array position.
            index++
        }
    }
}
