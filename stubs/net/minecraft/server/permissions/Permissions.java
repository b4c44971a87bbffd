// Stand-in for Minecraft's Permissions and PermissionSet.
package net.minecraft.server.permissions;

public record Permissions(int level) {
	public static final int COMMANDS_GAMEMASTER = 2;

	public boolean hasPermission(int permission) { return level >= permission; }
}
