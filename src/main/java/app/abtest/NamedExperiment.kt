/*
 * Turns a name provider into a BooleanExperiment: the provider receives ExperimentFlags once, at
 * construction, and the string it returns names the experiment.
 */
package app.abtest

abstract class NamedExperiment<T : Any>(experimentNameProvider: (ExperimentFlags) -> String) : BooleanExperiment(
    BooleanExperiment.BooleanBuilder(
        experimentNameProvider(ExperimentFlags),
        Class::class.java.name,
    ),
)
