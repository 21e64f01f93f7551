// Stand-in for Paper's server API.
package org.bukkit;

public enum Material { ANVIL, BLAZE_ROD, ECHO_SHARD, FEATHER, HEART_OF_THE_SEA, NETHER_STAR, PRISMARINE_SHARD }
