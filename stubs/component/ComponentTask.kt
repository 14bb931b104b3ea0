// Stand-in for an androidx.activity ComponentActivity member that R8 reached through a static synthetic
// lambda accessor (androidx.activity:activity is served, but the accessor is not API).
package component

/** One deferred step of a component; [execute] runs it. */
abstract class ComponentTask {

    /** The step itself. */
    protected abstract fun run()

    companion object {
        /** The accessor the posted lambda calls: runs [task]'s step. */
        @JvmStatic
        fun execute(task: ComponentTask) = task.run()
    }
}
