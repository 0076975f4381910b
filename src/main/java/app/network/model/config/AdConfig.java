/*
 * Empty abstract base extended by FbAdConfig and AdNetworkConfig; it adds no fields or behavior.
 */
package app.network.model.config;

public abstract class AdConfig {
}
