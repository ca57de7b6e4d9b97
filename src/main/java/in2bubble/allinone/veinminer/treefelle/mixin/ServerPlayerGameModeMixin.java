/*
 * Before the server destroys a block for a crouching player, checks whether the held tool could
 * pay for a chain break and refuses the break if it could not. modDurabilityCost repeats the tool
 * and block choice made by BlockBreakMixin, returning 0 when no chain break would start.
 * Unbreakable or non-damageable tools, or a zero cost, let the break go ahead untouched.
 */
package in2bubble.allinone.veinminer.treefelle.mixin;

import in2bubble.allinone.veinminer.treefelle.config.ModConfig;
import in2bubble.allinone.veinminer.treefelle.logic.ChainBreakerLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayerGameMode.class)
public class ServerPlayerGameModeMixin {

    /**
     * Shadowed from ServerPlayerGameMode, this is the player whose block breaks this instance
     * handles.
     */
    @Shadow protected ServerPlayer player;

    @Inject(method = "destroyBlock", at = @At("HEAD"), cancellable = true)
    private void onDestroyBlock(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        if (ChainBreakerLogic.inChainBreaking) return;
        if (!player.isCrouching()) return;

        ItemStack tool = player.getMainHandItem();
        if (ChainBreakerLogic.isUnbreakableTool(tool)) return;
        if (!tool.isDamageableItem()) return;

        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        int needed = modDurabilityCost(tool, state);
        // Zero means no chain break applies here, so there is nothing to guard.
        if (needed == 0) return;

        // Example: max damage 250, damage 246 gives remaining 4; with needed 2, 4 <= 4 blocks the
        // break, while damage 245 (remaining 5) is allowed.
        int remaining = tool.getMaxDamage() - tool.getDamageValue();
        if (remaining <= needed + 2) {
            player.sendSystemMessage(Component.literal("Tool durability too low - chain break blocked!"));
            // Returning false cancels the whole destroyBlock call, so even the single clicked
            // block is not broken.
            cir.setReturnValue(false);
            cir.cancel();
        }
    }

    /** Durability cost a chain break would need for this tool and block; 0 if no chain break applies. */
    private int modDurabilityCost(ItemStack tool, BlockState state) {
        // As in BlockBreakMixin, a custom entry takes precedence: with the wrong tool it returns 0
        // without trying the built-in cases.
        ModConfig.CustomEntry matchedEntry = ChainBreakerLogic.findMatchingEntry(state);
        if (matchedEntry != null) {
            if (customToolMatchesEntry(tool, matchedEntry)) {
                // The cost for custom blocks is read from config for this level rather than fixed.
                return ModConfig.getCustomBlockDurabilityMultiplier(player.level());
            }
            return 0;
        }
        // Unlike BlockBreakMixin, the built-in cases here also require their ModConfig enable
        // flag.
        if (ModConfig.isTreeEnabled
                && tool.is(ItemTags.AXES)
                && ChainBreakerLogic.isLog(state)) {
            return 2;
        }
        if (ModConfig.isOreEnabled
                && tool.is(ItemTags.PICKAXES)
                && ChainBreakerLogic.isOre(state)) {
            return 2;
        }
        if (ModConfig.isShovelEnabled
                && tool.is(ItemTags.SHOVELS)
                && ChainBreakerLogic.isShovelMineable(state)) {
            return 2;
        }
        return 0;
    }

    /**
     * Same rule as in BlockBreakMixin; the two copies must stay in step or the durability guard
     * and the break would disagree.
     */
    private boolean customToolMatchesEntry(ItemStack stack, ModConfig.CustomEntry entry) {
        if ("PICKAXE".equals(entry.toolType)) return stack.is(ItemTags.PICKAXES);
        if ("SHOVEL".equals(entry.toolType)) return stack.is(ItemTags.SHOVELS);
        if ("AXE".equals(entry.toolType)) return stack.is(ItemTags.AXES);
        return false;
    }
}
