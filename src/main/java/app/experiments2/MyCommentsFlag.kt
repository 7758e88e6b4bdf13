/*
 * Maps any ExperimentFlags to one constant string, ignoring the argument; use the shared instance.
 */
package app.experiments2

import app.abtest.ExperimentFlags

class MyCommentsFlag : (ExperimentFlags) -> String {
    override fun invoke(experimentFlags: ExperimentFlags): String {
        return "myComments-ANDROID-8666"
    }

    companion object {
        val instance = MyCommentsFlag()
    }
}
