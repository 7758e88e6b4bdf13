package app.detail2;

import app.auth.AuthSession;
import app.auth.AuthState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class MembershipCollector<T> implements FlowCollector {
    public final DetailRepository repository;

    public MembershipCollector(final DetailRepository repository) {
        this.repository=repository;
    }

    @Override
    public final Object emit(final Object object, final Continuation continuation) {
        final String id;
        AuthSession listener;
        // A null state or a state without a listener counts as signed out, so id stays null.
        if ((object!=null)&&((listener=((AuthState)object).getListener())!=null)) {
            id=listener.getUserId();
        }
        else {
            id=null;
        }

        final Boolean lastValue;
        // Drop cached data once the membership state changes
        if ((lastValue=repository.isEnabled())!=null&&(!lastValue.equals(id!=null))) {
            repository.getDataCache().getSpiceRackCache().clear();
        }
        // On the first emission isEnabled is still null, so the state is only recorded and
        // nothing is cleared.
        repository.setEnabled(id!=null);
        return Unit.INSTANCE;
    }
}
