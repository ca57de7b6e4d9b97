// Stand-in for the host (Fabric Loader's ClientModInitializer): the "client" entry point.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
