// Stand-in for Minecraft's ClientBossBar (class_345): a boss bar shown on the HUD; the mod only counts them.
package net.minecraft;

public class class_345 {
}
