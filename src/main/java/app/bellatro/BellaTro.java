package app.bellatro;

import androidx.compose.runtime.internal.StabilityInferred;

import app.identity.UserIdentity;
import com.velvera.android.AppContainer;

@StabilityInferred(parameters = 0)
public final class BellaTro {

  public final AppContainer.CommonMetadataSource commonMetadataProperties;
  public boolean enabled;

  /**
   * Only the metadata source is kept from the arguments; enabled starts false.
   */
  public BellaTro(AppContainer.CommonMetadataSource commonMetadataProperties, UserIdentity userIdentity, String cid) {
    this.commonMetadataProperties = commonMetadataProperties;
  }
  public static BellaTro instance;
}
