package com.ixravia.handbook;

import com.ixravia.items.ModItems;
import com.ixravia.screen.LegacyScreen;

import java.util.List;
import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class TutorialBookExplorerScreen extends LegacyScreen {
	private final Screen parent;

	// ---- Assets ----
	private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
	private static final Identifier TEX_EXPLORER_IMAGE = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/explorer.png");
	private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
	private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");

	// ---- Book texture specs ----
	private static final int BOOK_TEX_W = 512, BOOK_TEX_H = 265;
	private static final int BOOK_U = 19, BOOK_V = 1, BOOK_SRC_W = 293, BOOK_SRC_H = 180;

	// ---- Layout of the two pages inside the 293×180 book frame ----
	private static final int PAGE_W = 146; // width of each page
	private static final int PAGE_GAP = 1; // shared inner margin (spine)
	private static final int RIGHT_PAGE_X = PAGE_W + PAGE_GAP; // 147

	private static final int IMAGE_TEX_W = 914, IMAGE_TEX_H = 548;
	private static final int IMAGE_MAX_W = 122; // keep image within right page inner margin

	// Arrow
	private static final int ARROW_W = 23, ARROW_H = 13;

	// ---- Colors (UI) ----
	private static final int COL_OVERLAY    = 0xB0000000; // semi-transparent black
	private static final int COL_BASE       = 0xFF404040;
	private static final int COL_MUTED      = 0xFF909090;

	// neutralized recipe slot colors (no blue border / no blue fill)
	private static final int COL_SLOT_BG = 0x22FFFFFF;
	private static final int COL_SLOT_BORDER = 0x55000000;

	// ---- Scale factors to shrink text a bit ----
	private static final float BODY_TEXT_SCALE = 0.92f;
	private static final float STATION_MARKER_SCALE = 0.60f;
	private static final float STATION_TEXT_SCALE = 0.72f;
	private static final float RECIPE_SCALE = 1.0f;

	private static final Style WRAP_STYLE = Style.EMPTY;

	private static final int PAD_X = 10;
	private static final int LEFT_SHIFT = 4;

	// Single header centered on the LEFT page
	private static final int LEFT_TITLE_Y = 18;

	// Left-page back arrow (book coords)
	private static final int ARROW_X = 16;
	private static final int ARROW_Y = 153;

	// Right-page recipe slots (book coords)
	private static final int RECIPE_SLOT = 16;
	private static final int RECIPE_GRID = 3;
	private static final int RECIPE_START_X = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT; // 161

	// ---- Book centering/scale  ----
	private int drawLeft, drawTop;
	private float scale;

	private boolean backHovered = false;

	public TutorialBookExplorerScreen(Screen parent) {
		// I18N: Screen title
		super(Component.translatable("screen.happy_ghast.tutorial.category.explorer.screen"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// Must run before the button is placed, because getCloseButtonY reads scale and drawTop.
		recalcLayout();

		int btnW = 200;
		int btnX = (width - btnW) / 2;
		int btnY = getCloseButtonY();
		// I18N: Built-in Done button
		addRenderableWidget(
			Button.builder(CommonComponents.GUI_DONE, b -> onClose())
				.pos(btnX, btnY).width(btnW).build()
		);
	}

	/**
	 * Fits the 293×180 book into the window minus a 10px margin per side and 28px kept below for
	 * the Done button. For example, a 200px-wide window gives 180 / 293 ≈ 0.61.
	 */
	private void recalcLayout() {
		int reservedBelow = 28;
		float maxW = width - 20;
		float maxH = height - 20 - reservedBelow;
		float sW = maxW / BOOK_SRC_W;
		float sH = maxH / BOOK_SRC_H;
		// Capped at 1 so the book is shrunk on small windows but never enlarged on big ones.
		scale = Math.min(1f, Math.min(sW, sH));
		int drawnW = Math.round(BOOK_SRC_W * scale);
		int drawnH = Math.round(BOOK_SRC_H * scale);
		int groupH = drawnH + reservedBelow;
		drawLeft = (width - drawnW) / 2;
		// The book and the reserved button strip are centred as one group, and the top is kept at
		// least 2px from the edge.
		drawTop = Math.max(2, (height - groupH) / 2);
	}

	private int getCloseButtonY() {
		int drawnH = Math.round(BOOK_SRC_H * scale);
		// Puts the Done button 6px under the drawn book, inside the 28px strip reserved by
		// recalcLayout.
		return drawTop + drawnH + 6;
	}

	/**
	 * Render a semi-transparent dark background + the scaled book texture behind UI widgets.
	 */
	@Override
	public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		context.fill(0, 0, width, height, COL_OVERLAY);

		Matrix3x2fStack m = context.pose();
		m.pushMatrix();
		m.translate(drawLeft, drawTop);
		m.scale(scale, scale);
		context.blit(RenderPipelines.GUI_TEXTURED, TEX_BOOK, 0, 0, BOOK_U, BOOK_V, BOOK_SRC_W, BOOK_SRC_H, BOOK_TEX_W, BOOK_TEX_H);
		m.popMatrix();
	}

	/**
	 * Main render pass: draw widgets, then left/right page contents inside the scaled book frame.
	 */
	@Override
	public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
		// Runs every frame so the layout follows resizes. The button keeps the position it got in
		// init.
		recalcLayout();
		super.render(context, mouseX, mouseY, deltaTicks);

		// Undoes the translate and scale so the mouse is in book coordinates, the same space as
		// the arrow hitbox.
		float bx = (mouseX - drawLeft) / scale;
		float by = (mouseY - drawTop) / scale;
		// Set before drawBackArrow, which reads it in this same frame to pick the highlighted
		// texture.
		backHovered = isOverBackArrow(bx, by);

		// Everything drawn until popMatrix uses unscaled book coordinates. The helpers nest their
		// own push/pop inside this transform.
		Matrix3x2fStack m = context.pose();
		m.pushMatrix();
		m.translate(drawLeft, drawTop);
		m.scale(scale, scale);

		drawBackArrow(context);
		drawLeftInfo(context);
		drawRightExplorerInfo(context);

		m.popMatrix();
	}

	// ================= Rendering helpers (book coords) =================

	/** Draw the back arrow texture on the left page. */
	private void drawBackArrow(GuiGraphics ctx) {
		Identifier tex = backHovered ? TEX_BACK_HOVER : TEX_BACK;
		// arrow texture is 23x13; width==source width => full texture drawn.
		ctx.blit(RenderPipelines.GUI_TEXTURED, tex, ARROW_X, ARROW_Y, 0f, 0f, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
	}

	/** Draw the LEFT page: centered header + body text wrapped to fit inside margins. */
	private void drawLeftInfo(GuiGraphics ctx) {
		// title (centered)
		// I18N
		Component title = Component.translatable("screen.happy_ghast.tutorial.category.explorer.screen");
		int titleX = (PAGE_W - font.width(title)) / 2;
		ctx.drawString(font, title, titleX, LEFT_TITLE_Y, COL_BASE, false);

		// 146 − 2×10 − 4 = 122px of usable width, shifted 4px right of the pad.
		int innerW = PAGE_W - 2 * PAD_X - LEFT_SHIFT;
		int x = PAD_X + LEFT_SHIFT;
		int y = LEFT_TITLE_Y + font.lineHeight + 10;

		// Header 1: Overview
		Component h1 = Component.translatable("screen.happy_ghast.tutorial.explorer.left.header");
		ctx.drawString(font, h1, x, y, COL_MUTED, false);
		y += font.lineHeight + 2;

		// Body 1: Intro (wrapped, smaller for cohesiveness)
		Component body1 = Component.translatable("screen.happy_ghast.tutorial.explorer.left.body");
		List<FormattedCharSequence> p1 = wrap(body1, innerW);
		for (FormattedCharSequence line : p1) {
			// Stops at y 168 so text stays above the bottom of the 180-high frame, and lines past
			// that are dropped.
			if (y > 168) break;
			drawScaledLine(ctx, line, x, y, COL_BASE, BODY_TEXT_SCALE);
			// Step shrinks with the text scale. With a 9px line height, round(9 × 0.92) = 8. The
			// max(1, …) guarantees the step is never zero.
			y += Math.max(1, Math.round(font.lineHeight * BODY_TEXT_SCALE));
		}

		// The second section is skipped entirely if the first body already reached the cutoff.
		y += 6; // small gap

		// Header 2: Homes
		if (y <= 168) {
			Component h2 = Component.translatable("screen.happy_ghast.tutorial.explorer.left.homes.header");
			ctx.drawString(font, h2, x, y, COL_MUTED, false);
			y += font.lineHeight + 2;

			Component body2 = Component.translatable("screen.happy_ghast.tutorial.explorer.left.homes.body");
			List<FormattedCharSequence> p2 = wrap(body2, innerW);
			for (FormattedCharSequence line : p2) {
				if (y > 168) break;
				drawScaledLine(ctx, line, x, y, COL_BASE, BODY_TEXT_SCALE);
				y += Math.max(1, Math.round(font.lineHeight * BODY_TEXT_SCALE));
			}
		}
	}

	/** Draw the RIGHT page: explorer image, then the obtain label and the crafting recipe preview. */
	private void drawRightExplorerInfo(GuiGraphics ctx) {
		int innerW = PAGE_W - 2 * PAD_X - LEFT_SHIFT;

		// ---- Image (keep aspect ratio; width-constrained) ----
		int imageDrawW = Math.min(IMAGE_MAX_W, innerW);
		// 122 / 914 ≈ 0.133. The same factor is applied to the height so the aspect ratio holds:
		// round(548 × 0.133) = 73.
		float imageScale = imageDrawW / (float) IMAGE_TEX_W;
		int imageDrawH = Math.round(IMAGE_TEX_H * imageScale);

		// Centres the image on the right page: 147 + (146 − 122) / 2 = 159.
		int imageX = RIGHT_PAGE_X + (PAGE_W - imageDrawW) / 2;
		int imageY = 16;

		Matrix3x2fStack pose = ctx.pose();
		pose.pushMatrix();
		pose.translate(imageX, imageY);
		pose.scale(imageScale, imageScale);
		ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_EXPLORER_IMAGE, 0, 0, 0, 0, IMAGE_TEX_W, IMAGE_TEX_H, IMAGE_TEX_W, IMAGE_TEX_H);
		pose.popMatrix();

		// ---- Uniform gap between image bottom and the obtain label ----
		int recipeTitleY = imageY + imageDrawH + 5;
		ctx.drawString(font, Component.translatable("screen.happy_ghast.tutorial.label.obtain"), RECIPE_START_X, recipeTitleY, COL_MUTED, false);

		int gridTop = recipeTitleY + font.lineHeight + 2;

		// ---- Single "crafting table" recipe at RECIPE_START_X ----
		drawExplorerRecipeGraphic(ctx, RECIPE_START_X, gridTop);
	}

	/**
	 * Draw a single vanilla crafting recipe sized to the book page:
	 * - (blank), Ender Eye, (blank) (row 1)
	 * - Compass, Auto-Pilot, Compass (row 2)
	 * - (blank), Spyglass, (blank) (row 3)
	 * Output: Explorer item
	 *
	 * The grid and arrow sit together on the left, the output follows to the right,
	 * and the station label sits beneath the grid.
	 */
	private void drawExplorerRecipeGraphic(GuiGraphics ctx, int x, int y) {
		// 3x3 vanilla grid flattened for clarity
		ItemStack[] ingredients = new ItemStack[9];
		ingredients[0] = ItemStack.EMPTY;
		ingredients[1] = new ItemStack(Items.ENDER_EYE);
		ingredients[2] = ItemStack.EMPTY;

		ingredients[3] = new ItemStack(Items.COMPASS);
		ingredients[4] = new ItemStack(ModItems.AUTOPILOT);
		ingredients[5] = new ItemStack(Items.COMPASS);

		ingredients[6] = ItemStack.EMPTY;
		ingredients[7] = new ItemStack(Items.SPYGLASS);
		ingredients[8] = ItemStack.EMPTY;

		// apply recipe scale (1.0×)
		Matrix3x2fStack pose = ctx.pose();
		pose.pushMatrix();
		pose.translate(x, y);
		pose.scale(RECIPE_SCALE, RECIPE_SCALE);

		// draw 3x3 input grid
		for (int r = 0; r < RECIPE_GRID; r++) {
			for (int c = 0; c < RECIPE_GRID; c++) {
				int sx = c * RECIPE_SLOT;
				int sy = r * RECIPE_SLOT;
				// Ingredients are stored row-major, so index = row × 3 + column.
				drawRecipeSlot(ctx, sx, sy, ingredients[r * RECIPE_GRID + c]);
			}
		}

		// arrow from grid to output
		int gridW = RECIPE_GRID * RECIPE_SLOT;
		int gridH = RECIPE_GRID * RECIPE_SLOT;

		int arrowY = RECIPE_SLOT + 2;
		// The arrow sits 6px right of the 48px grid, roughly level with the middle row.
		ctx.drawString(font, Component.literal("\u2192"), gridW + 6, arrowY, COL_MUTED, false);

		// output slot
		int outX = gridW + 18;
		// The output slot is aligned with the middle grid row (y 16).
		int outY = RECIPE_SLOT;
		drawRecipeSlot(ctx, outX, outY, new ItemStack(ModItems.EXPLORER));

		// station label beneath recipe (left aligned for clarity)
		drawStationLabel(ctx, 0, gridH + 3, new ItemStack(Items.CRAFTING_TABLE), Component.translatable("screen.happy_ghast.tutorial.station.crafting_table"));

		pose.popMatrix();
	}

	/** Draw a single recipe slot: flat background + thin border, then draw item. */
	private void drawRecipeSlot(GuiGraphics ctx, int x, int y, ItemStack stack) {
		ctx.fill(x, y, x + RECIPE_SLOT, y + RECIPE_SLOT, COL_SLOT_BG);
		// Drawn after the fill so the border sits on top. All four edges lie inside the slot
		// rectangle.
		drawRectBorder(ctx, x, y, RECIPE_SLOT, RECIPE_SLOT, COL_SLOT_BORDER);
		if (!stack.isEmpty()) {
			// Empty slots keep only the background and border.
			ctx.renderItem(stack, x, y);
		}
	}

	/** Draw a small scaled station icon. */
	private void drawStationMarker(GuiGraphics ctx, ItemStack stack, int x, int y) {
		Matrix3x2fStack pose = ctx.pose();
		pose.pushMatrix();
		pose.translate(x, y);
		pose.scale(STATION_MARKER_SCALE, STATION_MARKER_SCALE);
		ctx.renderItem(stack, 0, 0);
		pose.popMatrix();
	}

	/** Draw a tiny "[icon] label" where the text is slightly smaller for cohesiveness. */
	private void drawStationLabel(GuiGraphics ctx, int x, int y, ItemStack stationStack, Component label) {
		int iconX = x + 4;
		// Drawn 1px higher than the text line so the 0.6-scaled icon lines up with the 0.72-scaled
		// label.
		drawStationMarker(ctx, stationStack, iconX, y - 1);

		int textX = iconX + 11;
		int textY = y + 2;

		Matrix3x2fStack pose = ctx.pose();
		pose.pushMatrix();
		pose.translate(textX, textY);
		pose.scale(STATION_TEXT_SCALE, STATION_TEXT_SCALE);
		ctx.drawString(font, label, 0, 0, COL_MUTED, false);
		pose.popMatrix();
	}

	/** Utility to draw a one-pixel border around a rectangle. */
	private void drawRectBorder(GuiGraphics ctx, int x, int y, int w, int h, int color) {
		ctx.fill(x, y, x + w, y + 1, color);           // top
		ctx.fill(x, y + h - 1, x + w, y + h, color);   // bottom
		ctx.fill(x, y, x + 1, y + h, color);           // left
		ctx.fill(x + w - 1, y, x + w, y + h, color);   // right
	}

	// ================= Scaled body text helpers =================

	/** Draw a wrapped line at a temporary scale. */
	private void drawScaledLine(GuiGraphics ctx, FormattedCharSequence line, int x, int y, int color, float scale) {
		Matrix3x2fStack pose = ctx.pose();
		pose.pushMatrix();
		pose.translate(x, y);
		pose.scale(scale, scale);
		ctx.drawString(font, line, 0, 0, color, false);
		pose.popMatrix();
	}

	// ================= Input / Navigation =================

	/** Left-click on the back arrow returns to the parent screen. */
	@Override
	public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
		// left-click to go back to previous
		if (click.button() == 0 && minecraft != null) {
			float bx = ((float) click.x() - drawLeft) / scale;
			float by = ((float) click.y() - drawTop) / scale;
			if (isOverBackArrow(bx, by)) {
				minecraft.gui.setScreen(parent);
				// Returning true consumes the click so it is not passed on after the screen
				// change.
				return true;
			}
		}
		return super.mouseClicked(click, doubled);
	}

	/** Hitbox for the back arrow in book coordinates. */
	private boolean isOverBackArrow(float bx, float by) {
		// Inclusive on both ends, so the clickable area is one pixel wider and taller than the
		// 23×13 texture.
		return bx >= ARROW_X && bx <= ARROW_X + ARROW_W
			&& by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
	}

	// ================= Text wrapping helper =================

	/** Split a component into wrapped lines to fit the specified page inner width. */
	private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
		// Works on a copy, so the passed component keeps its style. The copy's own style is
		// replaced with Style.EMPTY before splitting.
		FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
		return font.split(formatted, maxWidth);
	}

	/** Allow the world to keep simulating behind the book. */
	@Override
	public boolean isPauseScreen() { return false; }
}
