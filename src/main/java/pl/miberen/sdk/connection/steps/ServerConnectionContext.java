/*
 * Extends the counted request context with a ServerConfiguration that handlers can read and
 * replace during a connection.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.gateway.ServerConfiguration;

class ServerConnectionContext extends CountedRequest {
  private ServerConfiguration serverConfiguration;

  ServerConnectionContext(
      final String address,
      final ServerConfiguration serverConfiguration,
      final String deviceUid
  ) {
    super(address, deviceUid);
    this.serverConfiguration = serverConfiguration;
  }

  void setServerConfiguration(final ServerConfiguration serverConfiguration) {
    this.serverConfiguration = serverConfiguration;
  }

  ServerConfiguration getServerConfiguration() {
    return serverConfiguration;
  }

  /**
   * Leaves the configuration null, so getServerConfiguration returns null until
   * setServerConfiguration is called.
   */
  ServerConnectionContext(final String address, final String deviceUid) {
    super(address, deviceUid);
    this.serverConfiguration = null;
  }
}
