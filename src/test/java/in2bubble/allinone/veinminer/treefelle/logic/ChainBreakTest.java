/*
 * Exercises the mod's chain breaking through the test host. Each test places blocks in a fresh
 * server's overworld and has a tool-holding player destroy one block with breakAt. It then counts
 * with left which of the placed positions still hold their block, and checks tool damage, drops or
 * chat messages. Settings live in static ModConfig fields, so restoreSettings puts them back after
 * every test. breakAt runs a server tick after the break because the rest of the chain is handled
 * when the tick ends, as the last test shows by changing a block in between.
 */
package in2bubble.allinone.veinminer.treefelle.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in2bubble.allinone.veinminer.treefelle.TestHost;
import in2bubble.allinone.veinminer.treefelle.config.ModConfig;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChainBreakTest {
    static {
        // Runs once when the class is initialised, before any instance builds the server in the
        // field below.
        TestHost.start();
    }

    private final MinecraftServer server = new MinecraftServer(false);
    private final Level level = server.overworld();

    /**
     * ModConfig is static and shared by every test, so the flags and entries one test changes are
     * reset here. Difficulty needs no reset, since JUnit makes a new instance, and so a new
     * server, for each test.
     */
    @AfterEach
    void restoreSettings() {
        ModConfig.isTreeEnabled = true;
        ModConfig.customEntries.clear();
    }

    /**
     * Lets the durability tests start a tool near its limit by giving its starting damage.
     */
    private ServerPlayer holding(Item tool, int damage) {
        ServerPlayer player = TestHost.crouching(server, tool);
        player.getMainHandItem().setDamageValue(damage);
        return player;
    }

    private ServerPlayer breakAt(ServerPlayer player, BlockPos pos) {
        player.gameMode.destroyBlock(pos);
        // Assertions come after the tick because the chain's other blocks are handled when the
        // tick ends.
        server.tick();
        return player;
    }

    private BlockPos[] column(Block block, int height) {
        BlockPos[] positions = new BlockPos[height];
        // Positions run straight up from (0,0,0) to (0,height-1,0), so each block touches the next
        // and index 0 is the bottom.
        Arrays.setAll(positions, y -> new BlockPos(0, y, 0));
        TestHost.place(level, block, positions);
        return positions;
    }

    /**
     * Counts only the given positions, so 0 means all were broken and the array's length means
     * none were.
     */
    private long left(Block block, BlockPos... positions) {
        return Arrays.stream(positions).filter(pos -> level.getBlockState(pos).is(block)).count();
    }

    @Test
    void treeFellerBreaksTouchingLogsWithDropsAndWearOnlyWhenOnAndCrouching() {
        // The two top logs touch the second log only at a corner, one step on every axis, so
        // reaching them shows that corner neighbours count as touching; the log at (4,3,1) touches
        // none.
        BlockPos[] tree = {new BlockPos(0, 0, 0), new BlockPos(0, 1, 0), new BlockPos(-1, 2, 1), new BlockPos(1, 2, -1)};
        TestHost.place(level, Blocks.OAK_LOG, tree);
        BlockPos apart = new BlockPos(4, 3, 1);
        BlockPos leaves = new BlockPos(0, 2, 0);
        TestHost.place(level, Blocks.OAK_LOG, apart);
        TestHost.place(level, Blocks.OAK_LEAVES, leaves);
        ServerPlayer player = breakAt(holding(Items.IRON_AXE, 0), tree[0]);
        assertEquals(0, left(Blocks.OAK_LOG, tree));
        // The leaves sit right above the second log yet stay, so only logs join the tree chain: 1
        // + 1 = 2.
        assertEquals(2, left(Blocks.OAK_LOG, apart) + left(Blocks.OAK_LEAVES, leaves));
        assertEquals(4, level.droppedItems.size());
        // Four logs give four drops and 8 damage in all on the fresh axe.
        assertEquals(8, player.getMainHandItem().getDamageValue());

        // With the tree feller off, only the clicked log of the replaced four goes, leaving 3.
        ModConfig.isTreeEnabled = false;
        TestHost.place(level, Blocks.OAK_LOG, tree);
        breakAt(player, tree[0]);
        assertEquals(3, left(Blocks.OAK_LOG, tree));

        ModConfig.isTreeEnabled = true;
        // Tree feller is on again, but the player is not crouching: breaking tree[1] removes only
        // it, 3 - 1 = 2 left.
        player.setShiftKeyDown(false);
        breakAt(player, tree[1]);
        assertEquals(2, left(Blocks.OAK_LOG, tree));
    }

    @Test
    void veinMinerBreaksTouchingBlocksOfThatOreOnly() {
        // Each coal ore touches the one before across an edge, while the iron ore above the first
        // and the stone below it touch it face to face and stay, so only the same ore is followed.
        BlockPos[] vein = {new BlockPos(0, 0, 0), new BlockPos(1, 1, 0), new BlockPos(2, 1, 1)};
        TestHost.place(level, Blocks.COAL_ORE, vein);
        BlockPos iron = new BlockPos(0, 1, 0);
        BlockPos stone = new BlockPos(0, -1, 0);
        TestHost.place(level, Blocks.IRON_ORE, iron);
        TestHost.place(level, Blocks.STONE, stone);
        ServerPlayer player = breakAt(holding(Items.IRON_PICKAXE, 0), vein[0]);
        assertEquals(0, left(Blocks.COAL_ORE, vein));
        assertEquals(2, left(Blocks.IRON_ORE, iron) + left(Blocks.STONE, stone));
        // Three ores cost 6 damage.
        assertEquals(6, player.getMainHandItem().getDamageValue());
    }

    @Test
    void shovelBreaksTheBlockAndTheNextTwoItFacesWhereShovelMineable() {
        BlockPos[] row = {new BlockPos(0, 0, 0), new BlockPos(-1, 0, 0), new BlockPos(-2, 0, 0), new BlockPos(-3, 0, 0), new BlockPos(0, 0, 1)};
        TestHost.place(level, Blocks.DIRT, row);
        TestHost.place(level, Blocks.GLASS, row[1]);
        TestHost.place(level, Blocks.GRAVEL, row[2]);
        ServerPlayer player = holding(Items.IRON_SHOVEL, 0);
        // A yaw of 90 faces negative x, so row[1] and row[2] are the blocks ahead.
        player.setYRot(90);
        breakAt(player, row[0]);
        // The clicked dirt and the gravel two ahead break, while the glass ahead is skipped as not
        // shovel mineable. The dirt three ahead is out of reach, and row[4] lies to the side.
        assertEquals(List.of(true, false, true, false, false), Arrays.stream(row).map(pos -> level.getBlockState(pos).isAir()).toList());
        assertEquals(4, player.getMainHandItem().getDamageValue());
    }

    @Test
    void customEntryWinsWithItsCountAndTheDifficultysWear() {
        // The entry names oak logs, a count of 3 and AXE; it takes precedence over the tree
        // feller, so only 3 of the 5 logs break and 2 remain.
        ModConfig.customEntries.add(new ModConfig.CustomEntry("minecraft:oak_log", 3, "AXE", true));
        BlockPos[] logs = column(Blocks.OAK_LOG, 5);
        ServerPlayer player = breakAt(holding(Items.IRON_AXE, 0), logs[0]);
        assertEquals(2, left(Blocks.OAK_LOG, logs));
        // The 3 blocks cost 12 damage, 4 a block on average against 2 in the plain chains above.
        assertEquals(12, player.getMainHandItem().getDamageValue());
    }

    @Test
    void durabilityGuardBlocksAWornToolButNotAnUnbreakableOne() {
        BlockPos[] logs = column(Blocks.OAK_LOG, 3);
        // At damage 246 the guard refuses outright: not even the clicked log breaks, so all 3
        // remain and the player gets one message.
        ServerPlayer player = breakAt(holding(Items.IRON_AXE, 246), logs[0]);
        assertEquals(3, left(Blocks.OAK_LOG, logs));
        assertEquals(List.of("Tool durability too low - chain break blocked!"), player.receivedMessages);

        // The same damage on an unbreakable axe passes the guard and takes the whole column.
        player.getMainHandItem().set(DataComponents.UNBREAKABLE, Unit.INSTANCE);
        breakAt(player, logs[0]);
        assertEquals(0, left(Blocks.OAK_LOG, logs));
    }

    @Test
    void customRulesPassOverDisabledEntriesAndBreakPlainlyWithAnotherTool() {
        // The entry asks for a SHOVEL, so a pickaxe on coal ore gives a plain single break, 3 of 4
        // left, without falling back to the vein miner.
        ModConfig.CustomEntry entry = new ModConfig.CustomEntry("minecraft:coal_ore", 5, "SHOVEL", true);
        ModConfig.customEntries.add(entry);
        BlockPos[] ores = column(Blocks.COAL_ORE, 4);
        ServerPlayer player = breakAt(holding(Items.DIAMOND_PICKAXE, 0), ores[0]);
        assertEquals(3, left(Blocks.COAL_ORE, ores));

        // Once disabled, the entry is passed over and the vein miner takes the three remaining
        // ores.
        entry.enabled = false;
        breakAt(player, ores[1]);
        assertEquals(0, left(Blocks.COAL_ORE, ores));
    }

    @Test
    void chainsAreCappedByMaxBlocksAndByCountAndDifficultyLimit() {
        // A column 6 taller than MAX_BLOCKS leaves exactly 6, so a default chain holds at most
        // MAX_BLOCKS blocks, the clicked one included.
        BlockPos[] logs = column(Blocks.OAK_LOG, ModConfig.MAX_BLOCKS + 6);
        breakAt(holding(Items.DIAMOND_AXE, 0), logs[0]);
        assertEquals(6, left(Blocks.OAK_LOG, logs));

        server.setDifficulty(Difficulty.HARD);
        // On HARD an entry asking for 64 stones stops at 16 of the 20, leaving 4, so the
        // difficulty's limit wins over a larger count; 96 damage is 6 a block.
        ModConfig.customEntries.add(new ModConfig.CustomEntry("minecraft:stone", 64, "PICKAXE", true));
        BlockPos[] stones = column(Blocks.STONE, 20);
        ServerPlayer player = breakAt(holding(Items.DIAMOND_PICKAXE, 0), stones[0]);
        assertEquals(4, left(Blocks.STONE, stones));
        assertEquals(96, player.getMainHandItem().getDamageValue());
    }

    @Test
    void chainStopsBeforeTheToolBreaksAndTheGuardUsesTheEntrysCost() {
        server.setDifficulty(Difficulty.HARD);
        ModConfig.customEntries.add(new ModConfig.CustomEntry("minecraft:stone", 10, "PICKAXE", true));
        BlockPos[] stones = column(Blocks.STONE, 10);
        // On HARD the guard checks the entry's 10-stone cost, so at damage 242 not one stone
        // breaks.
        ServerPlayer player = breakAt(holding(Items.IRON_PICKAXE, 242), stones[0]);
        assertEquals(10, left(Blocks.STONE, stones));

        // From 238 the chain starts, breaks one stone for 6 damage up to 244 and stops while the
        // pickaxe still exists.
        player.getMainHandItem().setDamageValue(238);
        breakAt(player, stones[0]);
        assertEquals(9, left(Blocks.STONE, stones));
        assertEquals(244, player.getMainHandItem().getDamageValue());
        assertEquals(Items.IRON_PICKAXE, player.getMainHandItem().getItem());
    }

    @Test
    void aPositionThatChangedBeforeTheTicksEndIsSkipped() {
        BlockPos[] logs = column(Blocks.OAK_LOG, 3);
        // The break is started without a tick, and the second log becomes planks before the tick
        // ends. The planks stay and the third log still breaks, so a changed position is skipped
        // while the rest of the chain goes on.
        holding(Items.IRON_AXE, 0).gameMode.destroyBlock(logs[0]);
        TestHost.place(level, Blocks.OAK_PLANKS, logs[1]);
        server.tick();
        assertTrue(level.getBlockState(logs[1]).is(Blocks.OAK_PLANKS));
        assertEquals(0, left(Blocks.OAK_LOG, logs));
    }
}
