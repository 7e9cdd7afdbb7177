/*
 * Defines two boolean settings, both off by default, and builds them into SPEC. Static fields
 * initialise in source order, so both values are defined on BUILDER before SPEC is built from it.
 */
package com.cysaza.omni_upgrades.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class OmniConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue SEQUENTIAL_FILL_MODE = BUILDER
            .comment("Shift + Right-click fills the first connected machine until it is full before the next one gets any")
            .define("sequentialFillMode", false);

    public static final ModConfigSpec.BooleanValue DIAGONAL_DETECTION_MODE = BUILDER
            .comment("Machines touching only at an edge or a corner also count as connected")
            .define("diagonalDetectionMode", false);

    public static final ModConfigSpec SPEC = BUILDER.build();
}
