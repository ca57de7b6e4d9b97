// Stand-in for the host (Fabric API's DataGeneratorEntrypoint): the "fabric-datagen" entry point.
package net.fabricmc.fabric.api.datagen.v1;

public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator);
}
