/*
 * Writes one CordialEvent as a row of the SQLite events table and then invokes the callback,
 * packaged as a one-argument suspend lambda whose invoke creates a fresh copy and runs it straight
 * away. The database comes from the DefaultComponent; the timestamp and event name are always set,
 * while longitude, latitude, properties and the MC_ID column are added only when present.
 */
package events;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.messaging.lambdas.ConditionalLambda;

import ob.DefaultComponent;

import storage.DatabaseHelper;

import app.eventmodel.CordialEvent;

import java.util.Map;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

import app.property.Property;

public final class InsertEventSuspendLambda extends SuspendLambda implements Function1<Object, Object> {
    public final DefaultComponent dbProvider;
    public final CordialEvent event;
    public final ConditionalLambda callback;

    public InsertEventSuspendLambda(DefaultComponent defaultComponent,
            CordialEvent trackedEvent, ConditionalLambda conditionalLambda, Continuation
            continuation) {
        super(1, continuation);
        this.dbProvider = defaultComponent;
        this.event = trackedEvent;
        this.callback = conditionalLambda;
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new InsertEventSuspendLambda(dbProvider, event, callback, completion);
    }

    @Override
    public final Object invoke(Object completion) {
        return ((InsertEventSuspendLambda) create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DatabaseHelper databaseHelper = dbProvider.getDatabase();
        // With no database the lambda finishes without inserting and without invoking the
        // callback.
        if (databaseHelper == null) {
            return Unit.INSTANCE;
        }
        ContentValues contentValues = new ContentValues();
        CordialEvent trackedEvent = event;
        contentValues.put("TIMESTAMP", trackedEvent.getTimestamp());
        contentValues.put("EVENT_NAME", trackedEvent.getEvent());
        Number longitude = trackedEvent.getLon();
        if (longitude != null) {
            // Any Number is widened to a Double, so an integer longitude of 12 is stored as 12.0;
            // latitude follows the same rule.
            contentValues.put("LONGITUDE", new Double(longitude.doubleValue()));
        }
        Number latitude = trackedEvent.getLat();
        if (latitude != null) {
            contentValues.put("LATITUDE", new Double(latitude.doubleValue()));
        }
        Map properties = trackedEvent.getProperties();
        if (properties != null) {
            // Each property becomes a key in one JSON object holding its value, and the whole
            // object is stored as text in PROPERTIES.
            JSONObject propertiesJson = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) properties.entrySet()) {
                // properties with an empty name are not stored
                if (((CharSequence) entry.getKey()).length() == 0) {
                    continue;
                }
                try {
                    propertiesJson.put((String) entry.getKey(), ((Property) entry.getValue()).getValue());
                } catch (JSONException exception) {
                    // Writing throw makes this branch end under Java's flow rules; the
                    // JSONException leaves invokeSuspend unwrapped and fails the coroutine.
                    throw rethrow(exception);
                }
            }
            contentValues.put("PROPERTIES", propertiesJson.toString());
        }
        String mcId = trackedEvent.getMcID();
        if (mcId != null) {
            contentValues.put("MC_ID", mcId);
        }
        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
        writableDatabase.insert("events", null, contentValues);
        // The callback runs after insert returns, whatever row id insert reported.
        callback.invoke();
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception is thrown as is; the
        // RuntimeException return type exists only for throw at the call site.
        throw (T) thrown;
    }
}
