/*
 * Intercepts a player's block break on the server and, when the player is crouching with a
 * suitable tool, hands the break to ChainBreakerLogic so connected blocks are broken together. A
 * matching custom config entry is checked first and, if present, decides alone; otherwise the
 * axe/log, pickaxe/ore and shovel cases are tried in that order, and at most one runs per break.
 * On a reported success the callback returns the original state and cancels vanilla
 * playerWillDestroy; on failure vanilla continues.
 */
package in2bubble.allinone.veinminer.treefelle.mixin;

import in2bubble.allinone.veinminer.treefelle.config.ModConfig;
import in2bubble.allinone.veinminer.treefelle.logic.ChainBreakerLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Block.class)
public class BlockBreakMixin {

    @Inject(method = "playerWillDestroy", at = @At("HEAD"), cancellable = true)
    private void onBlockBreak(Level world, BlockPos pos, BlockState state, Player player, CallbackInfoReturnable<BlockState> cir) {
        if (world.isClientSide()) return;
        // While this static flag is set the hook steps aside, so breaks made during that time are
        // left to vanilla and cannot start another chain.
        if (ChainBreakerLogic.inChainBreaking) return;
        // Chain breaking only ever applies to crouching players; a standing player always breaks
        // one block.
        if (!player.isCrouching()) return;

        ItemStack mainHandStack = player.getMainHandItem();
        // A null result means no custom entry covers this state, so the built-in tool cases below
        // are used instead.
        ModConfig.CustomEntry matchedEntry = ChainBreakerLogic.findMatchingEntry(state);

        // Check custom blocks first
        if (matchedEntry != null) {
            // The entry's toolType must match the held tool's tag; otherwise the custom block
            // breaks as a single block.
            if (customToolMatchesEntry(mainHandStack, matchedEntry)) {
                boolean success = ChainBreakerLogic.breakCustomBlocks(world, pos, player, mainHandStack, matchedEntry);
                if (success) {
                    // Returning the unchanged state and cancelling skips the vanilla method, so
                    // the chain logic owns the whole break.
                    cir.setReturnValue(state);
                    cir.cancel();
                }
            }
            // If entry exists but tool doesn't match, allow normal break (don't cancel)
            return;
        }

        // Axe veinmining
        if (isAxe(mainHandStack) && ChainBreakerLogic.isLog(state)) {
            // Only logs with an axe reach here; a log hit with any other tool falls through to the
            // later cases and, failing them, breaks normally.
            boolean success = ChainBreakerLogic.breakTree(world, pos, player, mainHandStack);
            if (success) {
                cir.setReturnValue(state);
                cir.cancel();
            }
            return;
        }

        // Pickaxe veinmining
        if (isPickaxe(mainHandStack) && ChainBreakerLogic.isOre(state)) {
            boolean success = ChainBreakerLogic.breakOreVein(world, pos, player, mainHandStack);
            if (success) {
                cir.setReturnValue(state);
                cir.cancel();
            }
            return;
        }

        // Shovel veinmining
        if (isShovel(mainHandStack) && ChainBreakerLogic.isShovelMineable(state)) {
            boolean success = ChainBreakerLogic.breakShovelArea(world, pos, player, mainHandStack);
            if (success) {
                cir.setReturnValue(state);
                cir.cancel();
            }
        }
    }

    /**
     * Tool kind is decided by item tags, so any item carrying the tag counts, not only vanilla
     * tools.
     */
    private boolean isAxe(ItemStack stack) {
        return stack.is(ItemTags.AXES);
    }

    private boolean isPickaxe(ItemStack stack) {
        return stack.is(ItemTags.PICKAXES);
    }

    private boolean isShovel(ItemStack stack) {
        return stack.is(ItemTags.SHOVELS);
    }

    /**
     * toolType is compared case-sensitively against the three upper-case names; any other value,
     * including null, gives false.
     */
    private boolean customToolMatchesEntry(ItemStack stack, ModConfig.CustomEntry entry) {
        if ("PICKAXE".equals(entry.toolType)) return isPickaxe(stack);
        if ("SHOVEL".equals(entry.toolType)) return isShovel(stack);
        if ("AXE".equals(entry.toolType)) return isAxe(stack);
        return false;
    }
}
