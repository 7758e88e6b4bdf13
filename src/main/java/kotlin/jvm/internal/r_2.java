package kotlin.jvm.internal;

/**
 * Minified object the messaging SDK keeps in its shared dependencies (AppDependencies.userState,
 * set when they are first created). Written in Java because no Kotlin file may declare the kotlin
 * package.
 */
public final class r_2 {
}
