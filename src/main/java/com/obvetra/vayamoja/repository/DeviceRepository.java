/*
 * Declares push registration for a device, plus read access to its guid and first-use state.
 */
package com.obvetra.vayamoja.repository;

import java.io.IOException;
import java.util.List;

public interface DeviceRepository {
  void registerDeviceForPush(String deviceGuid, String deviceType, String deviceToken, List<String> tags) throws IOException;
  String deviceGuid();
  boolean isFirstTimeUser();
}
