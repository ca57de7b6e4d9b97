// Stand-in for the host (Fabric API's FabricDataGenerator): what a data generation entry point is handed.
package net.fabricmc.fabric.api.datagen.v1;

public class FabricDataGenerator {
}
