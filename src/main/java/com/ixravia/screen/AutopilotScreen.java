/*
 * Client screen that lets a player riding a happy ghast type an X/Z destination and send it to the
 * server as a set-target payload, or cancel autopilot. It also keeps three home slots in a local
 * properties file. Homes are loaded in the constructor, edited through the slot buttons, and
 * written back to disk after every change. The button enablement and labels are then recomputed
 * from the same properties. The status line comes from a local error message if one was set,
 * otherwise from the autopilot state that AutopilotClient tracks for this ghast id.
 */
package com.ixravia.screen;

import com.ixravia.client.AutopilotClient;
import com.ixravia.handlers.AutopilotHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

/** Client-only autopilot controls and locally stored homes. */
public final class AutopilotScreen extends LegacyScreen {
	/**
	 * Resolved once, when the class loads, from the running client's game directory, so every
	 * instance shares the same config file.
	 */
	private static final Path HOMES_FILE = Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("happy_ghast_autopilot_homes.properties");
	private final int ghastId;
	/**
	 * Keys are "<slot>.x", "<slot>.z" and "<slot>.name". For example, slot 0 uses "0.x", "0.z" and
	 * "0.name".
	 */
	private final Properties homes = new Properties();
	/**
	 * Each array is indexed by slot 0 to 2 and filled in init. refreshHomeButtons reads all three,
	 * so it can only run after the loop in init.
	 */
	private final Button[] homeButtons = new Button[3];
	private final Button[] renameButtons = new Button[3];
	private final Button[] deleteButtons = new Button[3];
	private EditBox x;
	private EditBox z;
	/**
	 * Once set, this overrides the computed status in status(). Nothing in this class clears it
	 * again.
	 */
	private Component localStatus;
	private int localStatusColor;

	public AutopilotScreen(int ghastId) {
		super(Component.translatable("screen.happy_ghast.autopilot"));
		this.ghastId = ghastId;
		// Homes are loaded before init so the slot buttons can take their labels and enabled state
		// from them.
		loadHomes();
	}

	@Override
	protected void init() {
		// Widgets sit 12 pixels inside the panel drawn in render (207 - 195 = 12, 114 - 102 = 12).
		// On an 854-wide screen, left is 427 - 195 = 232.
		int left = this.width / 2 - 195;
		int top = this.height / 2 - 102;
		this.x = coordinateBox(left + 86, top + 42, "X");
		this.z = coordinateBox(left + 236, top + 42, "Z");
		// Runs after both boxes exist. It pre-fills them with the ghast's current target, if the
		// client knows one.
		fillActiveTarget();
		addRenderableWidget(Button.builder(Component.translatable("screen.happy_ghast.autopilot.fly"), button -> sendTarget(false))
				.bounds(left + 76, top + 72, 112, 20)
				.build());
		addRenderableWidget(Button.builder(Component.translatable("screen.happy_ghast.autopilot.stop"), button -> sendTarget(true))
				.bounds(left + 202, top + 72, 112, 20)
				.build());
		// Slots are 130 pixels apart. Slot 2 starts at left + 264 and its 122-pixel home button
		// ends at left + 386.
		for (int i = 0; i < 3; i++) {
			final int slot = i;
			int slotX = left + 4 + i * 130;
			this.homeButtons[i] = addRenderableWidget(Button.builder(homeName(slot), button -> loadHome(slot))
					.bounds(slotX, top + 122, 122, 20)
					.build());
			addRenderableWidget(Button.builder(Component.translatable("screen.happy_ghast.autopilot.set"), button -> saveHome(slot))
					.bounds(slotX, top + 146, 34, 16)
					.build());
			this.renameButtons[i] = addRenderableWidget(Button.builder(Component.translatable("screen.happy_ghast.autopilot.rename"), button -> openRename(slot))
					.bounds(slotX + 38, top + 146, 44, 16)
					.build());
			this.deleteButtons[i] = addRenderableWidget(Button.builder(Component.translatable("screen.happy_ghast.autopilot.delete"), button -> deleteHome(slot))
					.bounds(slotX + 86, top + 146, 36, 16)
					.build());
		}
		// Disables the home, rename and delete buttons for empty slots and sets labels and
		// tooltips for filled ones.
		refreshHomeButtons();
		addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).bounds(left + 139, top + 178, 112, 20).build());
	}

	private EditBox coordinateBox(int x, int y, String hint) {
		EditBox box = new EditBox(this.font, x, y, 68, 20, Component.literal(hint));
		box.setHint(Component.literal(hint));
		return addRenderableWidget(box);
	}

	/**
	 * A cancel request sends 0, 0 with the cancel flag instead of parsing the boxes. The screen
	 * closes only after a successful send.
	 */
	private void sendTarget(boolean cancel) {
		// The player must be riding the ghast whose id opened this screen. Otherwise only an error
		// status is shown.
		if (!hasTargetGhast()) {
			setLocalStatus(Component.translatable("screen.happy_ghast.autopilot.status.no_ghast"), 0xFFFF5555);
			return;
		}
		try {
			int targetX = cancel ? 0 : Integer.parseInt(x.getValue());
			int targetZ = cancel ? 0 : Integer.parseInt(z.getValue());
			ClientPlayNetworking.send(new AutopilotHandler.SetTargetPayload(ghastId, targetX, targetZ, cancel));
			onClose();
		} catch (NumberFormatException ignored) {
			setLocalStatus(Component.translatable("screen.happy_ghast.autopilot.status.invalid"), 0xFFFF5555);
		}
	}

	private void fillActiveTarget() {
		AutopilotClient.TargetCoordinates target = AutopilotClient.getTarget(ghastId);
		if (target != null) {
			x.setValue(Integer.toString(target.x()));
			z.setValue(Integer.toString(target.z()));
		}
	}

	private void setLocalStatus(Component status, int color) {
		this.localStatus = status;
		this.localStatusColor = color;
	}

	/**
	 * The checks are ordered by priority: a local message, then no ghast, then traveling (a known
	 * target or movement), then arrived, then ready.
	 */
	private Status status() {
		if (localStatus != null) {
			return new Status(localStatus, localStatusColor);
		}
		if (!hasTargetGhast()) {
			return new Status(Component.translatable("screen.happy_ghast.autopilot.status.no_ghast"), 0xFFFF5555);
		}
		if (AutopilotClient.getTarget(ghastId) != null || AutopilotClient.isMoving(ghastId)) {
			return new Status(Component.translatable("screen.happy_ghast.autopilot.status.traveling"), 0xFFFF5555);
		}
		if (AutopilotClient.hasArrived(ghastId)) {
			return new Status(Component.translatable("screen.happy_ghast.autopilot.status.arrived"), 0xFF5599FF);
		}
		return new Status(Component.translatable("screen.happy_ghast.autopilot.status.ready"), 0xFF55FF55);
	}

	/**
	 * Only fills the boxes and sends nothing. Missing coordinates become empty text.
	 */
	private void loadHome(int slot) {
		x.setValue(homes.getProperty(slot + ".x", ""));
		z.setValue(homes.getProperty(slot + ".z", ""));
	}

	/**
	 * Stores the ridden ghast's block position. If the player is not riding that ghast, nothing
	 * happens.
	 */
	private void saveHome(int slot) {
		HappyGhast ghast = targetGhast();
		if (ghast == null) {
			return;
		}
		homes.setProperty(slot + ".x", Integer.toString(ghast.blockPosition().getX()));
		homes.setProperty(slot + ".z", Integer.toString(ghast.blockPosition().getZ()));
		// putIfAbsent keeps a name the player already chose when a slot is overwritten. For
		// example, slot 1 defaults to "Home 2".
		homes.putIfAbsent(slot + ".name", "Home " + (slot + 1));
		saveHomes();
		refreshHomeButtons();
	}

	/**
	 * Removes all three keys, so a later save starts again from the default name.
	 */
	private void deleteHome(int slot) {
		homes.remove(slot + ".x");
		homes.remove(slot + ".z");
		homes.remove(slot + ".name");
		saveHomes();
		refreshHomeButtons();
	}

	private void openRename(int slot) {
		// Renaming is offered only for slots that hold coordinates.
		if (minecraft != null && hasHome(slot)) {
			minecraft.gui.setScreen(new RenameHomeScreen(this, slot, homeName(slot).getString()));
		}
	}

	private boolean hasTargetGhast() {
		return targetGhast() != null;
	}

	/**
	 * Returns the vehicle only if its entity id matches ghastId and it is a HappyGhast.
	 */
	private HappyGhast targetGhast() {
		if (minecraft == null || minecraft.player == null) {
			return null;
		}
		Entity entity = minecraft.player.getVehicle();
		if (entity == null || entity.getId() != ghastId) {
			return null;
		}
		return entity instanceof HappyGhast ghast ? ghast : null;
	}

	/**
	 * Package-private entry point for storing a new name. Blank or whitespace-only input falls
	 * back to "Home <slot+1>".
	 */
	void renameHome(int slot, String name) {
		String trimmed = name.trim();
		homes.setProperty(slot + ".name", trimmed.isEmpty() ? "Home " + (slot + 1) : trimmed);
		saveHomes();
		refreshHomeButtons();
	}

	/**
	 * A slot counts as set only when both coordinates are present. A name on its own does not
	 * count.
	 */
	private boolean hasHome(int slot) {
		return homes.containsKey(slot + ".x") && homes.containsKey(slot + ".z");
	}

	private Component homeName(int slot) {
		return Component.literal(homes.getProperty(slot + ".name", "Home " + (slot + 1)));
	}

	private void refreshHomeButtons() {
		for (int slot = 0; slot < 3; slot++) {
			boolean set = hasHome(slot);
			homeButtons[slot].active = set;
			homeButtons[slot].setMessage(homeName(slot));
			// For example, a slot saved at 120, -45 gets the tooltip "X: 120  Z: -45".
			homeButtons[slot].setTooltip(set ? Tooltip.create(Component.literal("X: " + homes.getProperty(slot + ".x") + "  Z: " + homes.getProperty(slot + ".z"))) : null);
			renameButtons[slot].active = set;
			deleteButtons[slot].active = set;
		}
	}

	/**
	 * Rewrites the whole file from the in-memory properties, creating the config directory if
	 * needed. If the write fails, memory keeps the change but the file does not.
	 */
	private void saveHomes() {
		try {
			Files.createDirectories(HOMES_FILE.getParent());
			try (OutputStream output = Files.newOutputStream(HOMES_FILE)) {
				homes.store(output, "Happy Ghast autopilot homes");
			}
		} catch (IOException ignored) {
			// A filesystem failure while saving homes is ignored.
		}
	}

	/**
	 * A missing file leaves the homes empty, so every slot starts unset.
	 */
	private void loadHomes() {
		if (!Files.exists(HOMES_FILE)) {
			return;
		}
		try (InputStream input = Files.newInputStream(HOMES_FILE)) {
			homes.load(input);
		} catch (IOException ignored) {
			// An unreadable homes file is ignored; coordinates can still be entered manually.
		}
	}

	/**
	 * Returning false keeps a single-player world running while the screen is open.
	 */
	@Override
	public boolean isPauseScreen() {
		return false;
	}

	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float deltaTicks) {
		// Replaces the default background with a translucent black overlay over the whole window.
		graphics.fill(0, 0, this.width, this.height, 0xB0000000);
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float deltaTicks) {
		renderBackground(graphics, mouseX, mouseY, deltaTicks);
		int left = this.width / 2 - 207, top = this.height / 2 - 114;
		// Three nested fills draw a 414x228 panel: a dark outer edge, a 3-pixel lighter frame, and
		// a darker inner area.
		graphics.fill(left, top, left + 414, top + 228, 0xFF101010);
		graphics.fill(left + 3, top + 3, left + 411, top + 225, 0xFF2A2A2A);
		graphics.fill(left + 5, top + 5, left + 409, top + 223, 0xFF171717);
		graphics.drawCenteredString(this.font, this.title, this.width / 2, top + 14, 0xFFFFFFFF);
		graphics.drawCenteredString(this.font, Component.translatable("screen.happy_ghast.autopilot.coordinates"), this.width / 2, top + 32, 0xFFBDBDBD);
		Status status = status();
		graphics.drawCenteredString(this.font, status.text(), this.width / 2, top + 108, status.color());
		// Widgets are drawn last, so they appear on top of the panel and text.
		super.render(graphics, mouseX, mouseY, deltaTicks);
	}

	private record Status(Component text, int color) {
	}
}
