/*
 * A one-method logging interface; NoOpLogger is one shared instance whose log ignores every
 * message.
 */
package pipeline;

public interface Logger2 {

    void log(final String msg);

    /** No-op default */
    public static final class NoOpLogger implements Logger2 {
        public static final NoOpLogger INSTANCE;

        @Override
        public void log(final String msg) {
        }

        static {
            INSTANCE = new NoOpLogger();
        }
    }
}
