package net.fabricmc.fabric.api.event.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@FunctionalInterface
public interface UseEntityCallback {
    Registrar EVENT = new Registrar();

    /**
     * PASS lets the interaction go on. Any other result cancels NeoForge's EntityInteract event
     * with that result, so neither the entity nor the held item handles the click.
     */
    InteractionResult interact(Player player, Level world, InteractionHand hand, Entity entity, EntityHitResult hitResult);

    final class Registrar {
        private Registrar() {
        }

        public void register(UseEntityCallback callback) {
            // A cancelled event is not passed to later listeners, so the first non-PASS answer
            // wins. NeoForge's event carries no hit position, so hitResult is always null.
            NeoForge.EVENT_BUS.addListener((PlayerInteractEvent.EntityInteract event) -> {
                InteractionResult result = callback.interact(event.getEntity(), event.getLevel(), event.getHand(), event.getTarget(), null);
                if (result != InteractionResult.PASS) {
                    event.setCancellationResult(result);
                    event.setCanceled(true);
                }
            });
        }
    }
}
