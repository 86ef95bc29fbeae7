/*
 * A client-side tutorial-book page lists feature categories as clickable rows of icon and label on
 * the left page, with a logo and wrapped body text on the right. recalcLayout picks a scale and
 * origin so the 293x180 book region fits the window with room left below for the Done button.
 * Every frame it is recomputed, and all drawing happens in unscaled book coordinates under a
 * translate and scale. Mouse positions are mapped back into book space the same way, so one set of
 * hit tests drives both hover highlighting and clicks. Clicking the back arrow returns to the
 * parent screen; clicking a row opens that entry's screen.
 */
package com.ixravia.handbook;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.items.ModItems;
import com.ixravia.screen.LegacyScreen;

import java.util.List;
import java.util.function.Supplier;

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

import org.joml.Matrix3x2fStack;

@Environment(EnvType.CLIENT)
public class TutorialBookFeatureScreen extends LegacyScreen {
   private static final Identifier TEX_BOOK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/book.png");
   private static final Identifier TEX_LOGO = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/logo_features.png");
   private static final Identifier TEX_SCREEN = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/icon_screen.png");
   private static final Identifier TEX_BACK = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward.png");
   private static final Identifier TEX_BACK_HOVER = Identifier.fromNamespaceAndPath("happy_ghast", "textures/gui/page_backward_highlighted.png");
   /**
    * BOOK_TEX_W and BOOK_TEX_H are the full texture size; the blit samples only the BOOK_SRC_W x
    * BOOK_SRC_H region starting at BOOK_U, BOOK_V.
    */
   private static final int BOOK_TEX_W = 512;
   private static final int BOOK_TEX_H = 265;
   private static final int BOOK_U = 19;
   private static final int BOOK_V = 1;
   private static final int BOOK_SRC_W = 293;
   private static final int BOOK_SRC_H = 180;
   private static final int PAGE_W = 146;
   private static final int PAGE_GAP = 1;
   /**
    * The right page begins at 147, which equals PAGE_W plus PAGE_GAP.
    */
   private static final int RIGHT_PAGE_X = 147;
   private static final int LOGO_TEX_W = 512;
   private static final int LOGO_TEX_H = 318;
   private static final int SCREEN_TEX_W = 16;
   private static final int SCREEN_TEX_H = 16;
   private static final int ARROW_W = 23;
   private static final int ARROW_H = 13;
   /**
    * ARGB colours; the 0xB0 alpha of the overlay darkens the world behind the book without hiding
    * it.
    */
   private static final int COL_OVERLAY = 0xB0000000;
   private static final int COL_BASE = 0xFF404040;
   private static final int COL_HOVER = 0xFF909090;
   private static final int COL_CAT_BG_HOVER = 0x22FFFFFF;
   private static final float LIST_ICON_SCALE = 0.85F;
   /**
    * Labels shrink to fit but never below this scale, so a very long label can still overflow its
    * slot.
    */
   private static final float CATEGORY_TEXT_MIN_SCALE = 0.72F;
   private static final Style WRAP_STYLE = Style.EMPTY;
   /**
    * These offsets are in unscaled book pixels and are multiplied by scale only through the pose
    * stack.
    */
   private static final int PAD_X = 10;
   private static final int LEFT_SHIFT = 4;
   private static final int LEFT_HEADING_Y = 20;
   private static final int CAT_START_Y = 42;
   private static final int CAT_ROW_H = 22;
   private static final int ARROW_X = 16;
   private static final int ARROW_Y = 153;
   private final Screen parent;
   private int drawLeft;
   private int drawTop;
   private float scale;
   /**
    * -1 means no row is under the cursor; render refreshes it every frame.
    */
   private int hoveredIndex = -1;
   private boolean backHovered = false;
   /**
    * List order fixes row order, with row i at y = 42 + 22 * i. Each supplier builds a new screen
    * that takes this one as its parent. All five entries pass false, so each row draws its item
    * icon.
    */
   private final List<FeatureEntry> entries = List.of(
      new FeatureEntry(
         Component.translatable("screen.happy_ghast.tutorial.category.workbench"),
         new ItemStack(ModBlocks.DRIED_GHAST_WORKBENCH.asItem()),
         () -> new TutorialBookWorkbenchScreen(this),
         false
      ),
      new FeatureEntry(
         Component.translatable("screen.happy_ghast.tutorial.category.shop"),
         new ItemStack(ModBlocks.DRIED_GHAST_SHOP.asItem()),
         () -> new TutorialBookShopScreen(this),
         false
      ),
      new FeatureEntry(
         Component.translatable("screen.happy_ghast.autopilot"), new ItemStack(ModItems.AUTOPILOT), () -> new TutorialBookAutopilotScreen(this), false
      ),
      new FeatureEntry(
         Component.translatable("screen.happy_ghast.explorer"), new ItemStack(ModItems.EXPLORER), () -> new TutorialBookExplorerScreen(this), false
      ),
      new FeatureEntry(
         Component.translatable("screen.happy_ghast.tutorial.category.ringing_horn"),
         new ItemStack(ModItems.RINGING_GOAT_HORN),
         () -> new TutorialBookRingingHornScreen(this),
         false
      )
   );

   /**
    * Returning false keeps the game running while the book is open.
    */
   public boolean isPauseScreen() {
      return false;
   }

   public TutorialBookFeatureScreen(Screen parent) {
      super(Component.translatable("screen.happy_ghast.tutorial.category.features.screen"));
      this.parent = parent;
   }

   @Override
   protected void init() {
      // Layout must exist before the button is placed, because the button's Y depends on drawTop
      // and scale.
      this.recalcLayout();
      int closeW = 200;
      this.addRenderableWidget(
         Button.builder(CommonComponents.GUI_DONE, b -> this.onClose())
            .pos((this.width - closeW) / 2, this.getCloseButtonY())
            .width(closeW)
            .build()
      );
   }

   /**
    * Example: a 320x200 window gives maxW 300 and maxH 152, so sW is about 1.02 and sH about
    * 0.844, and scale is 0.844. Scale is capped at 1, so the book is never enlarged.
    */
   private void recalcLayout() {
      int reservedBelow = 28;
      float maxW = this.width - 20.0F;
      float maxH = this.height - 20.0F - reservedBelow;
      float sW = maxW / BOOK_SRC_W;
      float sH = maxH / BOOK_SRC_H;
      this.scale = Math.min(1.0F, Math.min(sW, sH));
      int drawnW = Math.round(BOOK_SRC_W * this.scale);
      int drawnH = Math.round(BOOK_SRC_H * this.scale);
      int groupH = drawnH + reservedBelow;
      this.drawLeft = (this.width - drawnW) / 2;
      // The group is the book plus the reserved strip, centred vertically but kept at least 2
      // pixels from the top.
      this.drawTop = Math.max(2, (this.height - groupH) / 2);
   }

   private int getCloseButtonY() {
      int drawnH = Math.round(BOOK_SRC_H * this.scale);
      // Puts the button 6 pixels below the book's bottom edge, inside the 28-pixel reserved strip.
      return this.drawTop + drawnH + 6;
   }

   @Override
   public void renderBackground(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
      // The overlay covers the whole window; the book is then drawn with the same transform that
      // render uses.
      context.fill(0, 0, this.width, this.height, COL_OVERLAY);
      Matrix3x2fStack m = context.pose();
      m.pushMatrix();
      m.translate(this.drawLeft, this.drawTop);
      m.scale(this.scale, this.scale);
      context.blit(RenderPipelines.GUI_TEXTURED, TEX_BOOK, 0, 0, BOOK_U, BOOK_V, BOOK_SRC_W, BOOK_SRC_H, BOOK_TEX_W, BOOK_TEX_H);
      m.popMatrix();
   }

   @Override
   public void render(GuiGraphics context, int mouseX, int mouseY, float deltaTicks) {
      // Recomputing here keeps hit tests and drawing in step with the current window size. The
      // button keeps the position it was given in init.
      this.recalcLayout();
      super.render(context, mouseX, mouseY, deltaTicks);
      // Example: with drawLeft 100 and scale 0.5, mouseX 130 maps to bx 60.
      float bx = (mouseX - this.drawLeft) / this.scale;
      float by = (mouseY - this.drawTop) / this.scale;
      this.backHovered = this.isOverBackArrow(bx, by);
      this.hoveredIndex = this.getEntryAt(bx, by);
      Matrix3x2fStack m = context.pose();
      m.pushMatrix();
      m.translate(this.drawLeft, this.drawTop);
      m.scale(this.scale, this.scale);
      this.drawBackArrow(context);
      this.drawLeftEntries(context);
      this.drawRightInfo(context);
      m.popMatrix();
   }

   private void drawBackArrow(GuiGraphics ctx) {
      Identifier tex = this.backHovered ? TEX_BACK_HOVER : TEX_BACK;
      ctx.blit(RenderPipelines.GUI_TEXTURED, tex, ARROW_X, ARROW_Y, 0.0F, 0.0F, ARROW_W, ARROW_H, ARROW_W, ARROW_H);
   }

   private void drawLeftEntries(GuiGraphics ctx) {
      int x0 = PAD_X + LEFT_SHIFT;
      Component title = Component.translatable("screen.happy_ghast.tutorial.category.features.screen");
      // The title is centred across the whole left page width, ignoring LEFT_SHIFT.
      int titleX = (PAGE_W - this.font.width(title)) / 2;
      ctx.drawString(this.font, title, titleX, LEFT_HEADING_Y, COL_BASE, false);

      for (int i = 0; i < this.entries.size(); i++) {
         FeatureEntry entry = this.entries.get(i);
         int rowY = CAT_START_Y + i * CAT_ROW_H;
         // The row hit box runs from x 12 to 138 and from rowY - 2 to rowY + 20. It must match
         // getEntryAt, or hover and clicks will disagree.
         int hitX0 = x0 - 2;
         int hitY0 = rowY - 2;
         int hitX1 = x0 + 122 + 2;
         int hitY1 = rowY + CAT_ROW_H - 2;
         boolean hovered = i == this.hoveredIndex;
         if (hovered) {
            ctx.fill(hitX0, hitY0, hitX1, hitY1, COL_CAT_BG_HOVER);
         }

         if (entry.textureIcon()) {
            this.drawScaledTextureIcon(ctx, TEX_SCREEN, x0, rowY, LIST_ICON_SCALE, SCREEN_TEX_W, SCREEN_TEX_H);
         } else {
            this.drawScaledItemIcon(ctx, entry.icon(), x0, rowY, LIST_ICON_SCALE);
         }

         // Text starts after the 16-pixel icon slot plus a 6-pixel gap.
         int textX = x0 + 16 + 6;
         int maxW = 100;
         this.drawSingleLineCategoryLabel(ctx, entry.label(), textX, rowY + 4, maxW, hovered ? COL_HOVER : COL_BASE);
      }
   }

   private void drawRightInfo(GuiGraphics ctx) {
      int innerW = 122;
      int logoDrawW = Math.min(120, innerW);
      // Example: 120 / 512 gives 0.234375, so the logo is drawn 75 pixels high (318 scaled and
      // rounded) at x = 147 + 13 = 160, and the body text starts at y 93.
      float logoScale = logoDrawW / (float) LOGO_TEX_W;
      int logoDrawH = Math.round(LOGO_TEX_H * logoScale);
      int logoX = RIGHT_PAGE_X + (PAGE_W - logoDrawW) / 2;
      int logoY = 16;
      Matrix3x2fStack m = ctx.pose();
      m.pushMatrix();
      m.translate(logoX, logoY);
      m.scale(logoScale, logoScale);
      ctx.blit(RenderPipelines.GUI_TEXTURED, TEX_LOGO, 0, 0, 0.0F, 0.0F, LOGO_TEX_W, LOGO_TEX_H, LOGO_TEX_W, LOGO_TEX_H);
      m.popMatrix();
      int x = RIGHT_PAGE_X + PAD_X + LEFT_SHIFT;
      int y = logoY + logoDrawH + 2;
      Component body = Component.translatable("screen.happy_ghast.tutorial.features.body");

      for (FormattedCharSequence line : this.wrap(body, innerW)) {
         // Lines whose y would pass 168 are dropped with no marker; a line starting exactly at 168
         // is still drawn.
         if (y > 168) {
            break;
         }
         ctx.drawString(this.font, line, x, y, COL_BASE, false);
         y += this.font.lineHeight;
      }
   }

   @Override
   public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
      // Only the left button (0) is routed to the arrow and the entries. Any other button, or a
      // null minecraft, falls through to super.
      if (click.button() == 0 && this.minecraft != null) {
         // Uses the same inverse transform as render, so a click lands on the row that was
         // highlighted.
         float bx = ((float)click.x() - this.drawLeft) / this.scale;
         float by = ((float)click.y() - this.drawTop) / this.scale;
         // The arrow is tested first; it spans y 153 to 166, below the last row, which ends at
         // 150.
         if (this.isOverBackArrow(bx, by)) {
            this.minecraft.gui.setScreen(this.parent);
            return true;
         }

         int idx = this.getEntryAt(bx, by);
         if (idx >= 0 && idx < this.entries.size()) {
            // Each click constructs a fresh target screen through the entry's supplier.
            this.minecraft.gui.setScreen(this.entries.get(idx).target().get());
            return true;
         }
      }

      return super.mouseClicked(click, doubled);
   }

   private boolean isOverBackArrow(float bx, float by) {
      // Edges are inclusive: x 16 to 39, y 153 to 166 in book space.
      return bx >= ARROW_X && bx <= ARROW_X + ARROW_W && by >= ARROW_Y && by <= ARROW_Y + ARROW_H;
   }

   /**
    * Adjacent rows share a boundary line (row i ends where row i + 1 begins), so the loop's first
    * match gives the upper row.
    */
   private int getEntryAt(float bx, float by) {
      int x0 = PAD_X + LEFT_SHIFT;
      int hitX0 = x0 - 2;
      int hitX1 = x0 + 122 + 2;

      for (int i = 0; i < this.entries.size(); i++) {
         int rowY = CAT_START_Y + i * CAT_ROW_H;
         int hitY0 = rowY - 2;
         int hitY1 = rowY + CAT_ROW_H - 2;
         if (bx >= hitX0 && bx <= hitX1 && by >= hitY0 && by <= hitY1) {
            return i;
         }
      }

      return -1;
   }

   private void drawScaledItemIcon(GuiGraphics ctx, ItemStack stack, int x, int y, float s) {
      // Example: at scale 0.85 the icon is 13.6 pixels wide and is offset by 1.2, centring it in
      // the 16-pixel slot.
      float drawW = 16.0F * s;
      float drawH = 16.0F * s;
      float ox = x + (16.0F - drawW) / 2.0F;
      float oy = y + (16.0F - drawH) / 2.0F;
      Matrix3x2fStack m = ctx.pose();
      m.pushMatrix();
      m.translate(ox, oy);
      m.scale(s, s);
      ctx.renderItem(stack, 0, 0);
      m.popMatrix();
   }

   private void drawScaledTextureIcon(GuiGraphics ctx, Identifier tex, int x, int y, float s, int tw, int th) {
      float drawW = tw * s;
      float drawH = th * s;
      float ox = x + (16.0F - drawW) / 2.0F;
      float oy = y + (16.0F - drawH) / 2.0F;
      Matrix3x2fStack m = ctx.pose();
      m.pushMatrix();
      m.translate(ox, oy);
      m.scale(s, s);
      ctx.blit(RenderPipelines.GUI_TEXTURED, tex, 0, 0, 0.0F, 0.0F, tw, th, tw, th);
      m.popMatrix();
   }

   private void drawSingleLineCategoryLabel(GuiGraphics ctx, Component label, int x, int y, int maxWidth, int color) {
      int labelWidth = this.font.width(label);
      // Example with maxWidth 100: a 125-pixel label scales to 0.8, and a 200-pixel label clamps
      // to 0.72 and draws 144 wide. Math.max(1, ...) keeps an empty label from dividing by zero;
      // its scale then clamps to 1.
      float textScale = Math.max(CATEGORY_TEXT_MIN_SCALE, Math.min(1.0F, maxWidth / (float)Math.max(1, labelWidth)));
      Matrix3x2fStack m = ctx.pose();
      m.pushMatrix();
      m.translate(x, y);
      m.scale(textScale, textScale);
      ctx.drawString(this.font, label, 0, 0, color, false);
      m.popMatrix();
   }

   private List<FormattedCharSequence> wrap(Component text, int maxWidth) {
      // Wraps a copy, so the component passed in keeps its own style; the copy's style is replaced
      // with WRAP_STYLE before the font splits it to maxWidth.
      FormattedText formatted = text.copy().setStyle(WRAP_STYLE);
      return this.font.split(formatted, maxWidth);
   }

   /**
    * textureIcon chooses the shared screen texture instead of the item stack when drawing the row
    * icon.
    */
   private record FeatureEntry(Component label, ItemStack icon, Supplier<Screen> target, boolean textureIcon) {
   }
}
