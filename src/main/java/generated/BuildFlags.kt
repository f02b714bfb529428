package generated

/** Build flags; this build is a release build. */
object BuildFlags {
    const val build_debug = false
}
