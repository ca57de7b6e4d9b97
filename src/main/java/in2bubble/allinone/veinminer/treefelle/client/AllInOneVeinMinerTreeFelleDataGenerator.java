/*
 * Data generation entry point whose callback adds no providers, so a data generation run produces
 * nothing from it.
 */
package in2bubble.allinone.veinminer.treefelle.client;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class AllInOneVeinMinerTreeFelleDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
	}
}
