/*
 * Turns a crouching player's server-side block break into a chain break when the held tool fits
 * the block. A custom config entry is checked first, then trees with axes, ores with pickaxes and
 * shovel areas with shovels, each behind its config switch. A durability check runs before any
 * chain work and can cancel the break on its own. When the chain logic reports success, the
 * original break event is cancelled.
 */
package in2bubble.allinone.veinminer.treefelle;

import in2bubble.allinone.veinminer.treefelle.config.ModConfig;
import in2bubble.allinone.veinminer.treefelle.logic.ChainBreakerLogic;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

final class NeoForgeBlockBreakHandler {
	private NeoForgeBlockBreakHandler() {
	}

	static void register() {
		NeoForge.EVENT_BUS.addListener(NeoForgeBlockBreakHandler::onBreakBlock);
	}

	/**
	 * Client-side levels, sneak-less breaks and events raised while
	 * ChainBreakerLogic.inChainBreaking is set all fall through to a normal break.
	 */
	private static void onBreakBlock(final BreakBlockEvent event) {
		if (!(event.getLevel() instanceof Level level)) {
			return;
		} else if (level.isClientSide()
				|| ChainBreakerLogic.inChainBreaking
				|| !event.getPlayer().isCrouching()) {
			return;
		}

		final ItemStack tool = event.getPlayer().getMainHandItem();
		BlockState state = event.getState();
		// A cost of zero means no chain applies, so the durability guard below is skipped.
		int durabilityCost = durabilityCost(tool, state, level);
		// Block the chain break if the tool would (nearly) break while performing it
		if (durabilityCost > 0
				&& !ChainBreakerLogic.isUnbreakableTool(tool)
				&& (!tool.isDamageableItem()
						|| tool.getMaxDamage() - tool.getDamageValue() <= durabilityCost + 2)) {
			// With cost 2 the break is refused once 4 or fewer uses remain, e.g. max 250 with 246
			// damage. A damageable-less tool that is not unbreakable is refused whenever the cost
			// is positive.
			event.getPlayer().sendSystemMessage(Component.literal("Tool durability too low - chain break blocked!"));
			cancelAndNotify(event);
			return;
		}

		boolean handled = false;
		// A matching custom entry takes precedence: if its tool type does not match, no tree, ore
		// or shovel chain is tried.
		ModConfig.CustomEntry custom = ChainBreakerLogic.findMatchingEntry(state);
		if (custom != null) {
			if (customToolMatches(tool, custom)) {
				handled = ChainBreakerLogic.breakCustomBlocks(level, event.getPos(), event.getPlayer(), tool, custom);
			}
		} else if (ModConfig.isTreeEnabled && tool.is(ItemTags.AXES) && ChainBreakerLogic.isLog(state)) {
			handled = ChainBreakerLogic.breakTree(level, event.getPos(), event.getPlayer(), tool);
		} else if (ModConfig.isOreEnabled && tool.is(ItemTags.PICKAXES) && ChainBreakerLogic.isOre(state)) {
			handled = ChainBreakerLogic.breakOreVein(level, event.getPos(), event.getPlayer(), tool);
		} else if (ModConfig.isShovelEnabled && tool.is(ItemTags.SHOVELS) && ChainBreakerLogic.isShovelMineable(state)) {
			handled = ChainBreakerLogic.breakShovelArea(level, event.getPos(), event.getPlayer(), tool);
		}

		// Only a chain that reports it handled the block cancels the event; otherwise the vanilla
		// break proceeds.
		if (handled) {
			cancelAndNotify(event);
		}
	}

	/**
	 * Cancels the original break and flags the event so the client is told about the block.
	 */
	private static void cancelAndNotify(final BreakBlockEvent event) {
		event.setCanceled(true);
		event.setNotifyClient(true);
	}

	/**
	 * Follows the same branch order as onBreakBlock, so both must change together or the guard
	 * will price the wrong chain.
	 */
	private static int durabilityCost(final ItemStack tool, final BlockState state, final Level level) {
		ModConfig.CustomEntry custom = ChainBreakerLogic.findMatchingEntry(state);
		if (custom != null) {
			return customToolMatches(tool, custom) ? ModConfig.getCustomBlockDurabilityMultiplier(level) : 0;
		} else if (ModConfig.isTreeEnabled && tool.is(ItemTags.AXES) && ChainBreakerLogic.isLog(state)) {
			return 2;
		} else if (ModConfig.isOreEnabled && tool.is(ItemTags.PICKAXES) && ChainBreakerLogic.isOre(state)) {
			return 2;
		} else if (ModConfig.isShovelEnabled && tool.is(ItemTags.SHOVELS) && ChainBreakerLogic.isShovelMineable(state)) {
			return 2;
		}
		return 0;
	}

	/**
	 * Matches the entry's tool type string exactly and in upper case; any other value matches no
	 * tool.
	 */
	private static boolean customToolMatches(final ItemStack tool, final ModConfig.CustomEntry entry) {
		return switch (entry.toolType) {
			case "PICKAXE" -> tool.is(ItemTags.PICKAXES);
			case "SHOVEL" -> tool.is(ItemTags.SHOVELS);
			case "AXE" -> tool.is(ItemTags.AXES);
			default -> false;
		};
	}
}
