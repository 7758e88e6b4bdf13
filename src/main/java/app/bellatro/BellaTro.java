package app.bellatro;

import androidx.compose.runtime.internal.StabilityInferred;

import analytics2.AnalyticsLogger;
import app.identity.DeviceIds;
import com.velvera.android.analytics.calrolin.data.CommonMetadataProperties;

@StabilityInferred(parameters = 0)
public final class BellaTro {

  public final CommonMetadataProperties commonMetadataProperties;
  public boolean enabled;

  /**
   * Only the metadata source is kept from the arguments; enabled starts false.
   */
  public BellaTro(CommonMetadataProperties commonMetadataProperties, DeviceIds userIdentity, String cid) {
    this.commonMetadataProperties = commonMetadataProperties;
  }
  public static BellaTro instance;

  /** What the app hands the screens that read this module; set by the Application. */
  public Host host;

  /** The app's side of the module. */
  public interface Host {
    AnalyticsLogger getAnalyticsLogger();
    com.velvera.common.analytics.CalrolinV3Client getCalrolinV3Client();
  }
}
