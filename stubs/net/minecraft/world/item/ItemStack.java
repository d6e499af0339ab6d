// Stand-in for the game's ItemStack: an item id and a count.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * An immutable id-and-count record, unlike the game's mutable ItemStack class, which holds an
 * Item.
 */
public record ItemStack(String id, int count) {
    public static final ItemStack EMPTY = new ItemStack("minecraft:air", 0);
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.STRING.fieldOf("id").forGetter(ItemStack::id),
            Codec.INT.fieldOf("count").forGetter(ItemStack::count)
    ).apply(inst, ItemStack::new));

    public ItemStack copy() {
        return new ItemStack(id, count);
    }

    public boolean isEmpty() {
        return count <= 0 || id.equals(EMPTY.id);
    }

    @Override
    public String toString() {
        return count + " " + id;
    }
}
