// Stand-in for Fabric (io.fabric.sdk.android), written for this project from its callers.
package io.fabric.sdk.android;

/** A library that Fabric.with starts. */
public abstract class Kit {
}
