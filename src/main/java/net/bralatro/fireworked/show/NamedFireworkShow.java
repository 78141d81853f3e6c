/*
 * Pairs a display name with show data and provides a data codec and a packet codec for the pair.
 * The constructor turns a missing or blank name into "Show" and null data into
 * FireworkShowData.EMPTY, so consumers always receive non-null values. The packet form writes the
 * name first and the data second, and it reads them back in that same order.
 */
package net.bralatro.fireworked.show;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record NamedFireworkShow(String name, FireworkShowData data) {
    public static final Codec<NamedFireworkShow> CODEC = RecordCodecBuilder.create(instance -> instance
        .group(
            Codec.STRING.optionalFieldOf("name", "Show").forGetter(NamedFireworkShow::name),
            FireworkShowData.CODEC.optionalFieldOf("data", FireworkShowData.EMPTY).forGetter(NamedFireworkShow::data)
        )
        .apply(instance, NamedFireworkShow::new));

    public static final class_9139<class_9129, NamedFireworkShow> PACKET_CODEC = class_9139.method_56438((show, buf) -> {
        class_9135.field_48554.encode(buf, show.name());
        FireworkShowData.PACKET_CODEC.encode(buf, show.data());
    }, buf -> new NamedFireworkShow(
        class_9135.field_48554.decode(buf),
        FireworkShowData.PACKET_CODEC.decode(buf)
    ));

    public NamedFireworkShow {
        // A whitespace-only name becomes "Show", while other names are kept unstripped.
        name = name == null || name.isBlank() ? "Show" : name;
        data = data == null ? FireworkShowData.EMPTY : data;
    }
}
