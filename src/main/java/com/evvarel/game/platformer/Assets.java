/*
 * Loads, wires up and releases the game's textures, 3D models, UI skin and sound effects. Most
 * files go through one libGDX AssetManager; a few atlases are built directly from files. Startup
 * runs in a fixed order: fonts, then atlas regions, then the skin that depends on both, then the
 * model queue. The chapter loaders only queue files, so the manager must finish loading before the
 * matching add*Animations method runs. Those methods copy the first animation of each clip model
 * into a base model under a fixed id, then unload the clip files. Screen atlases load
 * synchronously on entry and are released on exit; chapters 1 forest, 2 ice and 3 castle go
 * through the numbered load, add and unload methods.
 */
package com.evvarel.game.platformer;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The fields are public and read by the rest of the game. The region fields and backgroundParallax
 * point into atlases owned here, so each stays usable only while the atlas it came from has not
 * been disposed.
 */
public class Assets {
    // Texture Atlases
    public TextureAtlas gameWorldAtlas;
    /**
     * Built directly from its file in loadFonts, outside assetManager, so no unload call on the
     * manager touches it. smallTextFont draws its glyphs from a region of this atlas.
     */
    private TextureAtlas fontAtlas;
    /**
     * The single manager for every queued asset. It counts references per file name, so loading a
     * file that is already loaded adds a reference instead of a second copy. For example, a file
     * queued twice and unloaded once stays loaded with one reference left.
     */
    public AssetManager assetManager;
    /**
     * Holds three slots that each add*Animations call fills from the current chapter's parallax
     * atlas. Slot 0 gets layer1, slot 1 gets layer3 and slot 2 gets layer2, so slot order is not
     * layer-number order.
     */
    public TextureRegion[] backgroundParallax;

    // Skin
    public Skin skin;

    /**
     * These are music paths only; nothing in this class loads or plays them. Entries follow the
     * chapter order used by loadChapterAssets: forest, ice, castle.
     */
    public final static String[] MUSIC_CHAPTERS = {"snd/forest.mp3", "snd/ice.mp3", "snd/castle.mp3"};
    public final static String MUSIC_MAIN_MENU = "snd/menu.mp3";
    public final static String MUSIC_BOSS_BATTLE = "snd/boss.mp3";

    /**
     * Set by loadGemShopAssets and cleared to null by unLoadGemShopAssets, so it is non-null only
     * between those two calls.
     */
    public TextureAtlas gemShopAtlas;
    /**
     * Non-null only between loadShopAssets and unLoadShopAssets.
     */
    public TextureAtlas shopAtlas;
    /**
     * Non-null only between loadMainMenuAssets and unLoadMainMenuAssets.
     */
    public TextureAtlas menuAtlas;
    /**
     * Backs the regions currently in backgroundParallax. When an add*Animations call disposes it,
     * regions taken from it earlier stop being valid at once, even if some caller still holds
     * them.
     */
    private TextureAtlas parallaxAtlas;

    // Textures
    public TextureAtlas.AtlasRegion skinWindowTex,
            skinLabelRedTex,
            skinLabelBlueTex,
            skinLabelBG2Tex,
            skinSliderTex,
            skinKnobTex,
            skinLevel,
            skinLocked,
            onIconTex,
            offIconTex,
            closeTex,
            potionTex,
            potionDisTex,
            buttonGreenTex,
            buttonRedTex,
            buttonGrayTex,
            tableDarkTex,
            tableLightTex,
            potion1Tex,
            potion2Tex,
            potion3Tex,
            potion4Tex,
            potion5Tex,
            flashTex,
            attackTex,
            upTex,
            leftTex,
            rightTex,
            giftTex,
            questTex,
            restartTex,
            mapTex,
            cartTex,
            plusTex,
            gemshopTex,
            nextTex,
            prevTex,
            starsBgTex,
            starBigTex,
            starSmallTex,
            livesTex,
            gemTex,
            hearthTex,
            hearthGrayTex,
            coinTex,
            tomeTex;
    /**
     * Used by loadSkin as the dark backdrop for windows, tinted to partial alpha. It is null until
     * loadPersistentTextures runs, so that method must come before loadSkin.
     */
    public Sprite blackTex;

    // Sounds
    public Sound sfxCollect1, sfxCollect2, sfxCollect3, sfxCollect4, sfxCollect5, sfxCollect6,
            sfxChest, sfxJump1, sfxJump2, sfxFairy1, sfxFairy2, sfxChop, sfxLifeUp,
            sfxLevel, sfxTeleport, sfxHit1, sfxBatDie, sfxBeeDie, sfxHurlerDie,
            sfxMushroomDie, sfxRatDie, sfxSpin, sfxPlantDie, sfxPlantSignal,
            sfxLifeOver, sfxGameOver, sfxWolfSignal, sfxGolemDie, sfxBite, sfxOuch,
            sfxThud, sfxWolfDie, sfxTreeantSignal, sfxIceDie, sfxIceSignal,
            sfxGoblinDie, sfxGoblinSignal, sfxGoblinFlee, sfxGoblinIntro, sfxSlam,
            sfxGolemSignal, sfxDragonSignal, sfxDragonDie, sfxDragonAttack;

    // Custom bitmap fonts
    public BitmapFont smallTextFont;

    /**
     * Creates only the manager and the empty three-slot parallax array. Nothing is loaded until
     * loadAssets or one of the screen loaders runs.
     */
    public Assets(){
        assetManager = new AssetManager();
        backgroundParallax = new TextureRegion[3]; // 3 parallax layers
    }

    /**
     * Runs the startup steps in dependency order, since loadSkin needs smallTextFont from
     * loadFonts and the regions from loadPersistentTextures. Outside editor mode it only queues
     * the persistent and forest models. The caller must then finish the manager's loading and call
     * addPersistentAnimations and addForestAnimations before using those models. In editor mode it
     * also queues the ice and castle chapters, blocks, and merges their clips at once. Because
     * addCastleAnimations runs last, backgroundParallax ends up holding the castle layers.
     */
    public void loadAssets(boolean editorMode){
            loadFonts();
            loadPersistentTextures();
            loadSkin();
            loadPersistentModels();
            loadForestAssets();
            if (editorMode) {
                loadIceAssets();
                loadCastleAssets();
                // Blocks until every queued file is loaded, including the persistent and forest
                // models queued above. addIceAnimations and addCastleAnimations call get on the
                // clip files, and get fails for files that are still only queued.
                assetManager.finishLoading();
                addIceAnimations();
                addCastleAnimations();
            }
            // Sounds are created directly and synchronously rather than queued, so they are ready
            // when loadAssets returns in either mode. No unload call on the manager releases them.
            loadSFX();
    }

    /**
     * Returns the loaded Model for a path; the manager throws if that file is not loaded yet, so
     * this only works after loading has finished. Repeated calls for the same path return the same
     * Model object, so edits to its animations are seen by every caller.
     */
    public Model getModel(String filename){
        return assetManager.get(filename, Model.class);
    }

    /**
     * Queues the chapter 2 files without waiting: the snow parallax atlas, five enemy base models
     * with their clip files, and one obstacle. The clip files are only needed until
     * addIceAnimations merges them. unloadIceAssets later releases the base models and the atlas.
     */
    private void loadIceAssets(){
        // textures
        assetManager.load("textures/parallax_snow_atlas.atlas", TextureAtlas.class);
        // Rat
        assetManager.load("data/rat.g3db", Model.class);
        // Each clip model must hold its animation as the first entry, because addIceAnimations
        // reads animations.first() from it. An empty animation array makes that call throw.
        assetManager.load("data/rat_walk.g3db", Model.class);
        assetManager.load("data/rat_damage.g3db", Model.class);
        assetManager.load("data/rat_die.g3db", Model.class);
        //Mushroom
        assetManager.load("data/ice_mushroom.g3db", Model.class);
        // The mushroom clip paths are the same ones the forest and castle loaders queue. If one of
        // them is still loaded from another chapter, this load adds a reference to the existing
        // file rather than a second copy.
        assetManager.load("data/mushroom_walk.g3db", Model.class);
        assetManager.load("data/mushroom_die.g3db", Model.class);
        assetManager.load("data/mushroom_damage.g3db", Model.class);
        assetManager.load("data/mushroom_jump.g3db", Model.class);
        //Ice Bee
        assetManager.load("data/ice_bee.g3db", Model.class);
        // These bee clip files are shared with the forest bee. ice_bee.g3db is the ice base model
        // that receives them.
        assetManager.load("data/bee_walk.g3db", Model.class);
        assetManager.load("data/bee_die.g3db", Model.class);
        assetManager.load("data/bee_damage.g3db", Model.class);
        assetManager.load("data/bee_jump.g3db", Model.class);
        //Ice Guardian
        assetManager.load("data/ice_guardian.g3db", Model.class);
        assetManager.load("data/ice_guardian_walk.g3db", Model.class);
        assetManager.load("data/ice_guardian_summon.g3db", Model.class);
        assetManager.load("data/ice_guardian_die.g3db", Model.class);
        assetManager.load("data/ice_guardian_defend.g3db", Model.class);
        assetManager.load("data/ice_guardian_damage.g3db", Model.class);
        assetManager.load("data/ice_guardian_cast.g3db", Model.class);
        assetManager.load("data/ice_guardian_attack.g3db", Model.class);
        //Goblin
        assetManager.load("data/goblin.g3db", Model.class);
        assetManager.load("data/goblin_walk.g3db", Model.class);
        assetManager.load("data/goblin_jump.g3db", Model.class);
        assetManager.load("data/goblin_die.g3db", Model.class);
        assetManager.load("data/goblin_damage.g3db", Model.class);
        assetManager.load("data/goblin_cast.g3db", Model.class);
        assetManager.load("data/goblin_attack.g3db", Model.class);
        //Plant
        assetManager.load("data/ice_plant.g3db", Model.class);
        assetManager.load("data/plant_damage.g3db", Model.class);
        assetManager.load("data/plant_attack.g3db", Model.class);
        assetManager.load("data/plant_die.g3db", Model.class);
        assetManager.load("data/plant_idle.g3db", Model.class);
        assetManager.load("data/plant_cast.g3db", Model.class);
        //obstacles
        assetManager.load("data/ice_rock.g3db", Model.class);
    }

    /**
     * Queues the models used in every chapter: the player character with its animation clips, a
     * second character with two clips, and the terrain, traps, pickups, props and scenery. Only
     * some of these clip files are later unloaded, by addPersistentAnimations. The base models and
     * scenery are not named in any chapter unload method.
     */
    private void loadPersistentModels(){
        assetManager.load("data/viking.g3db", Model.class);
        assetManager.load("data/viking_jump.g3db", Model.class);
        assetManager.load("data/viking_walk.g3db", Model.class);
        assetManager.load("data/viking_chop.g3db", Model.class);
        assetManager.load("data/viking_spin.g3db", Model.class);
        assetManager.load("data/viking_stab.g3db", Model.class);
        assetManager.load("data/viking_hit_back.g3db", Model.class);
        assetManager.load("data/viking_death.g3db", Model.class);
        assetManager.load("data/viking_run.g3db", Model.class);
        assetManager.load("data/viking_spin2.g3db", Model.class);
        assetManager.load("data/viking_jump2.g3db", Model.class);

        // These three jump phase clips get their hip height rewritten by fixJumpAnimation before
        // being merged into viking.g3db.
        assetManager.load("data/viking_jump_up.g3db", Model.class);
        assetManager.load("data/viking_jump_fall.g3db", Model.class);
        assetManager.load("data/viking_jump_land.g3db", Model.class);

        // The nymph base model and its two clips; addPersistentAnimations merges the clips as cast
        // and blow.
        assetManager.load("data/nymph.g3db", Model.class);
        assetManager.load("data/nymph_cast.g3db", Model.class);
        assetManager.load("data/nymph_blow.g3db", Model.class);

        assetManager.load("data/shield.g3db", Model.class);
        assetManager.load("data/boulder.g3db", Model.class);

        // Terrain pieces come in stone, slate and grass versions of each shape. All are queued at
        // startup regardless of chapter.
        assetManager.load("data/plat1_stone145.g3db", Model.class);
        assetManager.load("data/plat1_slate145.g3db", Model.class);
        assetManager.load("data/plat1_grass145.g3db", Model.class);

        assetManager.load("data/plat2_stone145.g3db", Model.class);
        assetManager.load("data/plat4_stone145.g3db", Model.class);
        assetManager.load("data/plat2_slate145.g3db", Model.class);
        assetManager.load("data/plat4_slate145.g3db", Model.class);
        assetManager.load("data/plat2_grass145.g3db", Model.class);
        assetManager.load("data/plat4_grass145.g3db", Model.class);

        assetManager.load("data/ground4_grass145.g3db", Model.class);
        assetManager.load("data/ground4_stone145.g3db", Model.class);
        assetManager.load("data/ground4_slate145.g3db", Model.class);
        assetManager.load("data/ground8_stone145.g3db", Model.class);
        assetManager.load("data/ground8_slate145.g3db", Model.class);
        assetManager.load("data/ground8_grass145.g3db", Model.class);
        assetManager.load("data/ground1_grass145.g3db", Model.class);
        assetManager.load("data/ground1_stone145.g3db", Model.class);
        assetManager.load("data/ground1_slate145.g3db", Model.class);

        assetManager.load("data/ground2_grass145.g3db", Model.class);
        assetManager.load("data/ground2_stone145.g3db", Model.class);
        assetManager.load("data/ground2_slate145.g3db", Model.class);

        assetManager.load("data/ground2_grass145_tilt15.g3db", Model.class);
        assetManager.load("data/ground2_grass145_tilt30.g3db", Model.class);
        assetManager.load("data/ground2_grass145_tilt85.g3db", Model.class);
        assetManager.load("data/ground2_grass145_tilt60.g3db", Model.class);

        assetManager.load("data/ground2_slate145_tilt15.g3db", Model.class);
        assetManager.load("data/ground2_slate145_tilt30.g3db", Model.class);
        assetManager.load("data/ground2_slate145_tilt85.g3db", Model.class);
        assetManager.load("data/ground2_slate145_tilt60.g3db", Model.class);

        assetManager.load("data/ground2_stone145_tilt15.g3db", Model.class);
        assetManager.load("data/ground2_stone145_tilt30.g3db", Model.class);
        assetManager.load("data/ground2_stone145_tilt85.g3db", Model.class);
        assetManager.load("data/ground2_stone145_tilt60.g3db", Model.class);

        assetManager.load("data/ground2_double_grass145.g3db", Model.class);
        assetManager.load("data/ground2_double_stone145.g3db", Model.class);
        assetManager.load("data/ground2_double_slate145.g3db", Model.class);

        assetManager.load("data/spike_9.g3db", Model.class);
        assetManager.load("data/trap_b.g3db", Model.class);

        assetManager.load("data/pendel_1.g3db", Model.class);
        assetManager.load("data/pendel_2.g3db", Model.class);
        assetManager.load("data/pendel_3.g3db", Model.class);

        assetManager.load("data/tele.g3db", Model.class);

        // Pickups, props and scenery are queued here rather than per chapter, so every chapter can
        // place them without a load step of its own.
        assetManager.load("data/coin1.g3db", Model.class);
        assetManager.load("data/coin2.g3db", Model.class);
        assetManager.load("data/coin3.g3db", Model.class);
        assetManager.load("data/gem1.g3db", Model.class);
        assetManager.load("data/gem2.g3db", Model.class);
        assetManager.load("data/gem3.g3db", Model.class);
        assetManager.load("data/book1.g3db", Model.class);
        assetManager.load("data/book2.g3db", Model.class);
        assetManager.load("data/potion3.g3db", Model.class);
        assetManager.load("data/potion4.g3db", Model.class);
        assetManager.load("data/potion5.g3db", Model.class);
        assetManager.load("data/chest2.g3db", Model.class);
        assetManager.load("data/hearth.g3db", Model.class);
        assetManager.load("data/potion.g3db", Model.class);
        assetManager.load("data/potion2.g3db", Model.class);
        assetManager.load("data/crystal_ball.g3db", Model.class);

        assetManager.load("data/box_1.g3db", Model.class);
        assetManager.load("data/box_2.g3db", Model.class);
        assetManager.load("data/box_3.g3db", Model.class);
        assetManager.load("data/barrel_1.g3db", Model.class);
        assetManager.load("data/barrel_2.g3db", Model.class);
        assetManager.load("data/urn1.g3db", Model.class);
        assetManager.load("data/urn2.g3db", Model.class);
        assetManager.load("data/urn3.g3db", Model.class);
        assetManager.load("data/urn4.g3db", Model.class);
        //trees
        assetManager.load("data/tree1.g3db", Model.class);
        assetManager.load("data/tree2.g3db", Model.class);
        assetManager.load("data/tree3.g3db", Model.class);
        assetManager.load("data/tree4.g3db", Model.class);
        assetManager.load("data/tree5.g3db", Model.class);
        assetManager.load("data/tree6.g3db", Model.class);
        assetManager.load("data/tree7.g3db", Model.class);
        assetManager.load("data/tree8.g3db", Model.class);
        assetManager.load("data/tree9.g3db", Model.class);
        assetManager.load("data/tree10.g3db", Model.class);
        assetManager.load("data/tree11.g3db", Model.class);
        //stones
        assetManager.load("data/stone1.g3db", Model.class);
        assetManager.load("data/stone2.g3db", Model.class);
        assetManager.load("data/stone3.g3db", Model.class);
        //picket
        assetManager.load("data/picket1.g3db", Model.class);
        assetManager.load("data/picket2.g3db", Model.class);
        assetManager.load("data/picket3.g3db", Model.class);
        assetManager.load("data/picket4.g3db", Model.class);
        assetManager.load("data/picket5.g3db", Model.class);

        assetManager.load("data/sword.g3db", Model.class);
        assetManager.load("data/axe.g3db", Model.class);
        assetManager.load("data/door2.g3db", Model.class);
        //fence
        assetManager.load("data/fence_1.g3db", Model.class);
        assetManager.load("data/fence_2.g3db", Model.class);
        assetManager.load("data/fence_4.g3db", Model.class);
    }

    /**
     * Pins the vertical translation of the Character1_Hips node to the constant 50.461422 at every
     * keyframe of the model's first animation. The name match ignores case, and x and z are left
     * unchanged. The result is the same however often it runs, because each key is overwritten
     * with the same value. If no node matches, nothing changes; a model with no animations makes
     * first() throw.
     */
    private void fixJumpAnimation(Model aniModel) {
        for (int i = 0; i < aniModel.animations.first().nodeAnimations.size; i++ ) {
            // Every node animation is checked, so a clip that animates the hips under more than
            // one entry has all of them pinned.
            if (aniModel.animations.first().nodeAnimations.get(i).node.id.equalsIgnoreCase("Character1_Hips" )) {
                for (int j = 0; j < aniModel.animations.first().nodeAnimations.get(i).translation.size; j++) {
                    // Only y is replaced, so horizontal hip motion from the clip still plays while
                    // the height stays fixed.
                    aniModel.animations.first().nodeAnimations.get(i).translation.get(j).value.y = 50.461422f;
                }
            }
        }
    }

    /**
     * Moves the hips' vertical translation halfway toward the same constant at every keyframe,
     * keeping half of the clip's own vertical motion. For example, a key at y = 70 becomes (70 +
     * 50.461422) * 0.5 = 60.230711, and a key already at the constant stays put. A second run
     * halves the remaining offset again, turning 60.230711 into 55.346067, so it must run only
     * once per loaded clip.
     */
    private void fixJump2Animation(Model aniModel) {
        for (int i = 0; i < aniModel.animations.first().nodeAnimations.size; i++ ) {
            if (aniModel.animations.first().nodeAnimations.get(i).node.id.equalsIgnoreCase("Character1_Hips" )) {
                for (int j = 0; j < aniModel.animations.first().nodeAnimations.get(i).translation.size; j++) {
                    aniModel.animations.first().nodeAnimations.get(i).translation.get(j).value.y = (aniModel.animations.first().nodeAnimations.get(i).translation.get(j).value.y + 50.461422f) * 0.5f;
                }
            }
        }
    }

    /**
     * Builds the game's UI skin in code from smallTextFont and atlas regions, so loadFonts and
     * loadPersistentTextures must have run first. A region missing from the atlas is null here and
     * fails when a NinePatch is built from it. The Skin keeps names separately per resource type,
     * so "default" can be registered once each for Label, Window and TextButton styles. Calling
     * this again creates a new skin, and widgets built from the old one keep their old styles.
     */
    public void loadSkin() {
        //Creating default game UI skin
        skin = new Skin();

        // Registering the font under default-font lets other skin entries refer to it by that
        // name.
        skin.add("default-font", smallTextFont, BitmapFont.class);

        // Label
        Label.LabelStyle defaulLabelStyle = new Label.LabelStyle(smallTextFont, Color.WHITE);
        skin.add("default", defaulLabelStyle, Label.LabelStyle.class);
        // The green label keeps white text and adds the green button region as a plain region
        // background. Because it is not a nine-patch, the whole image scales with the label.
        Label.LabelStyle greenLabelStyle = new Label.LabelStyle(smallTextFont, Color.WHITE);
        greenLabelStyle.background = new TextureRegionDrawable(buttonGreenTex);
        skin.add("green_button", greenLabelStyle, Label.LabelStyle.class);

        //Window
        NinePatch window9 = new NinePatch(skinWindowTex, 65, 65, 65, 65);
        Window.WindowStyle windowStyle = new Window.WindowStyle(smallTextFont, Color.WHITE, new NinePatchDrawable(window9));
        // stageBackground is drawn across the whole stage behind the window. The black patch
        // tinted to alpha 0.7 dims whatever lies behind it.
        windowStyle.stageBackground = new TextureRegionDrawable(blackTex).tint(new Color(0, 0, 0, 0.7f));
        skin.add("default", windowStyle, Window.WindowStyle.class);
        // The same style object is registered under both default and dialog, so changing a field
        // on one changes the other.
        skin.add("dialog", windowStyle, Window.WindowStyle.class);
        // The empty style has no nine-patch frame. Its whole background is the black patch at
        // alpha 0.85, darker than the default style's 0.7 dimming, and it sets no stage dimming.
        Window.WindowStyle windowEmptyStyle = new Window.WindowStyle(smallTextFont, Color.WHITE, new TextureRegionDrawable(blackTex).tint(new Color(0, 0, 0, 0.85f)));
        skin.add("empty", windowEmptyStyle, Window.WindowStyle.class);

        // Button
        NinePatch button_gray9 = new NinePatch(buttonGrayTex, 48, 48, 44, 44);
        TextButton.TextButtonStyle buttonGrayStyle = new TextButton.TextButtonStyle();
        buttonGrayStyle.checked = new NinePatchDrawable(button_gray9);
        buttonGrayStyle.up = new NinePatchDrawable(button_gray9);
        buttonGrayStyle.down = new NinePatchDrawable(button_gray9);
        buttonGrayStyle.font = smallTextFont;
        skin.add("default", buttonGrayStyle, TextButton.TextButtonStyle.class);

        // The regions are registered first so that getDrawable can wrap them as drawables by name
        // below.
        skin.add("onButtonTex", onIconTex, TextureRegion.class);
        skin.add("offButtonTex", offIconTex, TextureRegion.class);
        Button.ButtonStyle onOffButtonStyle = new Button.ButtonStyle();
        onOffButtonStyle.up = skin.getDrawable("offButtonTex");
        onOffButtonStyle.down = skin.getDrawable("offButtonTex");
        // Only the checked state uses the on icon, so the button shows off until it is toggled
        // into the checked state. Pressing it without toggling still shows off.
        onOffButtonStyle.checked = skin.getDrawable("onButtonTex");
        skin.add("onOffButtonStyle", onOffButtonStyle);

        // Custom skin
        //Color Label Background
        Pixmap labelColor = new Pixmap(1,1, Pixmap.Format.RGB888);
        labelColor.setColor(Color.BLACK);
        labelColor.fill();

        // Custom
        skin.add("table_bg_dark", new NinePatchDrawable(new NinePatch(tableDarkTex, 52, 52, 22,22)), Drawable.class);
        skin.add("table_bg_light", new NinePatchDrawable(new NinePatch(tableLightTex, 52, 52, 22,22)), Drawable.class);
        skin.add("labelBG", new Image(new Texture(labelColor)).getDrawable(), Drawable.class);
        // The pixmap is disposed only after the Texture above has been built from its pixels.
        // Disposing it earlier would leave nothing to build the texture from.
        labelColor.dispose();

        // These are nine-patch versions of the colored regions for label and button backgrounds.
        // The green one wraps the same buttonGreenTex that the green_button label style draws
        // unstretched.
        skin.add("label-button-green", new NinePatchDrawable(new NinePatch(buttonGreenTex, 82, 82,70,70)), Drawable.class);
        skin.add("label-blue", new NinePatchDrawable(new NinePatch(skinLabelBlueTex, 29, 29,20,20)), Drawable.class);
        skin.add("label-red", new NinePatchDrawable(new NinePatch(skinLabelRedTex, 29, 29,20,20)), Drawable.class);
        skin.add("label-bg2", new NinePatchDrawable(new NinePatch(skinLabelBG2Tex, 35, 35,28,28)), Drawable.class);

        // Slider
        skin.add("default-slider-knob", new TextureRegionDrawable(skinKnobTex), Drawable.class);
        skin.add("default-slider", new NinePatchDrawable(new NinePatch(skinSliderTex, 17,17,17,17)), Drawable.class);

        // SliderStyle takes the background first and the knob second, built from the two drawables
        // just registered. default-horizontal is the name a non-vertical Slider looks up when it
        // is built from a skin without an explicit style name.
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(skin.getDrawable("default-slider"),skin.getDrawable("default-slider-knob"));
        skin.add("default-horizontal", sliderStyle, Slider.SliderStyle.class);

        // LevelSelect
        skin.add("level", skin.newDrawable(new TextureRegionDrawable(skinLevel), Color.WHITE), Drawable.class);
        skin.add("locked", skin.newDrawable(new TextureRegionDrawable(skinLocked), Color.WHITE), Drawable.class);
        skin.add("star-filled", skin.newDrawable(new TextureRegionDrawable(starSmallTex), Color.WHITE), Drawable.class);
        // The unfilled star is the same small star region tinted dark gray, so both states come
        // from one image.
        skin.add("star-unfilled", skin.newDrawable(new TextureRegionDrawable(starSmallTex), Color.DARK_GRAY), Drawable.class);
    }

    /**
     * Adds the regions of a second UI atlas to the existing skin, then reads styles from a JSON
     * file. skin must already exist, so loadSkin has to run first. The regions are added before
     * load so that drawables named in the JSON resolve. Entries in the JSON whose name and type
     * are already in the skin replace the ones built in code.
     */
    public void loadEditorSkin(){
        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("data/uiskin.atlas"));
        skin.addRegions(atlas);
        skin.load(Gdx.files.internal("data/uiskin.json"));
    }

    /**
     * Creates every sound synchronously from internal files outside assetManager. No manager
     * unload frees them; each stays in memory until disposed on its own. sfxCollect1 to
     * sfxCollect6 play coin, potion, crystal, hearth, weapon and collect, in that order. Several
     * fields use files with other names: sfxChop plays sword2, sfxHit1 plays hit2 and
     * sfxDragonSignal plays dragon_roar. Search by file name when replacing a sound.
     */
    public void loadSFX() {
        sfxCollect1 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/coin.mp3", Files.FileType.Internal));
        sfxCollect2 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/potion.mp3", Files.FileType.Internal));
        sfxCollect3 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/crystal.mp3", Files.FileType.Internal));
        sfxCollect4 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/hearth.mp3", Files.FileType.Internal));
        sfxCollect5 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/weapon.mp3", Files.FileType.Internal));
        sfxCollect6 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/collect.mp3", Files.FileType.Internal));
        sfxChest = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/chest.mp3", Files.FileType.Internal));
        sfxJump1 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/jump1.mp3", Files.FileType.Internal));
        sfxJump2 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/jump2.mp3", Files.FileType.Internal));
        sfxFairy1 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/fairy1.mp3", Files.FileType.Internal));
        sfxFairy2 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/fairy2.mp3", Files.FileType.Internal));
        sfxChop = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/sword2.mp3", Files.FileType.Internal));
        sfxLifeUp = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/lifeup.mp3", Files.FileType.Internal));
        sfxLevel = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/level.mp3", Files.FileType.Internal));
        sfxTeleport = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/teleport.mp3", Files.FileType.Internal));
        sfxHit1 = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/hit2.mp3", Files.FileType.Internal));

        sfxBeeDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/bee_die.mp3", Files.FileType.Internal));
        sfxHurlerDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/hurler_die.mp3", Files.FileType.Internal));
        sfxMushroomDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/mushroom_die.mp3", Files.FileType.Internal));
        sfxRatDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/rat_die.mp3", Files.FileType.Internal));
        sfxBatDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/bat_die.mp3", Files.FileType.Internal));
        sfxSpin = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/spin.mp3", Files.FileType.Internal));
        sfxPlantDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/plant_die.mp3", Files.FileType.Internal));
        sfxPlantSignal = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/plant_signal.mp3", Files.FileType.Internal));
        sfxLifeOver = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/life_over.mp3", Files.FileType.Internal));
        sfxGameOver = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/game_over.mp3", Files.FileType.Internal));

        sfxWolfSignal = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/wolf_signal.mp3", Files.FileType.Internal));
        sfxWolfDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/wolf_die.mp3", Files.FileType.Internal));
        sfxBite = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/bite.mp3", Files.FileType.Internal));
        sfxOuch = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/ouch.mp3", Files.FileType.Internal));
        sfxThud = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/thud.mp3", Files.FileType.Internal));
        sfxGolemDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/golem_die.mp3", Files.FileType.Internal));
        sfxTreeantSignal = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/treeant_signal.mp3", Files.FileType.Internal));
        sfxIceDie= Gdx.audio.newSound(Gdx.files.getFileHandle("snd/ice_die.mp3", Files.FileType.Internal));
        sfxIceSignal = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/ice_signal.mp3", Files.FileType.Internal));
        sfxGoblinDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/goblin_die.mp3", Files.FileType.Internal));
        sfxGoblinSignal = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/goblin_signal.mp3", Files.FileType.Internal));
        sfxGoblinFlee = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/goblin_flee.mp3", Files.FileType.Internal));
        sfxGoblinIntro = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/goblin_intro.mp3", Files.FileType.Internal));
        sfxSlam = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/slam.mp3", Files.FileType.Internal));
        sfxGolemSignal = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/golem_signal.mp3", Files.FileType.Internal));
        sfxDragonSignal = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/dragon_roar.mp3", Files.FileType.Internal));
        sfxDragonDie = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/dragon_die.mp3", Files.FileType.Internal));
        sfxDragonAttack = Gdx.audio.newSound(Gdx.files.getFileHandle("snd/dragon_attack.mp3", Files.FileType.Internal));
    }

    /**
     * Builds the small text font from a glyph description file and a region of a separately loaded
     * font atlas. flip is false, so glyphs use the y-up layout, and the final true makes the font
     * place glyphs at whole-pixel positions. It must run before loadSkin, which puts smallTextFont
     * into every text style.
     */
    public void loadFonts(){
        // ************************************* Fonts *******************************************
        // one font texture
        fontAtlas = new TextureAtlas(Gdx.files.internal("fonts/font_atlas.atlas"));
        smallTextFont = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.internal("fonts/roboto32bi.fnt"), false),
                fontAtlas.findRegion("roboto32bi"), true);
        // Sets trilinear mipmap filtering when the font is drawn smaller and linear filtering when
        // it is drawn larger. This changes the atlas page texture itself, so anything else drawn
        // from that page is filtered the same way.
        smallTextFont.getRegion().getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        // The default draw color becomes red 1, green 1, blue 0.5, alpha 1, a pale yellow, until
        // some caller sets another color on the font.
        smallTextFont.setColor(1, 1, 0.5f, 1);
    }
    /**
     * Creates the main game atlas directly from its file, outside assetManager, and caches its
     * regions in fields by name. findRegion returns null for a name the atlas lacks, so a renamed
     * region becomes a null field and fails later where it is used, such as in loadSkin. Several
     * fields use region names that differ from the field: questTex is question, prevTex is prev2
     * and tableDarkTex is table_d.
     */
    public void loadPersistentTextures(){
        // ************************************* Textures *******************************************
        // game world atlas
        gameWorldAtlas = new TextureAtlas(Gdx.files.internal("textures/gameworld_atlas.atlas"));
        // Skin elements
        skinWindowTex = gameWorldAtlas.findRegion("skin_window");

        skinLabelRedTex = gameWorldAtlas.findRegion("skin_label_red");
        skinLabelBlueTex = gameWorldAtlas.findRegion("skin_label_blue");

        skinLabelBG2Tex = gameWorldAtlas.findRegion("skin_label_bg2");
        skinSliderTex = gameWorldAtlas.findRegion("skin_slider_bg");
        skinKnobTex = gameWorldAtlas.findRegion("skin_slider_knob");

        skinLevel = gameWorldAtlas.findRegion("level");
        skinLocked = gameWorldAtlas.findRegion("locked");

        onIconTex = gameWorldAtlas.findRegion("skin_on");
        offIconTex = gameWorldAtlas.findRegion("skin_off");

        closeTex = gameWorldAtlas.findRegion("close");
        potionTex = gameWorldAtlas.findRegion("potion");
        potionDisTex = gameWorldAtlas.findRegion("potion_dis");

        buttonGreenTex = gameWorldAtlas.findRegion("green_button");
        buttonRedTex = gameWorldAtlas.findRegion("red_button");
        buttonGrayTex = gameWorldAtlas.findRegion("gray_button");

        tableDarkTex = gameWorldAtlas.findRegion("table_d");
        tableLightTex = gameWorldAtlas.findRegion("table_l");

        potion1Tex = gameWorldAtlas.findRegion("potion1");
        potion2Tex = gameWorldAtlas.findRegion("potion2");
        potion3Tex = gameWorldAtlas.findRegion("potion3");
        potion4Tex = gameWorldAtlas.findRegion("potion4");
        potion5Tex = gameWorldAtlas.findRegion("potion5");

        // This Sprite constructor takes a sub-area measured from the region's own corner: here a 6
        // by 6 pixel patch starting 5 pixels in on each axis.
        blackTex = new Sprite(gameWorldAtlas.findRegion("black"), 5, 5, 6, 6);
        flashTex = gameWorldAtlas.findRegion("screenflash");

        attackTex = gameWorldAtlas.findRegion("attack");
        upTex = gameWorldAtlas.findRegion("up");
        leftTex = gameWorldAtlas.findRegion("left");
        rightTex = gameWorldAtlas.findRegion("right");

        giftTex = gameWorldAtlas.findRegion("gift");
        questTex = gameWorldAtlas.findRegion("question");

        //GameOverUI
        restartTex = gameWorldAtlas.findRegion("restart");
        mapTex = gameWorldAtlas.findRegion("map");

        //Shop
        nextTex = gameWorldAtlas.findRegion("next");

        cartTex = gameWorldAtlas.findRegion("cart");
        prevTex = gameWorldAtlas.findRegion("prev2");

        gemshopTex = gameWorldAtlas.findRegion("gemshop");

        plusTex = gameWorldAtlas.findRegion("plus");
        //end of Shop

        starsBgTex = gameWorldAtlas.findRegion("starsbg");
        starBigTex = gameWorldAtlas.findRegion("starbig");
        starSmallTex = gameWorldAtlas.findRegion("starsmall");

        livesTex = gameWorldAtlas.findRegion("lives");
        gemTex = gameWorldAtlas.findRegion("gem");
        hearthTex = gameWorldAtlas.findRegion("hearth");
        hearthGrayTex = gameWorldAtlas.findRegion("hearth_gray");
        coinTex = gameWorldAtlas.findRegion("coin");
        tomeTex = gameWorldAtlas.findRegion("tome");
    }

    /**
     * Queues the shop atlas and blocks in finishLoading, which also completes anything else still
     * queued, then stores the loaded atlas in shopAtlas. Pair it with exactly one unLoadShopAssets
     * call. Calling it twice adds a second reference to the same file and sets the field to the
     * same atlas.
     */
    public void loadShopAssets(){
        System.out.println("Shop LOAD");
        assetManager.load("textures/shop_atlas.atlas", TextureAtlas.class);
        assetManager.finishLoading();
        shopAtlas = assetManager.get("textures/shop_atlas.atlas", TextureAtlas.class);
    }

    /**
     * Disposes the atlas through the field, clears the field, then drops the manager's reference.
     * If there was no load before, or if this runs twice, shopAtlas is null and the dispose step
     * throws a NullPointerException.
     */
    public void unLoadShopAssets(){
        System.out.println("Shop UNLOAD");
        shopAtlas.dispose();
        shopAtlas = null;
        assetManager.unload("textures/shop_atlas.atlas");
    }

    /**
     * Same blocking pattern as the shop loader, for the gem shop atlas; it also finishes any other
     * queued files.
     */
    public void loadGemShopAssets(){
        System.out.println("Gem Shop LOAD");
        assetManager.load("textures/gemshop_atlas.atlas", TextureAtlas.class);
        assetManager.finishLoading();
        gemShopAtlas = assetManager.get("textures/gemshop_atlas.atlas", TextureAtlas.class);
    }

    /**
     * Needs a preceding loadGemShopAssets; with gemShopAtlas already null, the dispose call throws
     * a NullPointerException.
     */
    public void unLoadGemShopAssets(){
        System.out.println("Gem Shop UNLOAD");
        gemShopAtlas.dispose();
        gemShopAtlas = null;
        assetManager.unload("textures/gemshop_atlas.atlas");
    }

    /**
     * Loads the menu atlas and the loading-screen atlas in one blocking pass, but queues the
     * loading atlas only if it is not already loaded. That check keeps the loading atlas at a
     * single reference when this method runs again while it is still loaded, so the one unload in
     * unLoadMainMenuAssets releases it.
     */
    public void loadMainMenuAssets(){
        System.out.println("Main LOAD");
        assetManager.load("textures/menu_atlas.atlas", TextureAtlas.class);
        if (!assetManager.isLoaded("textures/loading_atlas.atlas")) {
            assetManager.load("textures/loading_atlas.atlas", TextureAtlas.class);
        }
        assetManager.finishLoading();
        menuAtlas = assetManager.get("textures/menu_atlas.atlas", TextureAtlas.class);
    }

    /**
     * Releases both atlases that loadMainMenuAssets uses. The loading atlas is unloaded
     * unconditionally even though its load was conditional, so it must be loaded or queued by now;
     * otherwise the manager throws.
     */
    public void unLoadMainMenuAssets(){
        System.out.println("Main UNLOAD");
        menuAtlas.dispose();
        menuAtlas = null;
        assetManager.unload("textures/menu_atlas.atlas");
        assetManager.unload("textures/loading_atlas.atlas");
    }

    /**
     * Loads the level-select atlas synchronously but keeps no field for it. It is reachable only
     * through assetManager by its path until unLoadLevelSelectAssets releases it.
     */
    public void loadLevelSelectAssets(){
        System.out.println("Level LOAD");
        assetManager.load("textures/level_atlas.atlas", TextureAtlas.class);
        assetManager.finishLoading();
    }

    /**
     * Drops one reference to the level-select atlas, matching the single load above.
     */
    public void unLoadLevelSelectAssets(){
        System.out.println("Level UNLOAD");
        assetManager.unload("textures/level_atlas.atlas");
    }

    /**
     * Releases the forest base models, the two rock obstacles and the forest parallax atlas,
     * printing the manager's loaded-asset count before and after. The clip files are not named
     * here because addForestAnimations already unloaded them, so this must run after that method.
     * Unloading a name the manager neither holds nor queues throws. lava_rock is also queued by
     * the castle loader, so this drops only one of its references.
     */
    private void unloadForestAssets(){
        System.out.println("Before UNLOAD:\n");
        System.out.println("Loaded assets count = " + assetManager.getLoadedAssets());
        assetManager.unload("data/mushroom.g3db");
        assetManager.unload("data/bee.g3db");
        assetManager.unload("data/treant.g3db");
        assetManager.unload("data/forest_hurler.g3db");
        assetManager.unload("data/wolf.g3db");
        assetManager.unload("data/plant.g3db");
        assetManager.unload("data/lava_rock.g3db");
        assetManager.unload("data/acid_rock.g3db");
        assetManager.unload("textures/parallax_forest_atlas.atlas");
        System.out.println("\nAfter UNLOAD:\n");
        System.out.println("Loaded assets count = " + assetManager.getLoadedAssets());
        // isLoaded guards each getReferenceCount call, because that call throws for a name the
        // manager does not hold. An absent texture is printed as 0 instead.
        if (assetManager.isLoaded("data/forest_characters.png")) {
            System.out.println("Forest Reference count = " + assetManager.getReferenceCount("data/forest_characters.png"));
        }
        else {
            System.out.println("Forest Reference count = 0");
        }
        if (assetManager.isLoaded("data/ice_characters.png")){
            System.out.println("ice_characters Reference count = " + assetManager.getReferenceCount("data/ice_characters.png"));
        } else {
            System.out.println("ice_characters Reference count = 0");
        }
        if (assetManager.isLoaded("data/castle_characters.png")) {
            System.out.println("castle_characters Reference count = " + assetManager.getReferenceCount("data/castle_characters.png"));
        }
        else {
            System.out.println("castle_characters Reference count = 0");
        }
    }

    /**
     * Releases the ice base models, the ice obstacle and the snow parallax atlas, with the same
     * before and after diagnostics as the forest version. The clip files are left out because
     * addIceAnimations already unloaded them.
     */
    private void unloadIceAssets(){
        System.out.println("Before UNLOAD:\n");
        System.out.println("Loaded assets count = " + assetManager.getLoadedAssets());
        System.out.println("Reference count = " + assetManager.getReferenceCount("data/ice_characters.png"));
        // Rat
        assetManager.unload("data/rat.g3db");
        //Mushroom
        assetManager.unload("data/ice_mushroom.g3db");
        //Ice Bee
        assetManager.unload("data/ice_bee.g3db");
        //Plant
        assetManager.unload("data/ice_plant.g3db");
        //Obstacles
        assetManager.unload("data/ice_rock.g3db");
        //Ice Guardian
        assetManager.unload("data/ice_guardian.g3db");
        //Goblin
        assetManager.unload("data/goblin.g3db");
        assetManager.unload("textures/parallax_snow_atlas.atlas");
        System.out.println("\nAfter UNLOAD:\n");
        System.out.println("Loaded assets count = " + assetManager.getLoadedAssets());
        if (assetManager.isLoaded("data/forest_characters.png")) {
            System.out.println("Forest Reference count = " + assetManager.getReferenceCount("data/forest_characters.png"));
        }
        else {
            System.out.println("Forest Reference count = 0");
        }
        if (assetManager.isLoaded("data/ice_characters.png")){
            System.out.println("ice_characters Reference count = " + assetManager.getReferenceCount("data/ice_characters.png"));
        } else {
            System.out.println("ice_characters Reference count = 0");
        }
        if (assetManager.isLoaded("data/castle_characters.png")) {
            System.out.println("castle_characters Reference count = " + assetManager.getReferenceCount("data/castle_characters.png"));
        }
        else {
            System.out.println("castle_characters Reference count = 0");
        }
    }

    /**
     * Releases the castle base models, obstacles and castle parallax atlas. lava_rock is shared
     * with the forest loader, so this drops only one reference to it. blue_golem is released here
     * with the golems, although the castle loader queues it among the obstacles.
     */
    private void unloadCastleAssets() {
        System.out.println("Before UNLOAD:\n");
        System.out.println("Loaded assets count = " + assetManager.getLoadedAssets());
        System.out.println("Reference count = " + assetManager.getReferenceCount("data/castle_characters.png"));
        //Lava Rock
        assetManager.unload("data/lava_rock.g3db");
        //Bat
        assetManager.unload("data/bat.g3db");
        //Dragon
        assetManager.unload("data/dragon.g3db");
        //Mushroom
        assetManager.unload("data/castle_mushroom.g3db");
        //Hurler
        assetManager.unload("data/hurler.g3db");
        //Golems
        assetManager.unload("data/golem.g3db");
        assetManager.unload("data/blue_golem.g3db");
        //Stone spike
        assetManager.unload("data/stone_spike2.g3db");
        //pillar
        assetManager.unload("data/pillar.g3db");
        //texture
        assetManager.unload("textures/parallax_castle_atlas.atlas");
        System.out.println("\nAfter UNLOAD:\n");
        System.out.println("Loaded assets count = " + assetManager.getLoadedAssets());
        if (assetManager.isLoaded("data/forest_characters.png")) {
            System.out.println("Forest Reference count = " + assetManager.getReferenceCount("data/forest_characters.png"));
        }
        else {
            System.out.println("Forest Reference count = 0");
        }
        if (assetManager.isLoaded("data/ice_characters.png")){
            System.out.println("ice_characters Reference count = " + assetManager.getReferenceCount("data/ice_characters.png"));
        } else {
            System.out.println("ice_characters Reference count = 0");
        }
        if (assetManager.isLoaded("data/castle_characters.png")) {
            System.out.println("castle_characters Reference count = " + assetManager.getReferenceCount("data/castle_characters.png"));
        }
        else {
            System.out.println("castle_characters Reference count = 0");
        }
    }

    /**
     * Chapter 1 is forest, 2 is ice and 3 is castle; any other value does nothing. The same
     * chapter must have been loaded and merged first, because each branch unloads base models by
     * name and the manager throws for names it does not hold.
     */
    public void unloadChapterAssets(int chapter){
        if (chapter == 1) {
            unloadForestAssets();
        } else if (chapter == 2){
            unloadIceAssets();
        } else if (chapter == 3) {
            unloadCastleAssets();
        }
    }

    /**
     * Only queues files. The caller must let assetManager finish loading before calling
     * addChapterAnimations with the same number; out-of-range numbers queue nothing.
     */
    public void loadChapterAssets(int chapter){
        if (chapter == 1) {
            loadForestAssets();
        } else if (chapter == 2){
            loadIceAssets();
        } else if (chapter == 3) {
            loadCastleAssets();
        }
    }

    /**
     * Must follow loadChapterAssets for the same chapter and a finished load, because each branch
     * reads every queued file with get. A second run for one load finds the clip files already
     * unloaded unless another chapter still holds references to them.
     */
    public void addChapterAnimations(int chapter){
        if (chapter == 1) {
            addForestAnimations();
        } else if (chapter == 2){
            addIceAnimations();
        } else if (chapter == 3) {
            addCastleAnimations();
        }
    }

    /**
     * Merges the castle clips into their base models. For each clip it renames the first animation
     * to the id the game plays it by, appends that same Animation object to the base model, and
     * unloads the clip files after their last use. The appended Animation objects stay reachable
     * through the base model after the clip model is unloaded.
     */
    private void addCastleAnimations() {
        // Built directly from the file rather than taken from assetManager, so it is a separate
        // atlas from the one queued in loadCastleAssets and is not released by
        // assetManager.unload. Each add*Animations call disposes and replaces this field and all
        // three backgroundParallax slots.
        if (parallaxAtlas != null) parallaxAtlas.dispose();
        parallaxAtlas = new TextureAtlas(Gdx.files.internal("textures/parallax_castle_atlas.atlas"));

        backgroundParallax[0] =  parallaxAtlas.findRegion("layer1");
        backgroundParallax[1] =  parallaxAtlas.findRegion("layer3");
        backgroundParallax[2] =  parallaxAtlas.findRegion("layer2");

        // Bat
        Model model = getModel("data/bat.g3db");

        // The bat takes walk, damage, death and an attack id; the attack comes from the bat_cast
        // clip.
        Model aniModel = getModel("data/bat_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/bat_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/bat_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/bat_cast.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        // Clips are unloaded only after all four have been appended. Each unload drops this
        // chapter's single reference to the file.
        assetManager.unload("data/bat_walk.g3db");
        assetManager.unload("data/bat_damage.g3db");
        assetManager.unload("data/bat_die.g3db");
        assetManager.unload("data/bat_cast.g3db");

        // Hurler
        model = getModel("data/hurler.g3db");

        // The castle hurler uses the same hurler clip files as the forest hurler, with the same
        // four ids.
        aniModel = getModel("data/hurler_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/hurler_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/hurler_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/hurler_attack.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/hurler_damage.g3db");
        assetManager.unload("data/hurler_die.g3db");
        assetManager.unload("data/hurler_walk.g3db");
        assetManager.unload("data/hurler_attack.g3db");

        // Mushroom
        model = getModel("data/castle_mushroom.g3db");

        // These clip paths are also merged into the forest and ice mushroom models. While a file
        // stays loaded, get returns the same Model, so two base models can end up sharing one
        // Animation object.
        aniModel = getModel("data/mushroom_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/mushroom_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/mushroom_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/mushroom_jump.g3db");
        aniModel.animations.first().id = "jump";
        model.animations.add(aniModel.animations.first());

        // These are the same mushroom clip files the forest and ice chapters use. This unload
        // removes one reference, so the files stay loaded for any chapter that queued them too and
        // has not yet merged them.
        assetManager.unload("data/mushroom_walk.g3db");
        assetManager.unload("data/mushroom_damage.g3db");
        assetManager.unload("data/mushroom_die.g3db");
        assetManager.unload("data/mushroom_jump.g3db");

        // Golem
        model = getModel("data/golem.g3db");

        // golem_attack3, not a plain attack file, becomes the golem's attack id.
        aniModel = getModel("data/golem_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/golem_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/golem_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/golem_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/golem_attack3.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        // Blue Golem
        model = getModel("data/blue_golem.g3db");

        // Each golem clip was not unloaded above, so getModel returns the same Model again.
        // blue_golem therefore receives the very Animation objects golem already holds, and the id
        // assignments repeat values that are already set.
        aniModel = getModel("data/golem_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/golem_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/golem_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/golem_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/golem_attack3.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        // Unloading waits until both golem models have taken the clips. Unloading after the first
        // model would leave the second set of get calls with no loaded file.
        assetManager.unload("data/golem_damage.g3db");
        assetManager.unload("data/golem_die.g3db");
        assetManager.unload("data/golem_walk.g3db");
        assetManager.unload("data/golem_cast.g3db");
        assetManager.unload("data/golem_attack3.g3db");

        // Dragon
        model = getModel("data/dragon.g3db");

        // The dragon takes damage, death, walk, cast and attack from five clip files, all unloaded
        // together after the last append.
        aniModel = getModel("data/dragon_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/dragon_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/dragon_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/dragon_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/dragon_attack.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/dragon_damage.g3db");
        assetManager.unload("data/dragon_die.g3db");
        assetManager.unload("data/dragon_walk.g3db");
        assetManager.unload("data/dragon_cast.g3db");
        assetManager.unload("data/dragon_attack.g3db");
    }

    /**
     * Replaces the parallax atlas with the snow one, then merges clips into the rat, ice bee,
     * mushroom, guardian, goblin and plant with the same rename, append and unload pattern as the
     * castle method. The rat receives three ids: walk, damage and death. The bee, mushroom and
     * plant clips are the same files the forest chapter uses.
     */
    private void addIceAnimations(){
        // The previous chapter's parallax atlas is disposed before the new one is made. Regions
        // already in backgroundParallax stay invalid until the three slots are reassigned just
        // below.
        if (parallaxAtlas != null) parallaxAtlas.dispose();
        parallaxAtlas = new TextureAtlas(Gdx.files.internal("textures/parallax_snow_atlas.atlas"));
        backgroundParallax[0] =  parallaxAtlas.findRegion("layer1");
        backgroundParallax[1] =  parallaxAtlas.findRegion("layer3");
        backgroundParallax[2] =  parallaxAtlas.findRegion("layer2");

        // Rat
        Model model = getModel("data/rat.g3db");

        Model aniModel = getModel("data/rat_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/rat_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/rat_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/rat_walk.g3db");
        assetManager.unload("data/rat_damage.g3db");
        assetManager.unload("data/rat_die.g3db");

        // Ice Bee
        model = getModel("data/ice_bee.g3db");

        // ice_bee takes the bee_jump clip under the id attack, as the forest bee does.
        aniModel = getModel("data/bee_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/bee_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/bee_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/bee_jump.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/bee_walk.g3db");
        assetManager.unload("data/bee_damage.g3db");
        assetManager.unload("data/bee_die.g3db");
        assetManager.unload("data/bee_jump.g3db");

        // Mushroom
        model = getModel("data/ice_mushroom.g3db");

        aniModel = getModel("data/mushroom_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/mushroom_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/mushroom_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/mushroom_jump.g3db");
        aniModel.animations.first().id = "jump";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/mushroom_walk.g3db");
        assetManager.unload("data/mushroom_damage.g3db");
        assetManager.unload("data/mushroom_die.g3db");
        assetManager.unload("data/mushroom_jump.g3db");

        // Guardian
        model = getModel("data/ice_guardian.g3db");

        // The guardian receives walk, damage, death, attack, summon, cast and defend in that
        // order.
        aniModel = getModel("data/ice_guardian_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/ice_guardian_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/ice_guardian_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/ice_guardian_attack.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/ice_guardian_summon.g3db");
        aniModel.animations.first().id = "summon";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/ice_guardian_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/ice_guardian_defend.g3db");
        aniModel.animations.first().id = "defend";
        model.animations.add(aniModel.animations.first());

        // These unloads run in a different order from the appends. The order does not matter,
        // because each unload only drops one reference to its own file.
        assetManager.unload("data/ice_guardian_walk.g3db");
        assetManager.unload("data/ice_guardian_damage.g3db");
        assetManager.unload("data/ice_guardian_die.g3db");
        assetManager.unload("data/ice_guardian_attack.g3db");
        assetManager.unload("data/ice_guardian_defend.g3db");
        assetManager.unload("data/ice_guardian_summon.g3db");
        assetManager.unload("data/ice_guardian_cast.g3db");

        //Goblin
        model = getModel("data/goblin.g3db");

        // The goblin receives walk, damage, death, attack, jump and cast, one clip file each.
        aniModel = getModel("data/goblin_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/goblin_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/goblin_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/goblin_attack.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/goblin_jump.g3db");
        aniModel.animations.first().id = "jump";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/goblin_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/goblin_walk.g3db");
        assetManager.unload("data/goblin_damage.g3db");
        assetManager.unload("data/goblin_die.g3db");
        assetManager.unload("data/goblin_attack.g3db");
        assetManager.unload("data/goblin_jump.g3db");
        assetManager.unload("data/goblin_cast.g3db");

        // Plant
        model = getModel("data/ice_plant.g3db");

        // The ice plant receives damage, attack, idle, death and cast, with no walk id.
        aniModel = getModel("data/plant_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/plant_attack.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/plant_idle.g3db");
        aniModel.animations.first().id = "idle";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/plant_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/plant_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/plant_idle.g3db");
        assetManager.unload("data/plant_attack.g3db");
        assetManager.unload("data/plant_damage.g3db");
        assetManager.unload("data/plant_die.g3db");
        assetManager.unload("data/plant_cast.g3db");
    }

    /**
     * Queues the castle files without waiting. The mushroom and hurler clip paths are the same
     * ones the forest loader queues, and lava_rock is queued by both. If forest is still loaded
     * when castle loads, these calls add references rather than second copies.
     */
    private void loadCastleAssets(){
        // textures
        assetManager.load("textures/parallax_castle_atlas.atlas", TextureAtlas.class);
        // Bat
        assetManager.load("data/bat.g3db", Model.class);
        assetManager.load("data/bat_walk.g3db", Model.class);
        assetManager.load("data/bat_damage.g3db", Model.class);
        assetManager.load("data/bat_die.g3db", Model.class);
        assetManager.load("data/bat_cast.g3db", Model.class);
        // Dragon
        assetManager.load("data/dragon.g3db", Model.class);
        assetManager.load("data/dragon_walk.g3db", Model.class);
        assetManager.load("data/dragon_damage.g3db", Model.class);
        assetManager.load("data/dragon_die.g3db", Model.class);
        assetManager.load("data/dragon_cast.g3db", Model.class);
        assetManager.load("data/dragon_attack.g3db", Model.class);
        // Mushroom
        assetManager.load("data/castle_mushroom.g3db", Model.class);
        assetManager.load("data/mushroom_walk.g3db", Model.class);
        assetManager.load("data/mushroom_die.g3db", Model.class);
        assetManager.load("data/mushroom_damage.g3db", Model.class);
        assetManager.load("data/mushroom_jump.g3db", Model.class);
        // Hurler
        assetManager.load("data/hurler.g3db", Model.class);
        assetManager.load("data/hurler_walk.g3db", Model.class);
        assetManager.load("data/hurler_attack.g3db", Model.class);
        assetManager.load("data/hurler_die.g3db", Model.class);
        assetManager.load("data/hurler_damage.g3db", Model.class);
        //Golem
        assetManager.load("data/golem.g3db", Model.class);
        assetManager.load("data/golem_cast.g3db", Model.class);
        assetManager.load("data/golem_attack3.g3db", Model.class);
        assetManager.load("data/golem_damage.g3db", Model.class);
        assetManager.load("data/golem_die.g3db", Model.class);
        assetManager.load("data/golem_walk.g3db", Model.class);
        //Obstacles
        assetManager.load("data/stone_spike2.g3db", Model.class);
        // blue_golem is queued here among the obstacles, but addCastleAnimations gives it the
        // golem clips as a character base model.
        assetManager.load("data/blue_golem.g3db", Model.class);
        assetManager.load("data/lava_rock.g3db", Model.class);
        assetManager.load("data/pillar.g3db", Model.class);
    }

    /**
     * Queues the forest chapter: the parallax atlas, six enemy base models with their clip files,
     * and two rock obstacles. loadAssets calls it at startup in every mode, so unlike the other
     * chapters the forest files are queued from the start.
     */
    private void loadForestAssets(){
        // textures
        assetManager.load("textures/parallax_forest_atlas.atlas", TextureAtlas.class);
        //Mushroom
        assetManager.load("data/mushroom.g3db", Model.class);
        assetManager.load("data/mushroom_walk.g3db", Model.class);
        assetManager.load("data/mushroom_die.g3db", Model.class);
        assetManager.load("data/mushroom_damage.g3db", Model.class);
        assetManager.load("data/mushroom_jump.g3db", Model.class);
        // bee.g3db is the forest bee's base model; the ice chapter uses ice_bee.g3db with these
        // same bee clip files.
        assetManager.load("data/bee.g3db", Model.class);
        assetManager.load("data/bee_walk.g3db", Model.class);
        assetManager.load("data/bee_die.g3db", Model.class);
        assetManager.load("data/bee_damage.g3db", Model.class);
        assetManager.load("data/bee_jump.g3db", Model.class);
        assetManager.load("data/treant.g3db", Model.class);
        assetManager.load("data/treant_damage.g3db", Model.class);
        assetManager.load("data/treant_die.g3db", Model.class);
        assetManager.load("data/treant_attack.g3db", Model.class);
        assetManager.load("data/treant_cast.g3db", Model.class);
        assetManager.load("data/treant_walk.g3db", Model.class);
        // forest_hurler.g3db is the forest base model; the hurler clip files below are shared with
        // the castle hurler.
        assetManager.load("data/forest_hurler.g3db", Model.class);
        assetManager.load("data/hurler_walk.g3db", Model.class);
        assetManager.load("data/hurler_attack.g3db", Model.class);
        assetManager.load("data/hurler_die.g3db", Model.class);
        assetManager.load("data/hurler_damage.g3db", Model.class);
        assetManager.load("data/wolf.g3db", Model.class);
        assetManager.load("data/wolf_cast.g3db", Model.class);
        assetManager.load("data/wolf_attack.g3db", Model.class);
        assetManager.load("data/wolf_damage.g3db", Model.class);
        assetManager.load("data/wolf_die.g3db", Model.class);
        assetManager.load("data/wolf_walk.g3db", Model.class);
        assetManager.load("data/plant.g3db", Model.class);
        assetManager.load("data/plant_damage.g3db", Model.class);
        assetManager.load("data/plant_attack.g3db", Model.class);
        assetManager.load("data/plant_die.g3db", Model.class);
        assetManager.load("data/plant_idle.g3db", Model.class);
        assetManager.load("data/plant_cast.g3db", Model.class);
        assetManager.load("data/lava_rock.g3db", Model.class);
        assetManager.load("data/acid_rock.g3db", Model.class);
    }

    /**
     * Merges the player character's clips and the two nymph clips into their base models once the
     * persistent models have finished loading. loadAssets does not call it, so the caller runs it
     * after the manager finishes. Jump clips get their hip height adjusted first: jump2 is
     * averaged toward a fixed height, and the three jump phases are pinned to it. Afterwards the
     * clip files named below are unloaded; viking.g3db and nymph.g3db themselves stay loaded.
     */
    public void addPersistentAnimations(){
        Model model = getModel("data/viking.g3db");

        Model aniModel = getModel("data/viking_jump2.g3db");
        aniModel.animations.first().id = "jump2";
        // fixJump2Animation is not idempotent, so this must be the only time it runs on this
        // loaded clip; a second merge without reloading would move its keys again.
        fixJump2Animation(aniModel);
        model.animations.add(aniModel.animations.first());

        // viking_run, not viking_walk, becomes the walk id.
        aniModel = getModel("data/viking_run.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/viking_chop.g3db");
        aniModel.animations.first().id = "chop";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/viking_spin.g3db");
        aniModel.animations.first().id = "spin";
        model.animations.add(aniModel.animations.first());

        // hit_back becomes damage, the same id name the enemy models use for their hit clip.
        aniModel = getModel("data/viking_hit_back.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/viking_stab.g3db");
        aniModel.animations.first().id = "stab";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/viking_death.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/viking_jump_up.g3db");
        aniModel.animations.first().id = "jump_up";
        // fixJumpAnimation sets the hips to the same height at every key, so these three phases
        // all keep the hips at one height while they play.
        fixJumpAnimation(aniModel);
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/viking_jump_fall.g3db");
        aniModel.animations.first().id = "jump_fall";
        fixJumpAnimation(aniModel);
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/viking_jump_land.g3db");
        aniModel.animations.first().id = "jump_land";
        fixJumpAnimation(aniModel);
        model.animations.add(aniModel.animations.first());

        // Clip files are unloaded only after every get above has run; a get after these unloads
        // would throw for a file no longer held.
        assetManager.unload("data/viking_jump_up.g3db");
        assetManager.unload("data/viking_jump_fall.g3db");
        assetManager.unload("data/viking_jump_land.g3db");

        assetManager.unload("data/viking_walk.g3db");
        assetManager.unload("data/viking_chop.g3db");
        assetManager.unload("data/viking_spin.g3db");
        assetManager.unload("data/viking_stab.g3db");
        assetManager.unload("data/viking_hit_back.g3db");
        assetManager.unload("data/viking_death.g3db");
        assetManager.unload("data/viking_run.g3db");
        assetManager.unload("data/viking_spin2.g3db");
        assetManager.unload("data/viking_jump2.g3db");

        // The nymph receives two ids, cast and blow.
        model = getModel("data/nymph.g3db");

        aniModel = getModel("data/nymph_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/nymph_blow.g3db");
        aniModel.animations.first().id = "blow";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/nymph_cast.g3db");
        assetManager.unload("data/nymph_blow.g3db");
    }

    /**
     * Public, unlike the ice and castle merges, because loadAssets queues the forest at startup
     * and the caller merges it once loading completes. It swaps the parallax atlas for the forest
     * one, then merges clips into the plant, treant, wolf, forest hurler, mushroom and bee.
     */
    public void addForestAnimations() {
        if (parallaxAtlas != null) parallaxAtlas.dispose();
        parallaxAtlas = new TextureAtlas(Gdx.files.internal("textures/parallax_forest_atlas.atlas"));
        backgroundParallax[0] =  parallaxAtlas.findRegion("layer1");
        backgroundParallax[1] =  parallaxAtlas.findRegion("layer3");
        backgroundParallax[2] =  parallaxAtlas.findRegion("layer2");

        // Plant
        Model model = getModel("data/plant.g3db");

        // The forest plant receives the same five ids as the ice plant, taken from the same clip
        // files.
        Model aniModel = getModel("data/plant_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/plant_attack.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/plant_idle.g3db");
        aniModel.animations.first().id = "idle";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/plant_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/plant_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/plant_idle.g3db");
        assetManager.unload("data/plant_attack.g3db");
        assetManager.unload("data/plant_damage.g3db");
        assetManager.unload("data/plant_die.g3db");
        assetManager.unload("data/plant_cast.g3db");

        // Treeant
        model = getModel("data/treant.g3db");

        // The treant receives damage, death, walk, cast and attack.
        aniModel = getModel("data/treant_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/treant_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/treant_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/treant_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/treant_attack.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/treant_damage.g3db");
        assetManager.unload("data/treant_die.g3db");
        assetManager.unload("data/treant_walk.g3db");
        assetManager.unload("data/treant_cast.g3db");
        assetManager.unload("data/treant_attack.g3db");

        // Wolf
        model = getModel("data/wolf.g3db");

        // The wolf receives the same five ids as the treant, from its own clip files.
        aniModel = getModel("data/wolf_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/wolf_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/wolf_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/wolf_cast.g3db");
        aniModel.animations.first().id = "cast";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/wolf_attack.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/wolf_damage.g3db");
        assetManager.unload("data/wolf_die.g3db");
        assetManager.unload("data/wolf_walk.g3db");
        assetManager.unload("data/wolf_cast.g3db");
        assetManager.unload("data/wolf_attack.g3db");

        // Forest Hurler
        model = getModel("data/forest_hurler.g3db");

        // These hurler clip files are shared with the castle hurler, so this unload drops only the
        // forest chapter's reference.
        aniModel = getModel("data/hurler_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/hurler_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/hurler_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/hurler_attack.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/hurler_damage.g3db");
        assetManager.unload("data/hurler_die.g3db");
        assetManager.unload("data/hurler_walk.g3db");
        assetManager.unload("data/hurler_attack.g3db");

        // Mushroom
        model = getModel("data/mushroom.g3db");

        aniModel = getModel("data/mushroom_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/mushroom_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/mushroom_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/mushroom_jump.g3db");
        aniModel.animations.first().id = "jump";
        model.animations.add(aniModel.animations.first());

        assetManager.unload("data/mushroom_walk.g3db");
        assetManager.unload("data/mushroom_damage.g3db");
        assetManager.unload("data/mushroom_die.g3db");
        assetManager.unload("data/mushroom_jump.g3db");

        // Bee
        model = getModel("data/bee.g3db");

        // bee_jump becomes attack for the forest bee, matching the ice bee.
        aniModel = getModel("data/bee_walk.g3db");
        aniModel.animations.first().id = "walk";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/bee_damage.g3db");
        aniModel.animations.first().id = "damage";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/bee_die.g3db");
        aniModel.animations.first().id = "death";
        model.animations.add(aniModel.animations.first());

        aniModel = getModel("data/bee_jump.g3db");
        aniModel.animations.first().id = "attack";
        model.animations.add(aniModel.animations.first());

        // After this last unload, the forest clip files are released unless another chapter also
        // queued them. unloadForestAssets then only needs to release the base models, rocks and
        // atlas.
        assetManager.unload("data/bee_walk.g3db");
        assetManager.unload("data/bee_damage.g3db");
        assetManager.unload("data/bee_die.g3db");
        assetManager.unload("data/bee_jump.g3db");
    }
}
