/*
 * Defines a channel that has a location, a state and an origin, takes registered Listeners and
 * accepts an Attachment. A Listener's onRequest receives an origin and a request and returns a
 * Writer, and onFinish follows. Writers and Reader2s create children for an origin, bind fields
 * across origins, and take fields or values; flush and close end them.
 */
package pipeline;

import naming.Field;
import naming.Origin;
import sources.Request;
import state.State;
import values.Value;

public interface Channel {

    String getLocation();

    public interface Reader2 {

        public abstract Writer child(final Origin origin);

        public abstract void bind(
            final Origin child,
            final Field field
        );

        public abstract void readField(final Value value);

        public abstract void accept(final Object value);

        void close();

    }
    public interface Writer {

        public abstract Writer child(
            final Origin origin,
            final Field field
        );

        /**
         * Writer.reader returns a Reader2 and Reader2.child returns a Writer, so the two nest
         * inside each other in turn.
         */
        public abstract Reader2 reader(final Field field);

        public abstract void bind(
            final Field field,
            final Origin child,
            final Field childField
        );

        public abstract void write(
            final Field field,
            final Object value
        );

        public abstract void writeField(
            final Field field,
            final Value value
        );

        void flush();

    }
    public interface Listener {

        public abstract Writer onRequest(
            final Origin origin,
            final Request request
        );

        void onFinish();

    }
    State getState();

    Origin getOrigin();

    void register(final Listener listener);

    void attach(final Attachment attachment);

}
