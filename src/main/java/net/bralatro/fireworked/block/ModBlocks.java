/*
 * Creates and registers the firework battery block, plus a block item for it under the same
 * identifier, and adds the block to one creative tab. The static field is built during class
 * initialization, so registration happens the first time ModBlocks is touched. Calling
 * registerModBlocks from the initializer is what loads the class; the method itself only hooks the
 * tab.
 */
package net.bralatro.fireworked.block;

import static net.bralatro.fireworked.Fireworked.MOD_ID;

import java.util.function.Function;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.bralatro.fireworked.block.custom.FireworkBatteryBlock;

// Registriert die Blöcke des Mods samt ihren Block-Items.
public final class ModBlocks {
    /**
     * The factory receives the block's registry key, so the key is passed into the settings before
     * the block is constructed.
     */
    public static final class_2248 FIREWORK_BATTERY = registerBlock(
            "firework_battery",
            key -> new FireworkBatteryBlock(class_4970.class_2251.method_9637()
                    .method_63500(key)
                    .method_9632(3.5F)
                    .method_9626(class_2498.field_11533)
                    .method_22488()
            ));

    private ModBlocks() {
    }

    // Registriert Block und BlockItem gemeinsam.
    private static class_2248 registerBlock(String name, Function<class_5321<class_2248>, class_2248> factory) {
        class_2960 identifier = class_2960.method_60655(MOD_ID, name);
        class_5321<class_2248> blockKey = class_5321.method_29179(class_7924.field_41254, identifier);
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, identifier);
        class_2248 block = factory.apply(blockKey);
        class_2378.method_39197(class_7923.field_41175, blockKey, block);
        class_2378.method_39197(class_7923.field_41178, itemKey, new class_1747(block, new class_1792.class_1793().method_63686(itemKey)));
        return block;
    }

    // Ergänzt den neuen Blocktyp im kreativen Menü.
    public static void registerModBlocks() {
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> entries.method_45421(FIREWORK_BATTERY));
    }
}
