/*
 * Common startup for the mod: onInitialize runs when the mod loads and calls, in a fixed sequence,
 * the static register or init methods of the mod's payloads, items, entities, item group, sounds,
 * blocks, menus, recipes, feature handlers and network senders. It then registers the bell flower
 * particle type. The only state held here is the static mod id, logger and particle type, and
 * other classes reach these through the fields. The client initializer, for example, uses the
 * particle field.
 */
package com.ixravia;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.entities.ModEntities;
import com.ixravia.handlers.AutopilotHandler;
import com.ixravia.handlers.ChestUpgradeHandler;
import com.ixravia.handlers.CountUtil;
import com.ixravia.handlers.DetectionHandler;
import com.ixravia.handlers.EasterHandler;
import com.ixravia.handlers.ExplorerHandler;
import com.ixravia.handlers.FireChargeHandler;
import com.ixravia.handlers.FireResistanceHandler;
import com.ixravia.handlers.FireworkHandler;
import com.ixravia.handlers.FrostveilHandler;
import com.ixravia.handlers.GuardianBeamHandler;
import com.ixravia.handlers.HandbookGranter;
import com.ixravia.handlers.HealthGuardianBeamHandler;
import com.ixravia.handlers.HolidayFxHandler;
import com.ixravia.handlers.InvisibilityHandler;
import com.ixravia.handlers.JumpBoostHandler;
import com.ixravia.handlers.LightningHandler;
import com.ixravia.handlers.LoginHandler;
import com.ixravia.handlers.MagnetHandler;
import com.ixravia.handlers.NewLoginHandler;
import com.ixravia.handlers.NightVisionHandler;
import com.ixravia.handlers.RedstoneUpgradeHandler;
import com.ixravia.handlers.RegenerationHandler;
import com.ixravia.handlers.RestUpgradeHandler;
import com.ixravia.handlers.SlowFallingHandler;
import com.ixravia.handlers.SulfurCubeHandler;
import com.ixravia.handlers.TntHandler;
import com.ixravia.handlers.TotemProtectionHandler;
import com.ixravia.handlers.XpUpgradeHandler;
import com.ixravia.items.ModItems;
import com.ixravia.network.ModPayloads;
import com.ixravia.recipe.ModRecipes;
import com.ixravia.screen.ModMenuTypes;
import com.ixravia.screen.ServerSender;
import com.ixravia.screen.ServerSenderEvent;
import com.ixravia.screen.ServerSenderHandbook;
import com.ixravia.tabs.ModItemGroup;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Happy_Ghast implements ModInitializer {
    /**
     * Namespace id. The particle registration below and the sound registration spell this same
     * namespace as a literal, so changing it here means changing those literals too.
     */
    public static final String MOD_ID = "happy_ghast";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /**
     * This object is created when the class loads, but it becomes a registered particle type only
     * at the end of onInitialize. The client initializer attaches its particle provider to this
     * same instance.
     */
    public static final SimpleParticleType BELL_FLOWER = FabricParticleTypes.simple();

    @Override
    public void onInitialize() {
        ModPayloads.register();
        ModItems.registerModItems();
        ModEntities.register();
        ModItemGroup.initialize();
        // ModSounds.initialize itself only prints, but calling it makes Java load ModSounds, and
        // loading that class runs the static field that registers its sound event.
        ModSounds.initialize();
        ModBlocks.registerModItems();
        ModMenuTypes.register();
        ModRecipes.register();
        NightVisionHandler.register();
        FireChargeHandler.register();
        SlowFallingHandler.register();
        TntHandler.register();
        TotemProtectionHandler.register();
        FireResistanceHandler.register();
        RegenerationHandler.register();
        FireworkHandler.register();
        InvisibilityHandler.register();
        JumpBoostHandler.register();
        LightningHandler.register();
        DetectionHandler.register();
        FrostveilHandler.register();
        GuardianBeamHandler.register();
        HealthGuardianBeamHandler.register();
        SulfurCubeHandler.register();
        MagnetHandler.register();
        RedstoneUpgradeHandler.register();
        RestUpgradeHandler.register();
        ChestUpgradeHandler.register();
        XpUpgradeHandler.register();
        AutopilotHandler.register();
        ExplorerHandler.register();
        EasterHandler.register();
        // CountUtil and the login and handbook helpers are started through init instead of
        // register. Either way, each is a plain static call made once here.
        CountUtil.init();
        HolidayFxHandler.register();
        LoginHandler.init();
        NewLoginHandler.init();
        ServerSender.register();
        ServerSenderHandbook.register();
        ServerSenderEvent.register();
        HandbookGranter.init();

        LOGGER.info("Chroma Mod initialized");

        // Binds the BELL_FLOWER instance to the id happy_ghast:bell_flower in the particle
        // registry. This step runs after the startup log line, so that message appearing does not
        // confirm the particle was registered.
        Registry.register(
                BuiltInRegistries.PARTICLE_TYPE,
                Identifier.fromNamespaceAndPath("happy_ghast", "bell_flower"),
                BELL_FLOWER
        );
    }
}
