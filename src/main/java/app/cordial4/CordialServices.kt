/*
 * Builds one container of shared dependencies for the Cordial service layer, taking the Android
 * context from the CordialApiConfiguration singleton. Preferences and a storage repository are
 * built from that context. Singleton providers are exposed beside a series of lambda objects, each
 * given a reference to this container. Kotlin runs property initializers and init blocks strictly
 * top to bottom. So each object built with `this` gets a container whose later-declared properties
 * are still unassigned, and declaration order here is part of the contract.
 */
package app.cordial4

import app.di.providers.ClassLookupLambda
import app.di.providers.ConnectionResetLambda
import app.di.providers.StoreProvider
import app.di.providers.FeedArgsLambda
import app.di.providers.FeedSetupLambda
import app.di.providers.FlagSetterLambda
import app.di.providers.IteratorLambda
import app.di.providers.LazyValueLambda
import app.di.providers.OwnerProviderLambda
import app.di.providers.ProviderLambda
import app.di.providers.ProviderLambdaP
import app.di.providers.SecurityInjectionLambda
import app.di.providers.SdkSetupLambda
import app.di.providers.ServiceLambda
import app.di.providers.SharedPrefsFactory
import app.di.providers.UseCaseLambda
import app.di.providers.ViewModelStoreLambda
import attribution.AdsRepository
import com.velvera.android.detail.buzz.VeltaDorLambda
import com.velvera.android.detail.buzz.VeltaDorSubscriptionsCallback
import com.pritevan.api.CordialApiConfiguration
import app.storage.CordialPreferences
import com.google.android.gms.internal.ads.wu0

class CordialServices {
    /**
     * The context must be available here, since preferences is built from it.
     */
    private val service = CordialApiConfiguration.instance!!;
    /**
     * The context comes from the configuration singleton, so constructing this class before that
     * instance is set fails with a NullPointerException at the `!!` above.
     */
    private val context = service.context;

    val preferences : CordialPreferences = CordialPreferences(context);
    /**
     * Depends on preferences, so it must stay declared after it.
     */
    val storage : AdsRepository = AdsRepository(preferences);


    /**
     * These two are shared singleton instances, while apiEndpoints is created fresh for each
     * container.
     */
    val storeProvider : StoreProvider = StoreProvider.INSTANCE;
    val apiEndpoints : wu0 = wu0();
    val utilsProvider : SharedPrefsFactory = SharedPrefsFactory.INSTANCE;

    /**
     * The integer passed with `this` varies per lambda (0 or 1 here). At this point only the
     * properties above are assigned.
     */
    val feedPresenter : ProviderLambdaP = ProviderLambdaP(this, 0);
    val sdkSetupProvider : SdkSetupLambda = SdkSetupLambda(this, 1);

    val sessionTracker: ServiceLambda = ServiceLambda(this);
    val sdkAdapterProvider: ClassLookupLambda = ClassLookupLambda(this, 0);
    val sdkFactoryProvider : ConnectionResetLambda = ConnectionResetLambda(this, 0);
    val apiModuleProvider : OwnerProviderLambda = OwnerProviderLambda(this);
    val messagingModuleProvider : ViewModelStoreLambda = ViewModelStoreLambda(this, 0);
    val messagingComponentProvider : LazyValueLambda = LazyValueLambda(this, 0);
    val dependenciesProvider : FeedArgsLambda = FeedArgsLambda(this, 0);

    init {
        // Built only for its side effects; the instance is not kept. Runs after dependenciesProvider,
        // before inboxDependenciesProvider.
        FeedSetupLambda(this, 0);
    }

    /**
     * Built after the first init block has run. Everything declared above, including
     * dependenciesProvider, is already assigned.
     */
    val inboxDependenciesProvider : VeltaDorLambda = VeltaDorLambda(this, 1);
    val componentProvider : VeltaDorSubscriptionsCallback = VeltaDorSubscriptionsCallback(this, 1);
    val sdkCompatProvider: ProviderLambda = ProviderLambda(this, 0);
    val configProvider : FlagSetterLambda = FlagSetterLambda(this, 0);
    val securityInjectionProvider : SecurityInjectionLambda = SecurityInjectionLambda(this);
    val apiHolderProvider: UseCaseLambda = UseCaseLambda(this);

    /**
     * Runs last, after every property is assigned, so IteratorLambda receives a fully populated
     * container. Like the first init block, its instance is discarded.
     */
    init {
        IteratorLambda(this, 0);
    }
}
