package app.util2

/** A name of the script evaluator ([text] is the name's text). */
class ScriptName(@JvmField val text: String)
